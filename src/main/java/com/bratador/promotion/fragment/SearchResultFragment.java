/*
 * Lists search results in a vertical RecyclerView through SearchResultAdapter. The adapter
 * receives the result beans and the search text taken in the constructor. Both values are kept
 * only in fields, so the no-arg constructor leaves them null until the view is built.
 */
package com.bratador.promotion.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.promotion.R;
import com.bratador.promotion.adapter.SearchResultAdapter;
import com.bratador.promotion.bean.SearchMainBean;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends Fragment {
    List<SearchMainBean.InfoBean> infoBeanList;
    RecyclerView recyclerView;
    String searchContent;

    /**
     * The list reference is stored as given, and the adapter later receives that same reference.
     */
    public SearchResultFragment(List<SearchMainBean.InfoBean> infoBeanList,String searchContent) {
        this.infoBeanList=infoBeanList;
        this.searchContent=searchContent;
    }
    public SearchResultFragment(){
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promote_searchresult, container, false);

        initview(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    private void initview(View view) {
        recyclerView=view.findViewById(R.id.recyclerView3);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // A null list is swapped for an empty one before the adapter is built, so the adapter
        // always gets a list and shows no rows in that case. Both branches then bind the same kind
        // of adapter.
        if(infoBeanList==null){
            infoBeanList=new ArrayList<>();
            SearchResultAdapter adapter = new SearchResultAdapter(getContext(), infoBeanList,searchContent);
            recyclerView.setAdapter(adapter);
        }else{
            SearchResultAdapter adapter = new SearchResultAdapter(getContext(), infoBeanList,searchContent);
            recyclerView.setAdapter(adapter);
        }


    }

}
