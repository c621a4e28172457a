/*
 * Shows a horizontal strip of the user and their friends above a vertical feed of footmark
 * messages, driven by request codes whose replies arrive at one shared MyHandler. A load starts
 * with the personal-info request 50007008, whose reply rebuilds the strip with a self entry and
 * then requests the friend list (50007001) and the feed (50007003). Selecting a strip entry
 * arrives as EventBus event 8005000: index 0 shows the user's own feed, and any other index swaps
 * in a child FriendDynamicStateFragment. The handler is published in MyData.friendHandler, and the
 * EventBus registration made in onCreateView is undone in onDestroyView.
 */
package com.bratador.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.bratador.activity.FriendsSearchActivity;
import com.bratador.activity.MinFriendsListActivity;
import com.bratador.adapter.FriendDynamicStateAdapter;
import com.bratador.adapter.FriendHeaderAdapter;
import com.bratador.adapter.MyDynamicStateAdatper;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.fragment.MyFragment;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.NetWorkUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.bean.FriendFootMark;
import com.bratador.bean.FriendsBean;
import com.bratador.bean.PersonalInfo;
import com.bratador.friends.R;
import com.bratador.utils.MediaManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendsMainFragment extends MyFragment {
    RecyclerView recyclerView;
    RecyclerView recyclerView2;
    View loadingView;
    SwipeRefreshLayout refreshLayout;
    FriendHeaderAdapter adapter;
    MyDynamicStateAdatper footadatper;
    FriendDynamicStateAdapter friendadapter;
    ImageView addFriendbtn;
    RelativeLayout emptyImgView;
    LinearLayout linearLayoutly;
    /**
     * Strip entries; once a personal-info reply is handled, index 0 is the self entry, which the
     * friend-list reply keeps while replacing the rest.
     */
    List<FriendsBean.FriendRelationBean> headdatalist=new ArrayList<>();
    Button mineCareView;
    /**
     * Feed rows shared with footadatper; 50007003 replies clear and refill this list in place, so
     * the adapter keeps the same reference.
     */
    List<FriendFootMark.FriendMessageBean> footdatalist=new ArrayList<>();
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_friends,container,false);
        EventBus.getDefault().register(this);
        // Publishes this fragment's handler so replies passed through MyData reach handleMessage
        // below; it is overwritten each time a view is created.
        MyData.friendHandler=handler;
        initView(view);
        // isFirstRun lives on the fragment, not the view, so a recreated view skips the automatic
        // load and the loading overlay.
        if(isFirstRun) {
            isFirstRun=false;
            initData();
        }
        return view;
    }
    public void initView(View view){
        // The overlay is shown only before the first load; handleMessage hides it after any reply.
        loadingView=view.findViewById(R.id.loading_root);
        if(isFirstRun)
            loadingView.setVisibility(View.VISIBLE);
        else
            loadingView.setVisibility(View.GONE);
        refreshLayout = view.findViewById(R.id.base_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler1);
        recyclerView2 = view.findViewById(R.id.id_friends_list);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext(),LinearLayout.HORIZONTAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter=new FriendHeaderAdapter(getContext(),null,headdatalist);
        view.findViewById(R.id.id_contant);
        recyclerView.setAdapter(adapter);
        // 10 is in dp; the decoration converts it to pixels with the screen density.
        recyclerView.addItemDecoration(new HorizontalItemDecoration(10,getActivity()));
        emptyImgView=view.findViewById(R.id.id_img_error);
        emptyImgView.setVisibility( View.GONE);

        footadatper=new MyDynamicStateAdatper(getContext(),handler,footdatalist);
        recyclerView2.setAdapter(footadatper);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滑动 可以下拉刷新
                    refreshLayout.setEnabled(true);
                } else {
                    //滑动中 不可以下拉刷新
                    refreshLayout.setEnabled(false);
                }
            }
        });
        friendadapter=new FriendDynamicStateAdapter(getContext(),handler);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Holds the child FriendDynamicStateFragment and stays hidden until a friend other than
        // the user is selected; its visibility also decides whether 50007003 replies may toggle
        // the empty view.
        linearLayoutly=view.findViewById(R.id.id_contant);
        linearLayoutly.setVisibility(View.GONE);
        mineCareView=view.findViewById(R.id.btn_mine_interact_remember);
        mineCareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(getActivity(), MinFriendsListActivity.class);
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network no request is sent, and only a 50007003 reply stops the
                // spinner, so it is stopped here at once.
                if(!NetWorkUtil.getInstance().isNetAvailable()) {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity(), "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }
                initData();
            }
        });

    }
    public  void  initData(){
            ACache.get(getContext()).getAsString("AC_USER_ID");
            // Starts the load chain: the 50007008 reply rebuilds the strip and then requests the
            // friend list and the feed.
            CommUtil.getDefault().getPersonalInfo(handler, 50007008);
    }
    @Override
    public void onResume() {
        super.onResume();
        // isShowing starts false and is set only by onHiddenChanged, so resuming reloads only
        // after the fragment has been shown through a hide/show change.
        if(isShowing)
            initData();

    }
    @Subscribe(threadMode = ThreadMode.MAIN)// ThreadMode是运行的线程，MAIN即主线程
    public void recepitonaction(MessageEvent message) {

        // 8005000 carries the selected strip index in intdata, where 0 is the self entry.
        if(message.getMessage()==8005000) {
            int index = (int) message.getIntdata();
            if(message.getIntdata()==0){
                recyclerView2.setVisibility(View.VISIBLE);
                mineCareView.setVisibility(View.VISIBLE);
                linearLayoutly.setVisibility(View.GONE);
                CommUtil.getDefault().getFootMark(handler, "", 50007003);
                refreshLayout.setEnabled(true);
                // Forgetting the remembered friend means that selecting the same friend again
                // rebuilds the child fragment.
                currentMyFriendId="";

            }
            else{
                recyclerView2.setVisibility(View.GONE);
                mineCareView.setVisibility(View.GONE);
                linearLayoutly.setVisibility(View.VISIBLE);
                //不是同一个人才刷数据
                if(!MyData.MYFRIEND_ID.equals(currentMyFriendId)){
                    FragmentManager childFragmentManager = getChildFragmentManager();
                    FragmentTransaction ft2 = childFragmentManager.beginTransaction();
                    FriendDynamicStateFragment f1 = new FriendDynamicStateFragment();
                    ft2.replace(R.id.id_contant, f1).commit();

                    currentMyFriendId=MyData.MYFRIEND_ID;
                }
            }
            // Exactly one entry ends up selected: all are cleared, then the posted index is
            // marked, so that index must lie within headdatalist.
            for (FriendsBean.FriendRelationBean data : headdatalist) {
                data.setIsselect(false);
            }
            headdatalist.get(index).setIsselect(true);
            adapter.notifyDataSetChanged();
        }
        //重置TAB
        else if(message.getMessage()==8005002){
            // 8005002 returns to the own-feed layout without refetching or changing the strip
            // selection.
            recyclerView2.setVisibility(View.VISIBLE);
            mineCareView.setVisibility(View.VISIBLE);
            linearLayoutly.setVisibility(View.GONE);
        }
        else if(message.getMessage()==8005003){
            getActivity().startActivity(new Intent(getContext(), FriendsSearchActivity.class));
        }
    }
    private String currentMyFriendId;
    private MyHandler handler = new MyHandler(){
        @Override
        public void handleMessage(Message msg) {
           // Every reply body arrives as a String in obj and is parsed according to the request
           // code.
           String content= (String) msg.obj;
            if(msg.what==50007001){
                FriendsBean data = new Gson().fromJson(content, FriendsBean.class);
                //只保留第一项（我自己）
                for(int i=headdatalist.size()-1;i>0;i--)
                    headdatalist.remove(i);
                headdatalist.addAll(data.getFriendRelation());

                // When a friend is remembered, its entry is reselected after the reload and its
                // display name refreshed; MYFRIEND_ID must parse as an integer, and friendId is
                // truncated to int before comparing.
                if(MyData.MYFRIEND_ID!=null&&!"".equals(MyData.MYFRIEND_ID)) {
                    for (int i = 0; i < headdatalist.size(); i++) {
                        if ((int)headdatalist.get(i).getFriendId()==Integer.parseInt(MyData.MYFRIEND_ID)) {
                            headdatalist.get(i).setIsselect(true);
                            if(headdatalist.get(i).getRemarkName()!=null&&!"".equals(headdatalist.get(i).getRemarkName())){
                                // Name preference is the remark name, else the nickname, else a
                                // fixed default.
                                MyData.MYFRIEND_NAME=String.valueOf(headdatalist.get(i).getRemarkName());
                            }else if(headdatalist.get(i).getNickname()!=null&&!"".equals(headdatalist.get(i).getNickname())){
                                MyData.MYFRIEND_NAME=String.valueOf(headdatalist.get(i).getNickname());
                            }
                            else
                                MyData.MYFRIEND_NAME="松果健康新用户";

                            // Reposting 8005000 with the found index reruns recepitonaction's
                            // selection handling for that entry.
                            MessageEvent messageEvent=new MessageEvent(8005000);
                            messageEvent.setIntdata(i);
                            EventBus.getDefault().post(messageEvent);
                        } else
                            headdatalist.get(i).setIsselect(false);
                    }
                }
                //末尾追加一个占位项（friendId为-1）
                if(headdatalist.size()<=30){
                    FriendsBean.FriendRelationBean testadd=new FriendsBean.FriendRelationBean();
                    testadd.setNickname("");
                    testadd.setFriendId(-1.0);
                    headdatalist.add(testadd);
                }
                adapter.notifyDataSetChanged();
            }
            else if(msg.what==50007008){
                if(refreshLayout!=null)
                    refreshLayout.setEnabled(true);
                //初始化我自己
                PersonalInfo o = new Gson().fromJson(content, PersonalInfo.class);
                // Only the nickname, selection flag and head portrait are set on the self entry.
                FriendsBean.FriendRelationBean friendsBean=new FriendsBean.FriendRelationBean();
                friendsBean.setNickname("我");
                friendsBean.isselect = true;
                friendsBean.setHeadPortrait(o.getHeadPortrait());

                // Clearing here, before the friend list is requested, puts the self entry at index
                // 0 when the friend-list reply arrives.
                headdatalist.clear();
                headdatalist.add(friendsBean);

                CommUtil.getDefault().getFriendsListData(handler,50007001);

                CommUtil.getDefault().getFootMark(handler, "",50007003);

            }
            else if(msg.what==50007003){
                // The list is copied only when data and its friend message list are present;
                // otherwise the empty view below is shown.
                FriendFootMark data=new Gson().fromJson(content, FriendFootMark.class);
                footdatalist.clear();
                if(data!=null&&data.getFriendMessage()!=null)
                    footdatalist.addAll(data.getFriendMessage());
                footadatper.notifyDataSetChanged();
                if(refreshLayout!=null)
                    refreshLayout.setRefreshing(false);
                // The reply switches between the empty image and the list only while the own-feed
                // layout shows; on a friend's view these stay untouched.
                if(linearLayoutly.getVisibility()==View.GONE){
                    if(data==null||data.getFriendMessage()==null||data.getFriendMessage().size()==0){
                        emptyImgView.setVisibility(View.VISIBLE);
                        recyclerView2.setVisibility(View.GONE);
                        mineCareView.setVisibility(View.GONE);
                    }
                    else {
                        emptyImgView.setVisibility(View.GONE);
                        recyclerView2.setVisibility(View.VISIBLE);
                        mineCareView.setVisibility(View.VISIBLE);
                    }
                }
            }
            else if(msg.what==50007004){
                // 50007004 only triggers a feed reload.
                CommUtil.getDefault().getFootMark(handler,"", 50007003);
            }
            else if(msg.what==50007101){
                // The result is detected by substring: a reply containing "code" and a quoted 0 is
                // handled first, so a reply holding both quoted values takes that branch; in every
                // case the data is then reloaded.
                if(content.contains("code")&&content.contains("\"0\""))
                    ToastUtil.showText("您已申请过好友");
                else if(content.contains("code")&&content.contains("\"1\""))
                    ToastUtil.showText("申请好友成功");
                initData();

            }
            else if(msg.what==50007108){
                ToastUtil.showText("发送成功");
            }
            // Any reply, including unlisted codes, hides the loading overlay.
            if(loadingView!=null)
                loadingView.setVisibility(View.GONE);
           super.handleMessage(msg);
        }
    };
    /**
     * Spaces the strip items so that neighbours are one full space apart, while the outer edges
     * get no padding.
     */
    public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

        private int space;


        public HorizontalItemDecoration(int space, Context context) {
            // Stored in pixels, so getItemOffsets works without converting again.
            this.space = dip2px(space,context);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int itemCount = parent.getAdapter().getItemCount();

            // Example with space 20 px: the first item gets 0 left and 10 right, middle items 10
            // on each side, the last 10 left and 0 right, so each gap is 10 + 10 = 20. With a
            // single item the first branch wins, leaving 10 on the right.
            if (position == 0) {
                outRect.left = 0;
                outRect.right = space/2;
            } else if (position == itemCount-1) {
                outRect.left = space/2;
                outRect.right = 0;
            } else {
                outRect.left = space/2;
                outRect.right = space/2;

            }

        }

        public int dip2px(float dpValue, Context context) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adds 0.5 before truncating, so the result rounds: at density 2.75, 10 dp gives 27.5
            // + 0.5 = 28 px.
            return (int) (dpValue * scale + 0.5f);
        }
    }
    @Override
    public void onDestroyView() {
        // Each onCreateView registers again, so each destroyed view must unregister before a new
        // one is created.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        footadatper.releaseHandler();
        MediaManager.release();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Feed playback resources are released whenever the fragment pauses, not only when it is
        // destroyed.
        footadatper.releaseHandler();
        MediaManager.release();

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding releases playback and clears isShowing only when the feed adapter exists; showing
        // always reloads and sets isShowing, which onResume relies on.
        if (hidden) {
            if(footadatper!=null) {
                footadatper.releaseHandler();
                MediaManager.release();
                isShowing=false;
            }

        }
        else{
            initData();
            isShowing=true;
        }
    }
    private boolean isShowing=false;
    private boolean isFirstRun=true;
}
