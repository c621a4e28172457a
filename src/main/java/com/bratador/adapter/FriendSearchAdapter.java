/*
 * Lists user search results, each with a nickname, a circular avatar, the user's id text and one
 * of two status labels. Tapping the add label sends an add-friend request through CommUtil, tagged
 * 50007101, and the reply goes to the Handler passed in. On every bind the current user's id is
 * read from the app-wide ACache under AC_USER_ID, and a matching result gets both labels hidden.
 * The list is kept by reference and only read.
 */
package com.bratador.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.util.ACache;
import com.bratador.bean.FriendsSearchBean;
import com.bratador.friends.R;

import java.util.List;

public class FriendSearchAdapter extends RecyclerView.Adapter<FriendSearchAdapter.ViewHolder> {
    private Context mContext;
    private Handler mhandler;
    List<FriendsSearchBean.FriendBean> datalist;
    /**
     * The cache is fetched once per adapter from the application context rather than from
     * mContext.
     */
    ACache ac=ACache.get(MyApplication.getContext());
    public FriendSearchAdapter(Context mContext, Handler mhandler, List<FriendsSearchBean.FriendBean> datalist) {
        this.datalist = datalist;
        this.mContext = mContext;
        this.mhandler = mhandler;
    }

    @Override
    public FriendSearchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FriendSearchAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_friends_add, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(@NonNull FriendSearchAdapter.ViewHolder viewHolder, int i) {
        final FriendsSearchBean.FriendBean bean = datalist.get(i);
        // TextUtils.isEmpty covers both null and empty, so either one falls back to the fixed
        // default name.
        if (!TextUtils.isEmpty(bean.getNickname()))
            viewHolder.idFriendsItemNickname.setText(bean.getNickname());
        else viewHolder.idFriendsItemNickname.setText("松果健康新用户");
        Glide.with(mContext).load(bean.getHeadPortrait()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.icon_mine_default_head)
                .fallback(R.mipmap.icon_mine_default_head)
                .error(R.mipmap.icon_mine_default_head).into(viewHolder.img);
        viewHolder.soguoid.setText(bean.getSungoId());
        // Both flags must be non-null strings; "1" means set, and any other value counts as not
        // set.
        if (bean.getIfFriend().equals("1")) {
            viewHolder.isfried.setVisibility(View.VISIBLE);
            // The layout's original text is restored because this same TextView may have been set
            // to 已申请 when the holder last showed an applied row.
            viewHolder.isfried.setText(viewHolder.isfriedText);
            viewHolder.notfriend.setVisibility(View.GONE);
        } else {
            viewHolder.isfried.setVisibility(View.GONE);
            viewHolder.notfriend.setVisibility(View.VISIBLE);
        }

        // Checked after the friend flag, so an applied result overrides it: ifFriend "0" with
        // ifApplied "1" shows 已申请 and hides the add label.
        if (bean.getIfApplied().equals("1")){
            viewHolder.isfried.setVisibility(View.VISIBLE);
            viewHolder.notfriend.setVisibility(View.GONE);
            viewHolder.isfried.setText("已申请");
        }

        // hide both buttons when the result is the current user
        if (ac.getAsString("AC_USER_ID").equals(String.valueOf(bean.getUserId()))){
            // Applied last, so it overrides both branches above; e.g. a cached "123" matches
            // userId 123 once it goes through String.valueOf.
            viewHolder.notfriend.setVisibility(View.GONE);;
            viewHolder.isfried.setVisibility(View.GONE);
        }
        viewHolder.soguoid.setText(bean.getSungoId());

        // The listener is replaced on every bind, so a recycled holder never sends the request for
        // a previous row's user; it is attached even while the label is hidden, but a GONE view
        // receives no taps.
        viewHolder.notfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommUtil.getDefault().AddFriend(mhandler, String.valueOf(bean.getUserId()), 50007101);

            }
        });
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView notfriend;
        TextView soguoid;
        TextView idFriendsItemNickname;
        TextView isfried;
        CharSequence isfriedText;
        LinearLayout btnFriendsItemFollow;
        LinearLayout idLayoutHeader;


        public ViewHolder(@NonNull View view) {
            super(view);
            img = view.findViewById(R.id.id_friends_item_header);
            idFriendsItemNickname = (TextView) view.findViewById(R.id.id_friends_item_nickname);
            soguoid = (TextView) view.findViewById(R.id.id_soguoid);
            btnFriendsItemFollow = (LinearLayout) view.findViewById(R.id.btn_friends_item_follow);
            idLayoutHeader = (LinearLayout) view.findViewById(R.id.id_layout_header);
            isfried = (TextView) view.findViewById(R.id.id_isfriends);
            isfriedText = isfried.getText();
            notfriend = (TextView) view.findViewById(R.id.id_isfriendsn);

        }
    }
}
