/*
 * Lists the people allowed to see the user's health data, each row with a name, a circular avatar
 * and a revoke label. Confirming the revoke in a CommonMineDialogView asks CommUtil to cancel that
 * friend's access, and the reply goes to the given Handler under 700070009. Rows change only
 * through addData, which refills the held list in place and redraws every row.
 */
package com.bratador.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.dialog.CommonMineDialogView;
import com.bratador.bean.MineFriendListBean;
import com.bratador.friends.R;

import java.util.ArrayList;
import java.util.List;

public class MineFriendsAdapter extends RecyclerView.Adapter<MineFriendsAdapter.ViewHolder> {
    private Context mContext;
    private Handler mhandler;
    /**
     * The constructor replaces this initial list with the caller's own list, so addData writes
     * into that list, which must be mutable.
     */
    List<MineFriendListBean.FriendRelation> datalist = new ArrayList<>();

    public MineFriendsAdapter(Context mContext, Handler mhandler, List<MineFriendListBean.FriendRelation> datalist) {
        this.datalist = datalist;
        this.mContext = mContext;
        this.mhandler = mhandler;
    }

    /**
     * Clear runs before addAll, so passing the held list itself leaves it empty.
     */
    public void addData(List<MineFriendListBean.FriendRelation> list) {
        datalist.clear();
        datalist.addAll(list);
        Log.e("mineInfo","datalist.size="+datalist.size());
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mine_friends_item, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        MineFriendListBean.FriendRelation bean = datalist.get(i);
        // An empty or null nickname shows the fixed default name.
        viewHolder.nameView.setText(TextUtils.isEmpty(bean.getNickname()) ? "松果健康新用户" : bean.getNickname());
        Glide.with(mContext).load(bean.getHeadPortrait()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.icon_mine_default_head)
                .fallback(R.mipmap.icon_mine_default_head)
                .error(R.mipmap.icon_mine_default_head).into(viewHolder.img);

        viewHolder.notLookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens on close; only sureClick sends the request, and the row stays
                // until addData is called with a new list.
                new CommonMineDialogView().showTips(mContext, bean.getNickname() + "将无法再查看您的健康数据\n确定不让看TA看嘛", new CommonMineDialogView.OnCloseListener() {
                    @Override
                    public void sureClick() {
                        // The friendId is sent as its String.valueOf form.
                        CommUtil.getDefault().cancelCareMeFriend(mhandler, String.valueOf(bean.getFriendId()), 700070009);
                    }

                    @Override
                    public void closeClick() {

                    }
                });

            }
        });
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView notLookView;
        TextView nameView;

        public ViewHolder(@NonNull View view) {
            super(view);
            img = view.findViewById(R.id.id_friends_item_header);
            nameView = (TextView) view.findViewById(R.id.id_friends_item_nickname);
            notLookView = (TextView) view.findViewById(R.id.id_isfriendsn);

        }
    }
}
