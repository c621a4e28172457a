/*
 * Shows the tracks of one album, fetched from the server by albumId, and lets the user play from
 * the first track, mark the playing track, download every track and delete those downloads. The
 * track list lives in two places: listMusics backs the adapter, and the static
 * MyData.musicItemList is what the player launch reads, so setAlumListVals and updateSelected copy
 * the one into the other. EventBus events, received on the main thread, start the downloads, move
 * the selection and launch the player; the fragment registers in onCreateView and unregisters in
 * onDestroy. Downloads run through Aria and land under the zqh folder with the URL-decoded file
 * name, which the delete dialog reuses to find the files.
 */
package com.bratador.promotion.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.db.entity.MusicItem;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.progress.BaseProgressDialog;
import com.bratador.base.service.oldmusic.AudioPlayer;
import com.bratador.base.util.DoubleUtile;
import com.bratador.base.util.FileUtil;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.util.old.FileHandlerUtil;
import com.bratador.promotion.R;
import com.bratador.promotion.activity.PlayActivityThree;
import com.bratador.promotion.adapter.MuseIndexAdapter;
import com.bratador.promotion.adapter.listadapter.RadioAlumListAdapter;
import com.bratador.promotion.bean.MusicItemResponse;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MuseIndexFragment extends Fragment implements MuseIndexAdapter.AlumListItemClick, AudioPlayer.AudioPlayNoti {
    public static final String TAG = "MuseIndexFragment";
    private RecyclerView recyclerView;
    MuseIndexAdapter adapter;
    private List<MusicItem> listMusics = new ArrayList<>();
    /**
     * Album whose tracks are requested; 0 when neither the argument constructor nor the arguments
     * supplied one.
     */
    private int alumId;
    /**
     * Set true when loadall starts and false when delete-all is confirmed.
     */
    private boolean isdowning = true;

    TextView playalltv;
    ImageView playallbtn;
    /**
     * Last index received with event 82000_416.
     */
    private int currentPlayIndex = 0;
    RadioAlumListAdapter radioAlumListAdapter;

    private BaseProgressDialog progressDialog;
    TextView deleteall;
    private AlertDialog.Builder builder;

    /**
     * Used when the system recreates the fragment; alumId then comes from the arguments in
     * onCreateView.
     */
    public MuseIndexFragment() {
    }

    /**
     * alumId goes into the arguments too, so a fragment rebuilt by the system through the empty
     * constructor requests the same album.
     */
    public MuseIndexFragment(int alumId) {
        this.alumId = alumId;
        Bundle bundle = new Bundle();
        bundle.putInt("alumId", alumId);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_muse_index2, container, false);
        // The arguments win over the field, so a recreated fragment still asks for the album set
        // by the argument constructor.
        if (getArguments() != null) {
            alumId = getArguments().getInt("alumId");
        }
        try {
            // onCreateView runs again whenever the view is rebuilt, and EventBus throws if the
            // same subscriber registers twice, hence the check.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registers this fragment with Aria, the same object that download() passes to
        // Aria.download.
        Aria.download(this).register();
        initview(view);
        getAlumListData();
        // Cleared each time the view is built.
        MyData.isPalying = false;

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initview(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        deleteall = view.findViewById(R.id.id_alldeletebtn);

        deleteall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder = new AlertDialog.Builder(getActivity()).setMessage("是否删除已下载音频").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Runs for every track in listMusics, whether or not its file exists,
                        // building the path the same way download() does.
                        isdowning = false;

                        String urlPath ;
                        String fileName;
                        for (MusicItem item:
                                listMusics) {
                            urlPath = item.getFileUrl();
                            fileName = FileHandlerUtil.getFileName(urlPath);
                            try {
                                fileName = URLDecoder.decode(fileName, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // Deletes from the same directory and decoded name that download()
                            // writes to; fileState 0 then shows the track as not downloaded.
                            DoubleUtile.deleteFile(FileUtil.getFilesDir4CompatibleStorageDir() + "/zqh/" + fileName);
                            item.setFileState(0);
                        }

                        adapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();


            }
        });

        playalltv = view.findViewById(R.id.textView4);

        playalltv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This album's list is filled only after the server reply, so a tap before it
                // arrives finds it empty and shows a toast instead of playing.
                if(listMusics.size()>0)
                {
                    // Posted with int 0 and string "0" before updateSelected, which copies
                    // listMusics into MyData.musicItemList, so index 0 there is this album's first
                    // track when the player is launched.
                    MessageEvent event = new MessageEvent(82004_01);
                    event.setIntdata(0);
                    event.setStrdata(String.valueOf(0));
                    EventBus.getDefault().post(event);

                    updateSelected(0);
                    MusicItem item = MyData.musicItemList.get(0);
                    item.setIndex(0);
                    PlayActivityThree.launch(getActivity(), item);
                }else {
                    ToastUtil.showText("当前没有曲目");
                }

            }
        });

        playallbtn = view.findViewById(R.id.id_playbtn);

        // Same steps as the text tap above: select track 0 and open the player on it.
        playallbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listMusics.size()>0)
                {
                    MessageEvent event = new MessageEvent(82004_01);
                    event.setIntdata(0);
                    event.setStrdata(String.valueOf(0));
                    EventBus.getDefault().post(event);

                    updateSelected(0);
                    MusicItem item = MyData.musicItemList.get(0);
                    item.setIndex(0);
                    PlayActivityThree.launch(getActivity(), item);
                }else {
                    ToastUtil.showText("当前没有曲目");
                }

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        adapter = new MuseIndexAdapter(getContext(), listMusics, this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    private void getAlumListData() {
        // Falls back to user id 0 and token "no" when nothing is stored.
        int userid = (int) UserSPHelper.get(MyApplication.getContext(), "userid", 0);

        String token = (String) UserSPHelper.get(MyApplication.getContext(), "token", "no");
        HttpParams params = new HttpParams();
        params.put("albumId", alumId);
        params.put("userId", userid);

        // The request is tagged with this fragment and sent as multipart with the token in the
        // Authorization header.
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_JINJI_ALUM_DETAIL_LIST_URL)//
                .headers("Authorization", token)
                .tag(this)//
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String json = response.body();
                            if (json != null) {

                                Gson gson = new Gson();
                                try {
                                    MusicItemResponse musicItemResponse = gson.fromJson(json, MusicItemResponse.class);
                                    // Only status 0 with non-null data replaces the list; any
                                    // other reply leaves both lists as they were. A null parse
                                    // result throws inside the try and is caught like a parse
                                    // error.
                                    if (musicItemResponse.getStatus() == 0) {
                                        if (musicItemResponse.getData() != null) {
                                            setAlumListVals(musicItemResponse.getData());
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Replaces the shared list and the adapter's list with the same items, so both hold the same
     * MusicItem objects.
     */
    private void setAlumListVals(List<MusicItem> musicItemList) {
        MyData.musicItemList.clear();
        MyData.musicItemList.addAll(musicItemList);
        listMusics.clear();
        listMusics.addAll(musicItemList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears every selected flag, sets the one at index, then mirrors the list into
     * MyData.musicItemList so the player sees the flags. index must lie inside listMusics; on an
     * empty list get throws.
     */
    private void updateSelected(int index) {
        for (MusicItem item :
                listMusics) {
            item.setSelected(0);
        }

        listMusics.get(index).setSelected(1);

        MyData.musicItemList.clear();
        MyData.musicItemList.addAll(listMusics);
        adapter.notifyDataSetChanged();

    }


    /**
     * Left empty: item clicks and the play-radio callback have no effect here.
     */
    @Override
    public void alumItemClick(MusicItem item, List<MusicItem> musicItemList) {
    }

    @Override
    public void curPlayRadio(MusicItem item) {
    }

    /**
     * Only reports the download to the server; starting the file transfer is done by loadall.
     */
    @Override
    public void alumItemDown(MusicItem item) {
        addDownTimes(item);
    }

    /**
     * Sends albumId and the track's mediaId; the reply body is read and not used.
     */
    private void addDownTimes(MusicItem selectCrosstalk) {

        int userid = (int) UserSPHelper.get(MyApplication.getContext(), "userid", 0);

        String token = (String) UserSPHelper.get(MyApplication.getContext(), "token", "no");
        HttpParams params = new HttpParams();
        params.put("albumId", alumId);
        params.put("mediaId", selectCrosstalk.getMediaId());

        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_JINJI_ALUM_DETAIL_ADD_DOWN_URL)//
                .headers("Authorization", token)
                .tag(this)//
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String json = response.body();
                        }
                    }
                });
    }

    /**
     * Each item's fileState is set from download's return as the loop runs: 1 when the file is
     * already on disk, 2 otherwise. The states do not change later in this code, even when an Aria
     * download finishes.
     */
    private void loadall() {
        //先下载
        isdowning = true;

        for (MusicItem item:
                listMusics) {
            item.setFileState(download(item.getFileUrl()));
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Returns 2 for a null URL, for a name that resolves outside zqh, and for a download it has
     * just started; only an existing file gives 1.
     */
    private int download(String url) {

        if (url != null) {
            //1已经下完了 2正在下载
            String fileName = FileHandlerUtil.getFileName(url);//获取文件名
            try {
                // The file is saved under the URL-decoded name, so the existence check uses it too.
                fileName = URLDecoder.decode(fileName, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            //先把存储目录下的文件复制到files目录，再查看文件是否存在
            FileUtil.copyStorageDirFiles2FilesDir("zqh");
            File file = new File(FileUtil.getFilesDir4CompatibleStorageDir() + "/zqh/" + fileName);
            if (file.exists()) {
                return 1;
            }

            String baseDir = FileUtil.getFilesDir4CompatibleStorageDir() + "/zqh/";
            // A decoded name such as "../x.mp3" resolves to the parent of zqh, so the download is
            // not started and 2 is returned.
            if (!isInsideDir(new File(baseDir), new File(baseDir + fileName))) {
                return 2;
            }

            Aria.download(this)
                    .load(url)     //读取下载地址
                    .setDownloadPath(FileUtil.getFilesDir4CompatibleStorageDir() + "/zqh/" + fileName) //设置文件保存的完整路径
                    .start();   //启动下载
            return 2;
        } else {
            return 2;
        }

    }

    /**
     * Compares canonical paths and requires the separator after the base, so a sibling like
     * "zqh2/a.mp3" does not match and the folder itself counts as outside; any IOException gives
     * false.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String base = dir.getCanonicalPath();
            String path = target.getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    @Override
    public void onDestroy() {
        // Balances the registration made in onCreateView; the guard keeps a never-registered
        // instance from throwing.
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void action(MessageEvent event) {

        // 80053_001 downloads the whole album and 82000_410 is received without action; the other
        // codes change the selection or open the player.
        if (event.getMessage() == 80053_001) {
            loadall();
        } else if (event.getMessage() == 82000_410) {
        } else if (event.getMessage() == 82000_416) {
            // The event's int is used directly as an index into listMusics.
            currentPlayIndex = event.getIntdata();
            updateSelected(currentPlayIndex);
        } else if (event.getMessage() == 82000_417) {
            // Opens the player on whatever track is first in the shared list; the list must not be
            // empty.
            MusicItem item = MyData.musicItemList.get(0);
            item.setIndex(0);
            PlayActivityThree.launch(getActivity(), item);
        } else if (event.getMessage() == 82000_418) {
            MusicItem item = (MusicItem) event.getObject();

            // Matches tracks by file URL; if none matches, track 0 is selected.
            int index = 0;
            for (int i = 0; listMusics != null && i < listMusics.size(); i++) {
                if (item.getFileUrl().equals(listMusics.get(i).getFileUrl())) {
                    index = i;
                    break;
                }
            }
            updateSelected(index);
        }
    }

}
