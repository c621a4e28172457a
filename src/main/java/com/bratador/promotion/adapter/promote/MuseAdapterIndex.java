/*
 * Shows album cards in a RecyclerView from album list beans, loading each cover with Glide and
 * hiding the label area when a bean has no label. Tapping a card sends a play-count request for
 * that album and opens MuseListActivity with the album id under "alumId", without waiting for the
 * request. The request reads the user id and token through UserSPHelper and posts them to the
 * album play-count endpoint.
 */
package com.bratador.promotion.adapter.promote;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.promotion.R;
import com.bratador.promotion.activity.MuseListActivity;
import com.bratador.promotion.bean.MuseMainListData;

import java.util.List;

public class MuseAdapterIndex extends RecyclerView.Adapter<MuseAdapterIndex.ViewHolder> {

    private Context mContext;
    private List<MuseMainListData.AlbumInfoBean.AlbumListBean> datalist;

    public MuseAdapterIndex(Context mContext, List<MuseMainListData.AlbumInfoBean.AlbumListBean> datalist) {
        this.mContext = mContext;
        this.datalist = datalist;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_promote_muse2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MuseMainListData.AlbumInfoBean.AlbumListBean bean = datalist.get(position);
        // The bean is captured per bind, so a recycled holder's listener is replaced with one for
        // the album it now shows.
        holder.itemly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPlayTimes(bean.getAlbumId() + "");
                Intent intent = new Intent(mContext, MuseListActivity.class);
                intent.putExtra("alumId", bean.getAlbumId());
                mContext.startActivity(intent);
            }
        });
        Glide.with(mContext)
                .load(bean.getAlbumPicUrl())
                .into(holder.img);
        holder.title.setText(bean.getAlbumName());
        holder.contx.setText(bean.getExplain());
        // The play count is turned into text by concatenating an empty string.
        holder.tjtx.setText(bean.getPlayNum() + "");
        holder.time.setText(bean.getAddTime());
        // The label area is set visible or gone on every bind, so a recycled row never keeps the
        // previous album's label.
        if (bean.getLabel() == null) {
            holder.relayout.setVisibility(View.GONE);
        } else {
            holder.relayout.setVisibility(View.VISIBLE);
            holder.label.setText(bean.getLabel());
        }
    }

    //添加播放次数
    private void addPlayTimes(String id) {
        // The defaults passed are 0 for the user id and "no" for the token, and the cast requires
        // the stored user id to be an int.
        int userid = (int) UserSPHelper.get(mContext, "userid", 0);
        String token = (String) UserSPHelper.get(mContext, "token", "no");
        HttpParams params = new HttpParams();
        params.put("albumId", id);
        params.put("token", token);
        params.put("userId", userid);

        // The token goes both in the Authorization header and as a form field. The request is
        // tagged with the context, so OkGo can cancel it by that tag, and it is sent as multipart.
        // The response body is read but nothing is done with it.
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_JINJI_ALUM_DETAIL_ADD_PLAY_URL)
                .headers("Authorization", token)
                .tag(mContext)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String body = response.body();
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title;
        TextView contx;
        TextView tjtx;
        TextView time;
        ConstraintLayout itemly;
        RelativeLayout relayout;
        TextView label;


        public ViewHolder(View itemView) {
            super(itemView);
            itemly = (ConstraintLayout) itemView.findViewById(R.id.id_item_musely);
            img = (ImageView) itemView.findViewById(R.id.id_item_img);
            title = (TextView) itemView.findViewById(R.id.id_museindex_title);
            contx = (TextView) itemView.findViewById(R.id.id_museindex_containtx);
            tjtx = (TextView) itemView.findViewById(R.id.id_tj);
            time = (TextView) itemView.findViewById(R.id.id_time);
            label = (TextView) itemView.findViewById(R.id.id_promote_label);
            relayout = (RelativeLayout) itemView.findViewById(R.id.id_rlLabel);

        }
    }
}
