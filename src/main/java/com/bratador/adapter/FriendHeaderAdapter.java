/*
 * Shows a row of friend avatars. Each tap publishes a MessageEvent on the default EventBus, and a
 * tap on a real entry also writes the chosen friend into the static MyData.MYFRIEND_NAME and
 * MYFRIEND_ID fields that other code reads. Position 0 is always treated as the current user, and
 * an entry with friendId -1 is an add-friend placeholder. The list is kept by reference, so the
 * caller owns it and must notify after changing it. Each tap ends in notifyDataSetChanged, so
 * every row rebinds and picks up changed isIsselect flags.
 */
package com.bratador.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ButtonUtil;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.UmengUtils;
import com.bratador.bean.FriendsBean;
import com.bratador.friends.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendHeaderAdapter extends RecyclerView.Adapter<FriendHeaderAdapter.ViewHolder> {


    List<FriendsBean.FriendRelationBean> listdata;
    private Context mContext;
    private Handler mhandler;
    private int isfoot = -1;


    public FriendHeaderAdapter(Context mContext, Handler mhandler, List<FriendsBean.FriendRelationBean> listdata) {
        this.listdata = listdata;
        this.mContext = mContext;
        this.mhandler = mhandler;
    }

    @NonNull
    @Override
    public FriendHeaderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FriendHeaderAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_friends_header, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(@NonNull FriendHeaderAdapter.ViewHolder viewHolder, final int i) {
        // Position i is captured by the listeners below, which are rebuilt on every bind, so a
        // recycled holder reports the position it was last bound to.
        final FriendsBean.FriendRelationBean friendRelationBean = listdata.get(i);
        // a friendId of -1 marks the "add friend" placeholder entry
        if (friendRelationBean.getFriendId() == -1) {

            // The placeholder shows a plus icon with no name and no new-marker; its tap posts code
            // 8005003 with the position and leaves MyData untouched.
            viewHolder.friendsHeadImg.setImageResource(R.mipmap.icon_friends_head_plus);
            viewHolder.newImg.setVisibility(View.INVISIBLE);
            viewHolder.friendsNickname.setText("");
            viewHolder.friendsHeadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        UmengUtils.commonEvent(mContext, "Family_Plus_Click", "点击加号");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MessageEvent event = new MessageEvent(8005003);
                    event.setIntdata(i);
                    EventBus.getDefault().post(event);
                }
            });

        } else {
            Glide.with(mContext).load(friendRelationBean.getHeadPortrait()).apply(RequestOptions.bitmapTransform(
                    new CircleCrop())).placeholder(R.mipmap.icon_mine_default_head)
                    .fallback(R.mipmap.icon_mine_default_head)
                    .error(R.mipmap.icon_mine_default_head)
                    .into(viewHolder.friendsHeadImg);
            // The remark name wins when it is non-empty, unless the nickname is the literal 我,
            // which keeps the nickname; e.g. remark "Mum" with nickname "Ann" shows "Mum".
            if (friendRelationBean.getRemarkName() != null && !"".equals(friendRelationBean.getRemarkName()) && !"我".equals(friendRelationBean.getNickname())) {

                viewHolder.friendsNickname.setText(friendRelationBean.getRemarkName());
            } else {
                // A null or empty nickname shows a fixed default name instead of blank text.
                if ("".equals(friendRelationBean.getNickname()) || friendRelationBean.getNickname() == null) {
                    viewHolder.friendsNickname.setText("松果健康新用户");

                } else {
                    viewHolder.friendsNickname.setText(friendRelationBean.getNickname());
                }
            }
            if (friendRelationBean.isIsselect()) {
                viewHolder.friendsNickname.setTextColor(ContextCompat.getColor(mContext, R.color.sg_bg_blue1));

            } else {
                viewHolder.friendsNickname.setTextColor(ContextCompat.getColor(mContext, R.color.sg_text_grey1));
            }
            // Only a getNewData of exactly 1 shows the marker; INVISIBLE rather than GONE keeps
            // the avatar in the same place either way.
            if (friendRelationBean.getNewData() == 1) {

                viewHolder.newImg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.newImg.setVisibility(View.INVISIBLE);
            }

        }
        // Position 0 replaces any listener set above, even on a placeholder, and clears both
        // MyData friend fields to empty strings before posting code 8005000.
        if (i == 0) {
            viewHolder.friendsHeadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps within 500 ms of the previous one are dropped, so a double tap posts
                    // one event.
                    if (ButtonUtil.isFastDoubleClick(-1, 500)) {
                        return;
                    }
                    // A failure while logging the click is printed and swallowed, so the event is
                    // still posted.
                    try {
                        UmengUtils.commonEvent(mContext, "Family_Me_Click", "自己的头像");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MyData.MYFRIEND_NAME = "";
                    MyData.MYFRIEND_ID = "";
                    MessageEvent event = new MessageEvent(8005000);
                    event.setIntdata(i);
                    EventBus.getDefault().post(event);
                    notifyDataSetChanged();

                }
            });
        } else {
            // Placeholders at other positions keep the listener set earlier; without braces, only
            // the setOnClickListener call depends on this check.
            if (friendRelationBean.getFriendId() != -1)
                viewHolder.friendsHeadImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ButtonUtil.isFastDoubleClick(-1, 500)) {
                            return;
                        }
                        try {
                            UmengUtils.commonEvent(mContext, "Family_Who_Click", "亲友的头像");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MessageEvent event = new MessageEvent(8005000);
                        event.setIntdata(i);
                        // The stored name falls back from remark name to nickname to the fixed
                        // default; unlike the label above, the 我 exception is not applied here.
                        if (friendRelationBean.getRemarkName() != null && !"".equals(friendRelationBean.getRemarkName())) {
                            MyData.MYFRIEND_NAME = String.valueOf(friendRelationBean.getRemarkName());
                        } else if (friendRelationBean.getNickname() != null && !"".equals(friendRelationBean.getNickname())) {
                            MyData.MYFRIEND_NAME = String.valueOf(friendRelationBean.getNickname());
                        } else {
                            MyData.MYFRIEND_NAME = "松果健康新用户";
                        }
                        // The int cast drops any fractional part before formatting; e.g. if the
                        // getter yields 42.0, the stored id is "42".
                        MyData.MYFRIEND_ID = String.valueOf((int) friendRelationBean.getFriendId());
                        // MyData is written before the post because EventBus runs subscribers on
                        // the posting thread inside post(), so they read the new friend rather
                        // than the previous one.
                        EventBus.getDefault().post(event);
                        notifyDataSetChanged();


                    }
                });
        }


    }

    @Override
    public int getItemCount() {

        return listdata.size();
    }

    /**
     * Looks up the three views once per inflated row, so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView friendsNickname;
        ImageView friendsHeadImg;
        ImageView newImg;


        public ViewHolder(@NonNull View view) {
            super(view);
            friendsNickname = view.findViewById(R.id.id_text_friends_nickname);
            friendsHeadImg = view.findViewById(R.id.id_friends_head_img);
            newImg = view.findViewById(R.id.id_image_friends_new);

        }
    }
}
