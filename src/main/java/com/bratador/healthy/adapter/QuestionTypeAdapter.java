/*
 * Lists question groups, each with a title and a nested three-column grid of its questions. Every
 * bind builds a new QuestionAdapter from the group's questions and passes the group position,
 * which that adapter writes to MyData when a question is picked.
 */
package com.bratador.healthy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.healthy.R;
import com.bratador.healthy.entity.QuestionTittle;

import java.util.List;

public class QuestionTypeAdapter extends RecyclerView.Adapter<QuestionTypeAdapter.ViewHolder> {


    private List<QuestionTittle> QuestionTitleList;

    public QuestionTypeAdapter(List<QuestionTittle> list) {

        QuestionTitleList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_question_type, viewGroup, false);


        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        int position = i;
        QuestionTittle questionTitle = QuestionTitleList.get(position);
        // The group title is shown with one trailing space.
        viewHolder.questionTitle.setText(questionTitle.getTitle()+" ");
        RecyclerView recyclerView = viewHolder.rvQuestionList;
        // A fresh adapter and GridLayoutManager are set on each bind, so a recycled row shows only
        // the group now bound, laid out in 3 columns.
        QuestionAdapter questionAdapter = new QuestionAdapter(questionTitle.getQuestions(), position);
        recyclerView.setLayoutManager(new GridLayoutManager(viewHolder.questionTitle.getContext(), 3));
        recyclerView.setAdapter(questionAdapter);


    }


    @Override
    public int getItemCount() {
        return QuestionTitleList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView questionTitle;
        RecyclerView rvQuestionList;
        LinearLayout linearLayout;

        public ViewHolder(@NonNull View view) {
            super(view);
            linearLayout = (LinearLayout) view.findViewById(R.id.question_type_linearlayout);
            questionTitle = (TextView) view.findViewById(R.id.id_question_detail_title);
            rvQuestionList = (RecyclerView) view.findViewById(R.id.id_question_detail_list);

        }
    }


}
