/*
 * Shows one group's questions as selectable chips and reports a pick. Each bind resets the chip to
 * the unselected style, then restyles it as selected when the question's type is "1". A tap styles
 * the chip as selected and stores its text in MyData and in the cache under question_title. It
 * also stores the group and item indexes in MyData, sets the question's type to 1 and posts
 * MessageEvent 801012 on the default EventBus.
 */
package com.bratador.healthy.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.base.application.MyApplication;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.MessageEvent;
import com.bratador.healthy.R;
import com.bratador.healthy.entity.Question;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {


    private List<Question> questionList;
    /**
     * Index of this group in the outer list, set by QuestionTypeAdapter and copied to
     * MyData.QUESTION_TYPE_INDEX on a tap.
     */
    private int typePosition;
    public static HashMap<Integer, Boolean> isSelected;
    Question question;


    public QuestionAdapter(List<Question> list, int typePosition) {
        questionList = list;
        this.typePosition = typePosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_question, viewGroup, false);

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.question_linearlayout);
        // The padding is in raw pixels and is applied once per created view.
        linearLayout.setPadding(10, 10, 10, 5);


        ViewHolder viewHolder = new ViewHolder(view);


        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        final ACache aCache = ACache.get(MyApplication.getContext());
        // Copied into a final local so the listener can record the index this holder had at bind
        // time.
        final int position = i;
        final Question question = questionList.get(position);
        this.question = question;
        viewHolder.QuestionTitle.setText(question.getTitle());
        // Holders are recycled, so the look is reset first; the type check below decides the final
        // style.
        viewHolder.QuestionTitle.setBackgroundResource(R.drawable.round_greyc_5dp);
        viewHolder.QuestionTitle.setTextColor(Color.parseColor("#999999"));
        viewHolder.questionChooseStatus.setVisibility(View.GONE);
        // A new listener replaces the old one on every bind, so it always captures the current
        // question and position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.QuestionTitle.setBackgroundResource(R.drawable.round_bluec_5dp);
                viewHolder.QuestionTitle.setTextColor(Color.parseColor("#1BAEBA"));
                viewHolder.questionChooseStatus.setVisibility(View.VISIBLE);
                // The choice is kept in shared static fields and the cache rather than in the
                // adapter, so whoever handles event 801012 reads it from there.
                MyData.QUESTION_CHOOSE_CONTENT = viewHolder.QuestionTitle.getText().toString();
                aCache.put("question_title", viewHolder.QuestionTitle.getText().toString());
                MyData.QUESTION_TYPE_INDEX = typePosition;
                MyData.QUESTION_DETAIL_INDEX = position;
                // Changes the model, so a later rebind of this row shows it as selected.
                question.setType(1);
                MessageEvent msg = new MessageEvent(801012);
                EventBus.getDefault().post(msg);
            }
        });


        // The style follows the model's type, so a recycled holder shows the state of the question
        // it now holds.
        if ("1".equals(question.getType())) {
            viewHolder.QuestionTitle.setBackgroundResource(R.drawable.round_bluec_5dp);
            viewHolder.QuestionTitle.setTextColor(Color.parseColor("#1BAEBA"));
            viewHolder.questionChooseStatus.setVisibility(View.VISIBLE);

        } else {

            viewHolder.QuestionTitle.setBackgroundResource(R.drawable.round_greyc_5dp);
            viewHolder.QuestionTitle.setTextColor(Color.parseColor("#999999"));
            viewHolder.questionChooseStatus.setVisibility(View.GONE);
        }


    }


    @Override
    public int getItemCount() {
        return questionList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView QuestionTitle;
        LinearLayout linearLayout;
        ImageView questionChooseStatus;

        public ViewHolder(@NonNull View view) {
            super(view);
            linearLayout = (LinearLayout) view.findViewById(R.id.question_linearlayout);
            QuestionTitle = (TextView) view.findViewById(R.id.question_item_title);
            questionChooseStatus = (ImageView) view.findViewById(R.id.question_item_status);
        }
    }


}
