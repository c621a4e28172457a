/*
 * Drives a multiple-choice list that lives in the activity's layout. Item taps toggle the selected
 * flag on the shared answer list in place, the clear view resets every flag, and the sure view
 * submits the selected items. The answer whose type is "-1" is exclusive: picking it clears all
 * others, and picking any other clears it. Submission joins the selected types and numeric values,
 * in list order, into two comma-separated strings; with nothing selected it shows a toast instead.
 */
package com.bratador.base.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.base.R;
import com.bratador.base.adapter.PowerMutiAdapter;
import com.bratador.base.bean.GuidanceResponse;

import java.util.ArrayList;
import java.util.List;

public class PowerMutiDialog {

    public static void showView(Activity activity, final List<GuidanceResponse.GuidanceList> answer,
                                PowerMutiClick powerMutiClick){
        TextView  clearView = activity.findViewById(R.id.sigle_clear_view);
        TextView   sureView = activity.findViewById(R.id.sigle_sure_view);
        RecyclerView recyclerView = activity.findViewById(R.id.sigle_recyclerView);
        // The adapter reads the same list that changeState and clearState mutate, so each mutation
        // is followed by notifyDataSetChanged.
        PowerMutiAdapter powerSingleAdapter = new PowerMutiAdapter(answer);

        powerSingleAdapter.setGuideMsgItemClick(new PowerMutiAdapter.GuideMsgItemClick() {
            @Override
            public void itemClick(GuidanceResponse.GuidanceList guidanceList) {
                changeState(answer,guidanceList,powerSingleAdapter);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(powerSingleAdapter);


        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearState(answer,powerSingleAdapter);
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<GuidanceResponse.GuidanceList> selectDonList = checkSelectData(answer);
                if(selectDonList!=null && selectDonList.size()>0){
                    StringBuffer type = new StringBuffer();
                    StringBuffer numericValue = new StringBuffer();
                    for (int i=0;i<selectDonList.size();i++){
                        GuidanceResponse.GuidanceList guidanceList = selectDonList.get(i);
                        // The last item gets no trailing comma: types "1" and "3" with values 10
                        // and 30 produce "1,3" and "10,30".
                        if(i == (selectDonList.size()-1)) {
                            type.append(guidanceList.getType());
                            numericValue.append(guidanceList.getNumericValue());
                        }else {
                            type.append(guidanceList.getType()+",");
                            numericValue.append(guidanceList.getNumericValue()+",");
                        }
                    }
                    powerMutiClick.mutilSubmit(type.toString(),numericValue.toString());
                }else {
                    Toast.makeText(activity,"请选择答案",Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Returns a new list, empty if nothing is selected, holding only items whose selected flag is
     * exactly 1.
     */
    private static List<GuidanceResponse.GuidanceList> checkSelectData(List<GuidanceResponse.GuidanceList> answer) {
        List<GuidanceResponse.GuidanceList> selectAnswerList = new ArrayList<>();
        for (int i=0;i<answer.size();i++){
            GuidanceResponse.GuidanceList guidanceList = answer.get(i);
            if(guidanceList.getSelected()==1){
                selectAnswerList.add(guidanceList);
            }
        }
        return selectAnswerList;

    }

    //选中 "-1" 项时，先将所有项置为0；
    //选中其他项时，将 "-1" 项置为0；已选中的项再点击则取消
    private static void changeState(List<GuidanceResponse.GuidanceList> answer, final GuidanceResponse.GuidanceList changeItem, PowerMutiAdapter powerSingleAdapter) {
        for(int i=0;i<answer.size();i++){
            GuidanceResponse.GuidanceList guidanceList = answer.get(i);
                // Items are matched by type, not identity, so every item sharing the tapped type
                // is toggled; each item's type must be non-null.
                if(guidanceList.getType().equals(changeItem.getType())){
                    if(guidanceList.getType().equals("-1")){
                        if(guidanceList.getSelected()==1){
                            guidanceList.setSelected(0);
                        }else {
                            // Example with types "1", "2" and "-1", where 1 and 2 are selected:
                            // tapping "-1" clears all three, then selects "-1" alone.
                            clearNullState(answer);
                            guidanceList.setSelected(1);
                        }
                    }else {
                        if(guidanceList.getSelected()==1){
                            guidanceList.setSelected(0);
                        }else {
                            // Tapping "2" while "-1" is selected clears only "-1"; other
                            // selections stay, so several answers other than "-1" can be selected
                            // together.
                            clearOtherState(answer);
                            guidanceList.setSelected(1);
                        }
                    }

                }

        }
        powerSingleAdapter.notifyDataSetChanged();
    }

    /**
     * Deselects only the "-1" items and does not refresh the adapter; changeState refreshes once
     * after its loop.
     */
    public static void clearOtherState(List<GuidanceResponse.GuidanceList> answer) {
        for(int i=0;i<answer.size();i++) {
            GuidanceResponse.GuidanceList guidanceList = answer.get(i);
            if (guidanceList.getType().equals("-1")) {
                guidanceList.setSelected(0);
            }
        }
    }

    /**
     * Deselects every item, including "-1", without refreshing the adapter; changeState then
     * selects the tapped item.
     */
    public static void clearNullState(List<GuidanceResponse.GuidanceList> answer) {
        for(int i=0;i<answer.size();i++){
            GuidanceResponse.GuidanceList guidanceList = answer.get(i);
                guidanceList.setSelected(0);
        }
    }

    //重置，所有的选择全部为0
    public static void clearState(List<GuidanceResponse.GuidanceList> answer, PowerMutiAdapter powerSingleAdapter) {
        for(int i=0;i<answer.size();i++){
            GuidanceResponse.GuidanceList guidanceList = answer.get(i);
            guidanceList.setSelected(0);
        }
        powerSingleAdapter.notifyDataSetChanged();
    }



    /**
     * Receives the two comma-joined strings built on submit.
     */
    public interface PowerMutiClick{
        void mutilSubmit(String type,String numericValue);
    }
}
