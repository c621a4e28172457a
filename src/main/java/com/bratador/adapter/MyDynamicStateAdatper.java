/*
 * Binds a list of friend messages to RecyclerView rows and picks each row's layout, texts and
 * click handlers by content type: "1" text, "2" voice or "3" friend request. onBindViewHolder
 * reads each FriendMessageBean, resets the recycled row's optional views, then fills in the branch
 * for its type. Clicks either open FriendsReportActivity with the sender's id or call CommUtil
 * methods with the Handler given to the constructor. Voice rows share one blinking animation whose
 * state lives on the adapter: the runnable, lastVoiceImg, a lazily created handler and
 * currentVoiceIndex. So at most one row's icon blinks at a time, and releaseHandler stops that
 * loop.
 */
package com.bratador.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.bratador.activity.FriendsReportActivity;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.bean.FriendFootMark;
import com.bratador.bean.VoiceContentBean;
import com.bratador.friends.R;
import com.bratador.utils.MediaManager;

import java.util.List;

public class MyDynamicStateAdatper extends RecyclerView.Adapter<MyDynamicStateAdatper.ViewHolder> {
    private Context mContext;
    /**
     * Passed to every CommUtil call in the click handlers; it is separate from handler, which only
     * drives the voice icon blinking.
     */
    public Handler mhandler;
    /**
     * Stored by reference as the constructor received it, so positions index straight into the
     * caller's list and its changes show after a notify call.
     */
    List<FriendFootMark.FriendMessageBean> listdata;
    /**
     * Created on the first startAnim with new Handler(), so it posts to the looper of the thread
     * that first starts playback, which is the UI thread in the click handlers below.
     */
    private Handler handler;
    /**
     * Re-posts itself before toggling, so once started it flips lastVoiceImg between VISIBLE and
     * INVISIBLE every 500 ms until removeCallbacks runs; with lastVoiceImg null it keeps looping
     * but changes nothing.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 每500毫秒切换一次语音图标的可见性
            handler.postDelayed(this, 500);

            if (lastVoiceImg != null) {
                if (lastVoiceImg.getVisibility() == View.VISIBLE)
                    lastVoiceImg.setVisibility(View.INVISIBLE);
                else
                    lastVoiceImg.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * The single icon the shared runnable toggles; startAnim sets it and stopAnim clears it, so
     * starting another row moves the blinking rather than adding a second one.
     */
    private ImageView lastVoiceImg;
    private int isfoot=-1;
    /**
     * Compared with the tapped row only when something is already playing, so tapping the playing
     * row again just stops it; it is not reset when playback completes.
     */
    private int currentVoiceIndex = -1;  //正在播放语音的item的索引

    /**
     * Removing pending callbacks before posting keeps repeated calls from starting parallel
     * chains, which would toggle the icon more than once per 500 ms period.
     */
    private void startAnim(ImageView voiceImg) {
        if (handler == null) {
            handler = new Handler();
        }
        this.lastVoiceImg = voiceImg;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 500);
    }

    /**
     * Stops the loop and forgets the icon but does not restore its visibility, so the icon may
     * stay INVISIBLE until a later rebind or the delayed setVisibility in the click handler shows
     * it; with no handler yet it does nothing.
     */
    private void stopAnim(ImageView voiceImg) {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            lastVoiceImg = null;
        }
    }
    /**
     * 释放handle
     */
    public void releaseHandler() {
        // Only removes pending blink callbacks; handler and lastVoiceImg are kept, so a later
        // startAnim still works.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }

    }
    /**
     * Stores the three arguments as given; getItemCount and onBindViewHolder read the list
     * directly, so it must be non-null.
     */
    public MyDynamicStateAdatper(Context context,Handler handler, List<FriendFootMark.FriendMessageBean> list) {
        listdata = list;
        mContext = context;
        mhandler = handler;

    }

    /**
     * Looks up every view once per inflated row. agreebtn is bound to the view with id
     * id_text_friends_not_agree and noagreebtn to id_text_friends_agree; the listeners in
     * onBindViewHolder go by field, not by id.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headimg;
        TextView title;
        TextView titleAfter;
        TextView time;
        LinearLayout ztly;
        ImageView isNewimg;
        TextView zttx;
        TextView righttx;
        LinearLayout bottomly;
        RelativeLayout voicely;
        TextView agreebtn;
        TextView noagreebtn;
        TextView agreeallbtn;
        TextView voiceLength;
        ImageView voiceReadState;
        final ImageView voiceImg;
        ImageView appriseImg;
        LinearLayout bottomLyText;
        TextView bottomStateText;

        public ViewHolder(View view) {
            super(view);
            headimg = (ImageView) view.findViewById(R.id.id_image_friends_header);
            title = (TextView) view.findViewById(R.id.id_text_friends_action);
            titleAfter = (TextView) view.findViewById(R.id.id_text_friends_title);
            time = (TextView) view.findViewById(R.id.id_friends_time_text);
            ztly = (LinearLayout) view.findViewById(R.id.id_ztly);
            isNewimg = (ImageView) view.findViewById(R.id.id_friends_time_new_img);
            zttx = (TextView) view.findViewById(R.id.id_text_friends_status);
            righttx = (TextView) view.findViewById(R.id.id_righttx);
            bottomly = (LinearLayout) view.findViewById(R.id.id_bottom_ly);
            voicely = (RelativeLayout) view.findViewById(R.id.id_voicely);
            agreebtn = (TextView) view.findViewById(R.id.id_text_friends_not_agree);
            noagreebtn = (TextView) view.findViewById(R.id.id_text_friends_agree);
            agreeallbtn = (TextView) view.findViewById(R.id.id_text_friends_agree_follow);
            voiceLength = (TextView) view.findViewById(R.id.id_friends_voice_length);
            voiceReadState=(ImageView) view.findViewById(R.id.id_friends_voice_read_state);
            voiceImg = view.findViewById(R.id.id_voice_img);
            appriseImg = view.findViewById(R.id.id_image_friends_like);
            bottomLyText=view.findViewById(R.id.id_bottom_text);
            bottomStateText=view.findViewById(R.id.id_text_friends_state);


        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; every row uses this
        // one layout whatever its content type.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_friends_info, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    /**
     * This is overwritten on every bind and holds the update time of the most recently bound
     * item.
     */
    String reportTime;
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Assigned only in the content type "3" branch and captured by that branch's dialog
        // listeners, which is why it is final.
        final int id;
        final FriendFootMark.FriendMessageBean bean = listdata.get(position);
        // Circle-crops the avatar; the default head icon shows while loading, when the URL is null
        // (fallback) and when loading fails.
        Glide.with(mContext).load(bean.getHeadPortrait())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.icon_mine_default_head)
                .fallback(R.mipmap.icon_mine_default_head)
                .error(R.mipmap.icon_mine_default_head)
                .into(holder.headimg);

        String displayName = "";
        // A null or empty nickname falls back to the placeholder new-user name; "".equals(null) is
        // false, so the order of the two checks cannot throw.
        if ("".equals(bean.getNickname()) || bean.getNickname() == null) {
            displayName = "示例应用新用户";
        } else {
            displayName = bean.getNickname();
        }
        holder.title.setText(displayName);
        holder.titleAfter.setText(bean.getTitle());
        reportTime = bean.getUpdateTime();
        //截取时间字符串
        String time = bean.getTime();
        // Only an 8-character time is cut to its first five characters, for example "14:30:05"
        // becomes "14:30"; any other length is shown unchanged.
        if (time != null && time.length() == 8) {
            time = time.substring(0, 5);
        }
        // Plain string concatenation, so a null update time or time is printed as the text "null".
        holder.time.setText(bean.getUpdateTime() + " " + time);
        // INVISIBLE rather than GONE keeps the space of the new marker, so the time text does not
        // shift between new and old rows.
        if (bean.getIfNew() == 1) {
            holder.isNewimg.setVisibility(View.VISIBLE);
        } else {
            holder.isNewimg.setVisibility(View.INVISIBLE);
        }

        // Rows are recycled, so every optional view is reset here before the branch for this
        // item's content type turns on only what it needs.
        holder.ztly.setVisibility(View.GONE);
        holder.voicely.setVisibility(View.GONE);
        holder.zttx.setText("");
        // The image in appriseImg appears only for message type "3", independent of the content
        // type chosen below.
        if(bean.getMsgType().equals("3")){
            holder.appriseImg.setVisibility(View.VISIBLE);
        }else{
            holder.appriseImg.setVisibility(View.GONE);

        }
        holder.bottomly.setVisibility(View.GONE);
        holder.bottomLyText.setVisibility(View.GONE);
        holder.agreeallbtn.setVisibility(View.GONE);
        // Text rows show the content in zttx and set up righttx; content here is compared with
        // "0", "1" and "2" like a request state.
        if (bean.getContentType().equals("1")) {//1：文字,2:语音,3:权限申请请求
            holder.ztly.setVisibility(View.VISIBLE);
            holder.zttx.setText(bean.getContent());
            String content = bean.getContent();
            //ifFriend是否是好友、ifApplied是否申请查看对方数据

            double ifFriend=bean.getIfFriend();
            double ifApplied=bean.getIfApplied();
            // This chain picks a righttx label from content and the two flags, but the ifFriend
            // block below sets the text again in every case, so the label shown depends only on
            // ifFriend.
            if ("0".equals(content) && ifFriend == 0 && ifApplied == 0) {
                holder.righttx.setText("申请查看");
            } else if ("0".equals(content) && ifFriend == 0 && ifApplied == 1) {
                holder.righttx.setText("申请查看");

            } else if ("1".equals(content) && ifFriend == 0 && ifApplied == 1) {
                holder.righttx.setText("申请查看");
            } else if ("1".equals(content) && ifFriend == 0 && ifApplied == 0) {
                holder.righttx.setText("申请查看");
            } else if ("2".equals(content) && ifFriend == 0 && ifApplied == 0) {
                holder.righttx.setText("申请查看");
                holder.righttx.setText("去看TA");
            } else if ("1".equals(content) && ifFriend == 1 && ifApplied == 0) {
                holder.righttx.setText("去看TA");
            } else if ("2".equals(content) && ifFriend == 1 && ifApplied == 0) {
                holder.righttx.setText("申请查看");
            } else if ("2".equals(content) && ifFriend == 0 && ifApplied == 1) {
                holder.righttx.setText("申请查看");
            }
            // A new listener is set on every bind, replacing the one from the row's previous item,
            // so a recycled row never acts on an old bean.
            if(ifFriend==1){
                holder.righttx.setText("去看TA");
                holder.righttx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bean.getIfFriend() == 1) {
                            String friendName;
                            if (TextUtils.isEmpty(bean.getNickname())) {
                                friendName = "示例应用新用户";
                            } else {
                                friendName = bean.getNickname();
                            }
                            Intent intent = new Intent(mContext, FriendsReportActivity.class);
                            // The int cast drops the fraction before formatting, for example 123.0
                            // becomes "123" instead of the "123.0" String.valueOf(double) would
                            // give.
                            intent.putExtra("friendId", String.valueOf((int) bean.getSendUser()));
                            intent.putExtra("friendName", friendName);
                            intent.putExtra("_title", friendName + "的检测报告");
                            intent.putExtra("reportTime", bean.getUpdateTime());
                            mContext.startActivity(intent);
                        }
                    }
                });
            }else {
                holder.righttx.setText("申请查看");
                holder.righttx.setOnClickListener(view1 -> {
                    int id2 = (int) bean.getSendUser();
                    // Non-friends get a friend request for the sender's id, with 50007101 as the
                    // last argument; nothing changes in the row itself.
                    CommUtil.getDefault().AddFriend(mhandler,String.valueOf(id2),50007101);
                });
            }
        } else if (bean.getContentType().equals("2")) {//语音
            // Gson returns null for null or empty JSON, in which case the voice layout stays GONE
            // and righttx is not set in this branch.
            VoiceContentBean content = new Gson().fromJson(bean.getContent(), VoiceContentBean.class);
            holder.voiceImg.setVisibility(View.VISIBLE);
            if (content != null) {
                holder.voicely.setVisibility(View.VISIBLE);
                // Shows the duration with a closing-quote suffix, for example "12" becomes 12”,
                // and "0”" when the duration is missing.
                holder.voiceLength.setText(content.getDuration() == null ? "0”" : content.getDuration() + "”");
                // The unread marker shows only while read is 0.
                holder.voiceReadState.setVisibility(content.getRead() == 0 ? View.VISIBLE : View.GONE);
                // On tap the message is marked read, then playback is started, switched or stopped
                // depending on whether MediaManager is already playing and which row is tapped.
                holder.voicely.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击语音标记语音已读
                        CommUtil.getDefault().voiceMessageReaded(mhandler, String.valueOf((int)bean.getMsgId()), 50007007);
                        // Writing the updated JSON back into the bean means the rebind from
                        // notifyDataSetChanged parses read = 1 and hides the unread marker.
                        content.setRead(1);
                        bean.setContent(new Gson().toJson(content));
                        notifyDataSetChanged();

                        Log.e("TimeSetActivity", "voice..test=" + content.getAddr());
                        // Something is playing: stop and release it first, so at most one clip
                        // plays at a time.
                        if (MediaManager.isPlaying()) {
                            MediaManager.pause();
                            MediaManager.release();
                            stopAnim(holder.voiceImg);
                            // The delayed rebind runs onBindViewHolder again, which sets voiceImg
                            // VISIBLE and undoes any INVISIBLE state left by the stopped
                            // animation.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            }, 500);


                            // For example, row 2 playing and row 5 tapped stops 2, starts 5 and
                            // sets currentVoiceIndex to 5; tapping row 2 while it plays only stops
                            // it.
                            if (position != currentVoiceIndex) {
                                startAnim(holder.voiceImg);
                                MediaManager.playSound(content.getAddr(), new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // On completion the player is released and the blinking
                                        // stops; the delayed rebind makes the icon visible again.
                                        MediaManager.release();
                                        stopAnim(holder.voiceImg);

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                notifyDataSetChanged();
                                            }
                                        }, 500);
                                    }
                                });
                                currentVoiceIndex = position;
                            }
                        } else {
                            // Nothing is playing, so start this row's clip and animation whatever
                            // currentVoiceIndex holds.
                            startAnim(holder.voiceImg);
                            MediaManager.playSound(content.getAddr(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    MediaManager.release();
                                    stopAnim(holder.voiceImg);
                                    // Here only this holder's icon is made visible after 500 ms,
                                    // without rebinding other rows.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            holder.voiceImg.setVisibility(View.VISIBLE);
                                        }
                                    }, 500);
                                }
                            });
                            currentVoiceIndex = position;
                        }
                    }
                });

                //是否已是好友
                if(bean.getIfFriend()==1){
                    // The same friend and non-friend handling as the text branch, applied only
                    // when the voice JSON parsed.
                    holder.righttx.setText("去看TA");
                    holder.righttx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (bean.getIfFriend() == 1) {
                                String friendName;
                                if (TextUtils.isEmpty(bean.getNickname())) {
                                    friendName = "示例应用新用户";
                                } else {
                                    friendName = bean.getNickname();
                                }
                                Intent intent = new Intent(mContext, FriendsReportActivity.class);
                                intent.putExtra("friendId", String.valueOf((int) bean.getSendUser()));
                                intent.putExtra("friendName", friendName);
                                intent.putExtra("_title", friendName + "的检测报告");
                                intent.putExtra("reportTime", bean.getUpdateTime());
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }else {
                    holder.righttx.setText("申请查看");
                    holder.righttx.setOnClickListener(view1 -> {
                        int id2 = (int) bean.getSendUser();
                        CommUtil.getDefault().AddFriend(mhandler,String.valueOf(id2),50007101);
                    });
                }
            }

        } else if (bean.getContentType().equals("3")) {//3好友申请
            // Friend request rows: content holds the request state, and the flags choose between
            // the agree and reject buttons, a status text and the righttx label.
            String content=bean.getContent();
            double ifFriend=bean.getIfFriend();
            double ifApplied=bean.getIfApplied();
            // Content "0" shows the agree and reject buttons, with the agree-and-request button
            // only when neither flag is set; "1" shows "已同意" and "2" shows "已拒绝". Combinations not
            // listed leave both bottom areas hidden.
            if ("0".equals(content) && ifFriend == 0 && ifApplied == 0) {
                holder.bottomly.setVisibility(View.VISIBLE);
                holder.agreeallbtn.setVisibility(View.VISIBLE);
                holder.righttx.setText("申请查看");
            } else if ("0".equals(content) && ifFriend == 0 && ifApplied == 1) {
                holder.bottomly.setVisibility(View.VISIBLE);
                holder.agreeallbtn.setVisibility(View.GONE);
                holder.righttx.setText("申请查看");

            } else if ("1".equals(content) && ifFriend == 0 && ifApplied == 1) {
                holder.bottomLyText.setVisibility(View.VISIBLE);
                holder.bottomStateText.setText("已同意");
                holder.righttx.setText("申请查看");
            } else if ("1".equals(content) && ifFriend == 0 && ifApplied == 0) {
                holder.bottomLyText.setVisibility(View.VISIBLE);
                holder.bottomStateText.setText("已同意");
                holder.righttx.setText("申请查看");
            } else if ("2".equals(content) && ifFriend == 0 && ifApplied == 0) {
                holder.bottomLyText.setVisibility(View.VISIBLE);
                holder.bottomStateText.setText("已拒绝");
                holder.righttx.setText("申请查看");
            } else if ("0".equals(content) && ifFriend == 1 && ifApplied == 0) {
                holder.bottomly.setVisibility(View.VISIBLE);
                holder.righttx.setText("去看TA");
            } else if ("1".equals(content) && ifFriend == 1 && ifApplied == 0) {
                holder.bottomLyText.setVisibility(View.VISIBLE);
                holder.bottomStateText.setText("已同意");
                holder.righttx.setText("去看TA");
            } else if ("2".equals(content) && ifFriend == 1 && ifApplied == 0) {
                holder.bottomLyText.setVisibility(View.VISIBLE);
                holder.bottomStateText.setText("已拒绝");
                holder.righttx.setText("申请查看");
            } else if ("2".equals(content) && ifFriend == 0 && ifApplied == 1) {
                holder.bottomLyText.setVisibility(View.VISIBLE);
                holder.bottomStateText.setText("已拒绝");
                holder.righttx.setText("申请查看");
            }

            // As in the other branches, this overrides the righttx text set in the chain above and
            // installs the matching click listener.
            if(ifFriend==1){
                holder.righttx.setText("去看TA");
                holder.righttx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bean.getIfFriend() == 1) {
                            String friendName;
                            if (TextUtils.isEmpty(bean.getNickname())) {
                                friendName = "示例应用新用户";
                            } else {
                                friendName = bean.getNickname();
                            }
                            Intent intent = new Intent(mContext, FriendsReportActivity.class);
                            intent.putExtra("friendId", String.valueOf((int) bean.getSendUser()));
                            // This intent carries friendId, _title and reportTime, and no
                            // friendName extra.
                            intent.putExtra("_title", friendName + "的检测报告");
                            intent.putExtra("reportTime", bean.getUpdateTime());
                            mContext.startActivity(intent);
                        }
                    }
                });
            }else {
                holder.righttx.setText("申请查看");
                holder.righttx.setOnClickListener(view1 -> {
                    int id2 = (int) bean.getSendUser();
                    CommUtil.getDefault().AddFriend(mhandler,String.valueOf(id2),50007101);
                });
            }

            //同意好友申请按钮
            id = (int) bean.getMsgId();
            // Confirming sends the message id with "1"; setfriend calls in this branch use "1",
            // "2" and "3" for agree, reject and agree-and-request, each with 50007004 as the last
            // argument.
            holder.agreebtn.setOnClickListener(view -> new AlertDialog.Builder(mContext)
                    .setMessage("同意后Ta将能看到您的所有健康数据")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CommUtil.getDefault().setfriend(mhandler, String.valueOf(id), "1", 50007004);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show());

            //拒绝好友申请按钮
            holder.noagreebtn.setOnClickListener(view -> {

                // Confirming sends the same message id with "2"; cancel only dismisses the dialog.
                new AlertDialog.Builder(mContext)
                        .setMessage("确认拒绝Ta查看您的健康数据")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CommUtil.getDefault().setfriend(mhandler, String.valueOf(id), "2", 50007004);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            });

            //同意申请并申请查看Ta的健康数据
            holder.agreeallbtn.setOnClickListener(view -> {
                // Confirming sends "3", covering both agreeing and asking to view the other user's
                // data in one call.
                new AlertDialog.Builder(mContext)
                        .setMessage("同意后Ta将能看到您的所有健康数据，并申请查看Ta的健康数据")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CommUtil.getDefault().setfriend(mhandler, String.valueOf(id), "3", 50007004);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list's current size on every call, so the list must not be changed without a
        // matching notify call.
        return listdata.size();
    }

    /**
     * Opens FriendsReportActivity for the bean's sender, with the same name fallback and id cast
     * as the row click handlers.
     */
    public void jumpHim(FriendFootMark.FriendMessageBean bean) {
        String friendName;
        if (TextUtils.isEmpty(bean.getNickname())) {
            friendName = "示例应用新用户";
        } else {
            friendName = bean.getNickname();
        }
        Intent intent = new Intent(mContext, FriendsReportActivity.class);
        intent.putExtra("friendId", String.valueOf((int) bean.getSendUser()));
        intent.putExtra("friendName", friendName);
        intent.putExtra("_title", friendName + "的检测报告");
        // Takes the report time from the field rather than from the bean, so it is whatever the
        // latest onBindViewHolder stored, not necessarily this bean's update time.
        intent.putExtra("reportTime", reportTime);
        mContext.startActivity(intent);
    }
}
