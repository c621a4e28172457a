/*
 * Lists an album's music items with a 1-based number, name, size, duration, play count and a
 * download-state label; the selected item is highlighted. Tapping the state label checks for the
 * file under "zqh" in the local files directory. If it is absent, an Aria download starts, the
 * item is marked downloading (state 2) with its local path, and it is written to the database; the
 * callback's alumItemDown then runs. Tapping a row stores its index and opens PlayActivityThree.
 * The state labels read file state 0 as not downloaded, 1 as downloaded and 2 as downloading.
 */
package com.bratador.promotion.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.bratador.base.db.entity.MusicItem;
import com.bratador.base.util.FileUtil;
import com.bratador.base.util.old.FileHandlerUtil;
import com.bratador.base.util.old.MusicItemConvert;
import com.bratador.promotion.R;
import com.bratador.promotion.activity.PlayActivityThree;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

//缪斯详情index adapter
public class MuseIndexAdapter extends RecyclerView.Adapter<MuseIndexAdapter.ViewHolder> {

    private Context mContext;
    private List<MusicItem> data;
    /**
     * Of the two methods, this adapter calls only alumItemDown, at the end of a state-label tap.
     */
    private AlumListItemClick alumListItemClick;

    public MuseIndexAdapter(Context mContext, List<MusicItem> data, AlumListItemClick alumListItemClick) {
        this.mContext = mContext;
        this.data = data;
        this.alumListItemClick = alumListItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_muse_index2, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder vh, final int position) {
        final MusicItem musicItem = data.get(position);
        // Both branches set every colour and both icons, so a recycled row never keeps the other
        // state's look.
        if (musicItem.getSelected() == 1) {
            vh.titleView.setTextColor(mContext.getResources().getColor(R.color._02a9b6));
            vh.posView.setTextColor(mContext.getResources().getColor(R.color._ffffff));
            vh.sizeView.setTextColor(mContext.getResources().getColor(R.color._02a9b6));
            vh.timeView.setTextColor(mContext.getResources().getColor(R.color._02a9b6));
            vh.comPNumView.setTextColor(mContext.getResources().getColor(R.color._02a9b6));
            Drawable drawableL = mContext.getResources().getDrawable(R.mipmap.zhuanji_bofangliang_press);
            // setCompoundDrawables draws using the drawable's bounds, so these must be set first
            // or the icon has no size.
            drawableL.setBounds(0, 0, drawableL.getMinimumWidth(), drawableL.getMinimumHeight());
            vh.comPNumView.setCompoundDrawables(drawableL, null, null, null);
            drawableL = mContext.getResources().getDrawable(R.mipmap.zhuanji_shijian_press);
            drawableL.setBounds(0, 0, drawableL.getMinimumWidth(), drawableL.getMinimumHeight());
            vh.timeView.setCompoundDrawables(drawableL, null, null, null);
        } else {
            vh.titleView.setTextColor(mContext.getResources().getColor(R.color._3f3f3f));
            vh.posView.setTextColor(mContext.getResources().getColor(R.color._ffffff));
            vh.sizeView.setTextColor(mContext.getResources().getColor(R.color.font_item_name_gray));
            vh.timeView.setTextColor(mContext.getResources().getColor(R.color.font_item_name_gray));
            vh.comPNumView.setTextColor(mContext.getResources().getColor(R.color.font_item_name_gray));
            Drawable drawableL = mContext.getResources().getDrawable(R.mipmap.zhuanji_bofangliang);
            drawableL.setBounds(0, 0, drawableL.getMinimumWidth(), drawableL.getMinimumHeight());
            vh.comPNumView.setCompoundDrawables(drawableL, null, null, null);
            drawableL = mContext.getResources().getDrawable(R.mipmap.icon_acticle_time);
            drawableL.setBounds(0, 0, drawableL.getMinimumWidth(), drawableL.getMinimumHeight());
            vh.timeView.setCompoundDrawables(drawableL, null, null, null);
        }
        // The number shown is 1-based: position 0 shows "1". Adding "" makes a String, so setText
        // is not given an int, which it would take as a resource id.
        vh.posView.setText((position + 1) + "");
        vh.titleView.setText(musicItem.getFileName());
        vh.sizeView.setText(musicItem.getFileSize());
        vh.timeView.setText(musicItem.getAllTime() + "");
        vh.comPNumView.setText(musicItem.getPlayNum());
        // State 0 shows "下载" unless a file with the decoded name is already in the local zqh
        // folder.
        if (musicItem.getFileState() == 0) {
            vh.stateView.setText("下载");
            //判断基础库中是否存在
            String fileNameOld = FileHandlerUtil.getFileName(musicItem.getFileUrl());
            if (fileNameOld != null) {
                try {
                    // Downloads are saved under the URL-decoded name.
                    fileNameOld = URLDecoder.decode(fileNameOld, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Runs before the existence check on every bind of a state-0 row.
                FileUtil.copyStorageDirFiles2FilesDir("zqh") ;
                File fileInside = new File(FileUtil.getFilesDir4CompatibleStorageDir() + "/zqh/" + fileNameOld);
                // Only the label changes; fileState stays 0, so a tap still takes the state-0
                // path, where the same file check shows the toast.
                if (fileInside.exists()) {
                    vh.stateView.setText("已下载");
                }
            }
        } else if (musicItem.getFileState() == 1) {
            vh.stateView.setText("已下载");
        } else if (musicItem.getFileState() == 2) {
            vh.stateView.setText("下载中");
        }
        vh.stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 2 matches neither branch and goes straight to the callback.
                if (musicItem.getFileState() == 1) {
                    Toast.makeText(mContext, "文件已下载过", Toast.LENGTH_SHORT).show();
                } else if (musicItem.getFileState() == 0) {
                    String fileName = FileHandlerUtil.getFileName(musicItem.getFileUrl());
                    String tempName = fileName;
                    //防止重复下载, 判断基础库中是否存在
                    if (fileName != null) {
                        try {
                            // If decoding fails, the still-encoded name is used for the check, the
                            // download path and the stored local path.
                            tempName = URLDecoder.decode(fileName, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        File file = new File(FileUtil.getFilesDir4CompatibleStorageDir() + "/zqh/" + tempName);
                        if (file.exists()) {
                            Toast.makeText(mContext, "文件已下载过", Toast.LENGTH_SHORT).show();
                            // Returning here also skips the alumItemDown callback.
                            return;
                        } else {
                            Aria.download(mContext).load(musicItem.getFileUrl())
                                    .setDownloadPath(FileUtil.getFilesDir4CompatibleStorageDir() + "/zqh/" + tempName).start();
                        }
                    }
                    // The item is marked downloading before the download finishes, and the change
                    // is saved to the database so it lasts.
                    vh.stateView.setText("下载中");
                    musicItem.setFileState(2);
                    musicItem.setLocalPath(FileUtil.getFilesDir4CompatibleStorageDir() + "/zqh/" + tempName);
                    MusicItemConvert.addItemInDb(musicItem);

                }
                // Reached for state 1, state 2, and state 0 unless the file already existed.
                alumListItemClick.alumItemDown(musicItem);
            }
        });
        vh.itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound.
                musicItem.setIndex(position);
                PlayActivityThree.launch(mContext, musicItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled once per holder; bind only changes their text, colours and icons.
         */
        public TextView posView, titleView, sizeView, timeView, comPNumView, stateView;
        RelativeLayout itemview;

        public ViewHolder(View convertView) {
            super(convertView);
            this.posView = (TextView) convertView.findViewById(R.id.radio_alum_list_item_pos);
            this.titleView = (TextView) convertView.findViewById(R.id.radio_alum_list_item_title);
            this.sizeView = (TextView) convertView.findViewById(R.id.radio_alum_list_item_size);
            this.timeView = (TextView) convertView.findViewById(R.id.radio_alum_list_item_time);
            this.comPNumView = (TextView) convertView.findViewById(R.id.radio_alum_list_item_compont);
            this.stateView = (TextView) convertView.findViewById(R.id.radio_alum_list_item_state);
            this.itemview = (RelativeLayout) convertView.findViewById(R.id.id_item_view);
        }
    }

    /**
     * Callbacks from the album list to its host.
     */
    public interface AlumListItemClick {
        void alumItemClick(MusicItem musicItem, List<MusicItem> data);

        void alumItemDown(MusicItem musicItem);
    }
}
