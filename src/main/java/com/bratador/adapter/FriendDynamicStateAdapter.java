/*
 * Supplies a RecyclerView with exactly one row inflated from R.layout.activity_friends_interact,
 * and binding sets nothing on it, so the row always shows the layout as inflated. The context is
 * used only for inflation; the handler and list fields are stored but no shown method reads them.
 */
package com.bratador.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.bean.FriendsSearchBean;
import com.bratador.friends.R;

import java.util.List;

public class FriendDynamicStateAdapter extends RecyclerView.Adapter<FriendDynamicStateAdapter.ViewHolder> {
    private Context mContext;
    private Handler mhandler;
    List<FriendsSearchBean.FriendBean> datalist;
    public FriendDynamicStateAdapter( Context mContext, Handler mhandler) {
        this.datalist = datalist;
        this.mContext = mContext;
        this.mhandler = mhandler;
    }

    @Override
    public FriendDynamicStateAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FriendDynamicStateAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_friends_interact, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(@NonNull FriendDynamicStateAdapter.ViewHolder viewHolder, int i) {
    }

    @Override
    public int getItemCount() {
        // Fixed at one whatever the list holds, so onBindViewHolder is only ever asked for
        // position 0.
        return 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View view) {
            super(view);
        }
    }


}
