/*
 * Same list, clear and submit flow as PowerMutiDialog, but with no exclusive answer and a cap of
 * three selections. The cap is tracked in the static selectCount. showView and clearState reset it
 * to 0, and changeState moves it by one per toggle, so it assumes every item is unselected when
 * showView runs. Submission joins the selected types and numeric values into comma-separated
 * strings in list order.
 */
package com.bratador.base.view;

import android.app.Activity;
import android.util.Log;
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

/**
 * 1）最多选择3个选项；
 *
 */


public class PowerMutiInterestDialog {

    /**
     * Shared by all calls because it is static; a second showView call resets the count for
     * whichever list is shown last.
     */
    static int selectCount;
    public static void showView(Activity activity, final List<GuidanceResponse.GuidanceList> answer,
                                PowerMutiClick powerMutiClick){
        TextView  clearView = activity.findViewById(R.id.sigle_clear_view);
        TextView   sureView = activity.findViewById(R.id.sigle_sure_view);
        RecyclerView recyclerView = activity.findViewById(R.id.sigle_recyclerView);

        Log.e("datttttt","answer.size()="+answer.size());

        // Reset without reading the items' flags, so an item already selected in answer is not
        // counted.
        selectCount = 0;
        PowerMutiAdapter powerSingleAdapter = new PowerMutiAdapter(answer);

        powerSingleAdapter.setGuideMsgItemClick(new PowerMutiAdapter.GuideMsgItemClick() {
            @Override
            public void itemClick(GuidanceResponse.GuidanceList guidanceList) {
                changeState(activity,answer,guidanceList,powerSingleAdapter);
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
                // checkSelectData never returns null, so only an empty selection reaches the
                // toast.
                if(selectDonList!=null && selectDonList.size()>0){
                    StringBuffer type = new StringBuffer();
                    StringBuffer numericValue = new StringBuffer();
                    for (int i=0;i<selectDonList.size();i++){
                        GuidanceResponse.GuidanceList guidanceList = selectDonList.get(i);
                        // Selected types "2" and "5" with values 20 and 50 give "2,5" and "20,50".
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

    //切换点击项的选中状态，已选满3个时不再选中新的项
    private static void changeState(Activity activity,List<GuidanceResponse.GuidanceList> answer,
                                    final GuidanceResponse.GuidanceList changeItem,
                                    PowerMutiAdapter powerSingleAdapter) {
        for(int i=0;i<answer.size();i++){
            GuidanceResponse.GuidanceList guidanceList = answer.get(i);
            // Matched by type, so each item sharing the tapped type is toggled and counted
            // separately; types must be non-null.
            if(guidanceList.getType().equals(changeItem.getType())){
                    if(guidanceList.getSelected()==1){
                        guidanceList.setSelected(0);
                        selectCount-=1;
                    }else {
                        // Example: with 3 selected, tapping an unselected item shows the toast and
                        // leaves the flags and count unchanged; tapping a selected one first drops
                        // the count to 2, and a new pick is then allowed.
                        if(selectCount==3){
                            Toast.makeText(activity,"最多只能选择3个",Toast.LENGTH_SHORT).show();
                            // break ends the loop, but the adapter refresh below still runs.
                            break;
                        }else {
                            guidanceList.setSelected(1);
                            selectCount+=1;
                        }
                    }
                }
        }
        powerSingleAdapter.notifyDataSetChanged();
    }

    //重置，所有的选择全部为0
    public static void clearState(List<GuidanceResponse.GuidanceList> answer, PowerMutiAdapter powerSingleAdapter) {
        for(int i=0;i<answer.size();i++){
            GuidanceResponse.GuidanceList guidanceList = answer.get(i);
            guidanceList.setSelected(0);
            Log.e("guideMsgAnswer","guideMsgAnswer="+guidanceList.toString());
        }
        // Keeps the count in step with the flags just cleared; without it the cap would stay
        // reached after a reset.
        selectCount = 0;
        powerSingleAdapter.notifyDataSetChanged();
    }



    /**
     * Declared separately from PowerMutiDialog's interface, though it has the same method.
     */
    public interface PowerMutiClick{
        void mutilSubmit(String type,String numericValue);
    }
}
