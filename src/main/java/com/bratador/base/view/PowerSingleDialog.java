/*
 * Drives a single-choice answer list laid out inside the activity. showVisible binds the given
 * GuidanceList items to a RecyclerView through PowerSingleAdapter and wires the clear and confirm
 * buttons. Selection lives in each item's selected field, 1 for chosen and 0 for not. changeState
 * and clearState rewrite that field across the whole list and refresh the adapter. On confirm, the
 * first item with selected 1 goes to singleSubmit, or a toast asks for an answer. The list is
 * changed in place, so the caller's items keep the selection afterwards.
 */
package com.bratador.base.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.base.R;
import com.bratador.base.adapter.PowerSingleAdapter;
import com.bratador.base.bean.GuidanceResponse;

import java.util.List;

//单选
public class PowerSingleDialog {
    private static PopupWindow popupWindow;

    private View contentView;
    public interface PowerSingleClick{
        void singleSubmit(GuidanceResponse.GuidanceList guideMsgAnswerList);
    }

    /**
     * The activity layout must contain the sigle_ views. The same answer list is shared by the
     * adapter and all three handlers, so every change they make is visible to the others.
     */
    public static void showVisible(Activity context, List<GuidanceResponse.GuidanceList> answer ,PowerSingleClick powerSingleClick){
        TextView clear_view_two=context.findViewById(R.id.sigle_clear_view_two);
        TextView sure_view_two=context.findViewById(R.id.sigle_sure_view_two);
        RecyclerView recyclerView=context.findViewById(R.id.sigle_recyclerView_two);
        PowerSingleAdapter powerSingleAdapter = new PowerSingleAdapter(answer);
        powerSingleAdapter.setGuideMsgItemClick(new PowerSingleAdapter.GuideMsgItemClick() {
            @Override
            public void itemClick(GuidanceResponse.GuidanceList guideMsgAnswerList) {
                // A tapped row is not toggled by itself; the whole list is recomputed from the
                // tapped item.
                changeState(answer,guideMsgAnswerList,powerSingleAdapter);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(powerSingleAdapter);
        clear_view_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearState(answer,powerSingleAdapter);
            }
        });
        sure_view_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Reads the selection at tap time, so a clear followed by confirm shows the toast.
               GuidanceResponse.GuidanceList guideMsgAnswerList = checkSelectData(answer);
                if(guideMsgAnswerList != null){
                    Log.e("informationGuidance",guideMsgAnswerList.toString());
                    powerSingleClick.singleSubmit(guideMsgAnswerList);
                }else{
                    Toast.makeText(context, "请选择答案", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Marks as selected every item whose type equals the tapped item's type and clears the rest.
     * Items that share a type are selected together: for types A, B, A with A tapped, selected
     * becomes 1, 0, 1. Types must be non-null, because equals is called on them.
     */
    private static void changeState(List<GuidanceResponse.GuidanceList> answer,GuidanceResponse.GuidanceList guideMsgAnswerList ,PowerSingleAdapter powerSingleAdapter){
        GuidanceResponse.GuidanceList answers;
        for (int i=0;i<answer.size();i++){
            answers = answer.get(i);
            Log.e("guideMsgAnswer","guideMsgAnswer="+answers.toString());
            if (answers.getType().equals(guideMsgAnswerList.getType())){
                answers.setSelected(1);
            }else{
                answers.setSelected(0);
            }
        }
        // A full refresh is needed, since any row's state may have changed.
        powerSingleAdapter.notifyDataSetChanged();
    }

    /**
     * Sets every item to 0, so confirm reports nothing until a new choice is made.
     */
    public static void clearState(List<GuidanceResponse.GuidanceList> answer,PowerSingleAdapter powerSingleAdapter){
        for (int i=0;i<answer.size();i++){
            GuidanceResponse.GuidanceList answers = answer.get(i);
            answers.setSelected(0);
            Log.e("guideMsgAnswer","guideMsgAnswer="+answers.toString());
        }
        powerSingleAdapter.notifyDataSetChanged();
    }

    /**
     * Does a linear scan for the first item with selected 1. When several share the chosen type,
     * the earliest in list order wins. An empty list or no selection returns null.
     */
    private static GuidanceResponse.GuidanceList  checkSelectData(List<GuidanceResponse.GuidanceList> answer){
        for (int i=0;i<answer.size();i++){
            GuidanceResponse.GuidanceList answers = answer.get(i);
            //已选择
            if (answers.getSelected() == 1){
                return answers;
                }
            }
        return null;
        }



}
