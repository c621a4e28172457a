/*
 * Lists search results grouped by module, one row per InfoBean. Each row holds a title, a nested
 * RecyclerView fed by a SeachInexAadpter, and a "more" button. The module name picks both the
 * nested adapter's type and which of the bean's lists it shows, and counts above three cut the
 * inner list to its first three entries. Tapping "more" posts a MessageEvent with code 800040
 * whose int data is that type, so a subscriber can tell which module to expand.
 */
package com.bratador.promotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.base.util.MessageEvent;
import com.bratador.promotion.R;
import com.bratador.promotion.bean.SearchMainBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Outer adapter of the search results; each row builds its inner adapter fresh on every bind.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {
    private Context mContext;
    String searchContent;
    List<SearchMainBean.InfoBean> infoBeanList;

    public SearchResultAdapter(Context mContext, List<SearchMainBean.InfoBean> infoBeans, String searchContents) {
        this.infoBeanList = infoBeans;
        this.mContext = mContext;
        this.searchContent = searchContents;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_promote_searchresult, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Stays 0 when the module name matches none of the branches, and the "more" event then
        // carries 0.
        int type = 0;
        final SearchMainBean.InfoBean infoBean = infoBeanList.get(position);
        // A new layout manager and inner adapter are set on every bind, so a recycled row does not
        // keep the previous module's items.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        holder.itemname.setText(infoBean.getModuleName()+" :");
        // Articles pass the full list to the inner adapter whatever the count; only the "more"
        // button depends on getCount.
        if (infoBean.getModuleName().equals("文章")) {
            type = 1;
            SeachInexAadpter seachInexAadpter = new SeachInexAadpter(mContext, infoBean.getArticleInfo(), 1,searchContent);
            holder.recyclerView.setAdapter(seachInexAadpter);
            // The server-reported count decides the button: 3 or fewer hides it with INVISIBLE,
            // which keeps its space, and anything larger shows it with a label built around the
            // module name.
            if (infoBean.getCount() <= 3) {
                holder.morebtn.setVisibility(View.INVISIBLE);
            }else {
                holder.morebtn.setVisibility(View.VISIBLE);
                holder.searchname.setText("\u66f4\u591a"+infoBean.getModuleName()+"\u641c\u7d22\u7ed3\u679c");
            }
        } else if (infoBean.getModuleName().equals("冥想")) {
            // Albums (inner type 2): with a count of 4 or more only subList(0, 3), a view of the
            // first three albums, is handed to the inner adapter.
            type = 2;
            if (infoBean.getCount() <= 3) {
                SeachInexAadpter seachInexAadpter = new SeachInexAadpter(mContext, infoBean.getAlbumInfo(), 2,searchContent);
                holder.recyclerView.setAdapter(seachInexAadpter);
                holder.morebtn.setVisibility(View.INVISIBLE);
            } else {
                SeachInexAadpter seachInexAadpter = new SeachInexAadpter(mContext, infoBean.getAlbumInfo().subList(0, 3), 2,searchContent);
                holder.recyclerView.setAdapter(seachInexAadpter);
                holder.morebtn.setVisibility(View.VISIBLE);
                holder.searchname.setText("\u66f4\u591a"+infoBean.getModuleName()+"\u641c\u7d22\u7ed3\u679c");
            }
        } else if (infoBean.getModuleName().equals("健康计划")) {
            // Health plans (inner type 3) follow the same rule of the first three items plus a
            // "more" button.
            type = 3;
            if (infoBean.getCount() <= 3) {
                SeachInexAadpter seachInexAadpter = new SeachInexAadpter(mContext, infoBean.getHealthPlanInfo(), 3,searchContent);
                holder.recyclerView.setAdapter(seachInexAadpter);
                holder.morebtn.setVisibility(View.INVISIBLE);
            } else {
                SeachInexAadpter seachInexAadpter = new SeachInexAadpter(mContext, infoBean.getHealthPlanInfo().subList(0, 3), 3,searchContent);
                holder.recyclerView.setAdapter(seachInexAadpter);
                holder.morebtn.setVisibility(View.VISIBLE);
                holder.searchname.setText("\u66f4\u591a"+infoBean.getModuleName()+"\u641c\u7d22\u7ed3\u679c");
            }
        } else if (infoBean.getModuleName().equals("动作")) {
            // Types 5 to 9 all reach SeachInexAadpter's default branch, which inflates the
            // movement layout and binds elements as MissionInfoBean.
            type = 5;
            if (infoBean.getCount() <= 3) {
                SeachInexAadpter seachInexAadpter = new SeachInexAadpter(mContext, infoBean.getActionInfo(), 5,searchContent);
                holder.recyclerView.setAdapter(seachInexAadpter);
                holder.morebtn.setVisibility(View.INVISIBLE);
            } else {
                SeachInexAadpter seachInexAadpter = new SeachInexAadpter(mContext, infoBean.getActionInfo().subList(0, 3), 5,searchContent);
                holder.recyclerView.setAdapter(seachInexAadpter);
                holder.morebtn.setVisibility(View.VISIBLE);
                holder.searchname.setText("\u66f4\u591a"+infoBean.getModuleName()+"\u641c\u7d22\u7ed3\u679c");
            }
        } else if (infoBean.getModuleName().equals("经穴")) {
            type = 6;
            // This branch tests the list's own size with < 3 instead of getCount. With exactly
            // three items it takes the else path, passes all three through subList(0, 3) and shows
            // the button.
            if (infoBean.getAcupointInfo().size() < 3) {
                SeachInexAadpter seachInexAadpter = new SeachInexAadpter(mContext,infoBean.getAcupointInfo(), 6,searchContent);
                holder.recyclerView.setAdapter(seachInexAadpter);
                holder.morebtn.setVisibility(View.INVISIBLE);
            } else {
                SeachInexAadpter seachInexAadpter = new SeachInexAadpter(mContext, infoBean.getAcupointInfo().subList(0, 3), 6,searchContent);
                holder.recyclerView.setAdapter(seachInexAadpter);
                holder.morebtn.setVisibility(View.VISIBLE);
                holder.searchname.setText("\u66f4\u591a"+infoBean.getModuleName()+"\u641c\u7d22\u7ed3\u679c");
            }
        } else if (infoBean.getModuleName().equals("膳食")) {
            type = 7;
            if (infoBean.getCount() <= 3) {
                SeachInexAadpter seachInexAadpter = new SeachInexAadpter(mContext, infoBean.getFoodInfo(), 7,searchContent);
                holder.recyclerView.setAdapter(seachInexAadpter);
                holder.morebtn.setVisibility(View.INVISIBLE);
            } else {
                SeachInexAadpter seachInexAadpter = new SeachInexAadpter(mContext, infoBean.getFoodInfo().subList(0, 3), 7,searchContent);
                holder.recyclerView.setAdapter(seachInexAadpter);
                holder.morebtn.setVisibility(View.VISIBLE);
                holder.searchname.setText("\u66f4\u591a"+infoBean.getModuleName()+"\u641c\u7d22\u7ed3\u679c");
            }
        }else if (infoBean.getModuleName().equals("知识")) {
            type = 8;
            if (infoBean.getCount() <= 3) {
                SeachInexAadpter seachInexAadpter = new SeachInexAadpter(mContext, infoBean.getKnowledgeInfo(), 8,searchContent);
                holder.recyclerView.setAdapter(seachInexAadpter);
                holder.morebtn.setVisibility(View.INVISIBLE);
            } else {
                SeachInexAadpter seachInexAadpter = new SeachInexAadpter(mContext, infoBean.getKnowledgeInfo().subList(0, 3), 8,searchContent);
                holder.recyclerView.setAdapter(seachInexAadpter);
                holder.morebtn.setVisibility(View.VISIBLE);
                holder.searchname.setText("\u66f4\u591a"+infoBean.getModuleName()+"\u641c\u7d22\u7ed3\u679c");
            }
        }else if (infoBean.getModuleName().equals("听音")) {
            type = 9;
            if (infoBean.getCount() <= 3) {
                SeachInexAadpter seachInexAadpter = new SeachInexAadpter(mContext, infoBean.getMusicInfo(), 9,searchContent);
                holder.recyclerView.setAdapter(seachInexAadpter);
                holder.morebtn.setVisibility(View.INVISIBLE);
            } else {
                SeachInexAadpter seachInexAadpter = new SeachInexAadpter(mContext, infoBean.getMusicInfo().subList(0, 3), 9,searchContent);
                holder.recyclerView.setAdapter(seachInexAadpter);
                holder.morebtn.setVisibility(View.VISIBLE);
                holder.searchname.setText("\u66f4\u591a"+infoBean.getModuleName()+"\u641c\u7d22\u7ed3\u679c");
            }
        }


        // The click listener is an anonymous class and can only read effectively final locals, so
        // the final type is copied here.
        final int finalType = type;
        holder.morebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries only the module type, not the search text or the row position.
                MessageEvent messageEvent = new MessageEvent(800040);
                messageEvent.setIntdata(finalType);
                EventBus.getDefault().post(messageEvent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per module bean in the caller's list.
        return infoBeanList.size();
    }

    /**
     * Caches the nested list, the "more" button and its label, and the module title once per
     * inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        RelativeLayout morebtn;
        TextView searchname,itemname;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            morebtn = itemView.findViewById(R.id.id_search_more);
            searchname = itemView.findViewById(R.id.id_search_title);
            itemname= itemView.findViewById(R.id.id_item_name);
        }
    }

}
