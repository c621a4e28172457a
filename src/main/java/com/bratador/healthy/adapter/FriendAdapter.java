/*
 * Binds a list of Friend entries to item_people rows. Each row shows a name (a default label when
 * the name is empty or null), "ID: " followed by the sungo id, and one of two icons for chosen or
 * not chosen. A tap shows the chosen icon on that row and copies the row's displayed name and ID
 * text, the friend id and the position into static MyData fields. It also caches the name under
 * "people_nick_name" and posts MessageEvent 8010123 on EventBus so other screens can react. The
 * adapter keeps the caller's list reference rather than copying it, so later changes to the list
 * show up on rebind.
 */
package com.bratador.healthy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.bratador.base.application.MyApplication;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.MessageEvent;
import com.bratador.healthy.R;
import com.bratador.healthy.entity.Friend;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.ViewHolder>{
    private List<Friend> friendList;
    /**
     * Overwritten on every bind, so it holds the most recently bound friend rather than a
     * particular row's friend.
     */
    Friend friend;


    static class ViewHolder extends RecyclerView.ViewHolder{
        ConstraintLayout constraintLayout;
        TextView peopleNickname;
        TextView peopleNumber;
        ImageView peopleChooseStatus;
        ImageView peopleChooseNoStatus;
        public ViewHolder(View view){
            super(view);
            constraintLayout = (ConstraintLayout) view.findViewById(R.id.people_constraintLayout);
            peopleNickname = (TextView) view.findViewById(R.id.people_item_nickname);
            peopleNumber = (TextView) view.findViewById(R.id.people_item_number);
            peopleChooseStatus = (ImageView) view.findViewById(R.id.people_item_status);
            peopleChooseNoStatus = (ImageView) view.findViewById(R.id.people_item_no_status);
        }
    }
    public FriendAdapter(List<Friend> friendList) {
        this.friendList = friendList;
    }

    @Override
    public FriendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_people, parent, false);
        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.people_constraintLayout);
        // Padding is in raw pixels (10, 10, 10, 5) and is applied to each newly inflated row.
        constraintLayout.setPadding(10, 10, 10, 5);
        FriendAdapter.ViewHolder holder = new FriendAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(FriendAdapter.ViewHolder viewHolder, int i) {
        ACache ac = ACache.get(MyApplication.getContext());
        friend = friendList.get(i);
        String name = friend.getName();
        // "".equals(null) is false, so a null name still reaches the second check; both empty and
        // null names get the default label.
        if("".equals(name) || name==null){
            viewHolder.peopleNickname.setText("青禾健康新用户");
        }else{
            viewHolder.peopleNickname.setText(friend.getName());
        }

        viewHolder.peopleNumber.setText("ID: "+String.valueOf(friend.getSungoId()));
        if("0".equals(friend.getType())){
            viewHolder.peopleChooseStatus.setVisibility(View.GONE);
            viewHolder.peopleChooseNoStatus.setVisibility(View.VISIBLE);
        }else{

            viewHolder.peopleChooseStatus.setVisibility(View.VISIBLE);
            viewHolder.peopleChooseNoStatus.setVisibility(View.GONE);
        }
        // Copied into a local so the click listener keeps this row's id.
        long friendId = friend.getFriendId();
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.peopleChooseStatus.setVisibility(View.VISIBLE);
                viewHolder.peopleChooseNoStatus.setVisibility(View.GONE);
                XLog.e("Health_Housekeeper=====>", "咨询对象他人咨询点击事件...亲友备注名或昵称..."+ MyData.PEOPLE_CHOOSE_CONTENT+"......................");
                // Takes the displayed text, so a friend with no name stores the default label.
                MyData.PEOPLE_CHOOSE_CONTENT = viewHolder.peopleNickname.getText().toString();
                ac.put("people_nick_name",viewHolder.peopleNickname.getText().toString());
                XLog.e("Health_Housekeeper=====>", "咨询对象他人咨询点击事件...青禾ID..."+ MyData.PEOPLE_CHOOSE_SUNGO_ID+"......................");
                // Stores the text as shown, including its "ID: " prefix, for example "ID: 12345".
                MyData.PEOPLE_CHOOSE_SUNGO_ID = viewHolder.peopleNumber.getText().toString();

                MyData.PEOPLE_CHOOSE_FRIDND_ID = String.valueOf(friendId);

                // The position captured is the one this row had when it was bound.
                MyData.PEOPLE_DETAIL_INDEX = i;
                friend.setType(1);

                // Listeners recognise this selection by the code 8010123.
                MessageEvent messageEvent = new MessageEvent(8010123);
                EventBus.getDefault().post(messageEvent);
            }
        });
        // This check decides the icon each row finally shows when bound: only type "1" shows the
        // chosen icon.
        if("1".equals(friend.getType())){
            viewHolder.peopleChooseStatus.setVisibility(View.VISIBLE);
            viewHolder.peopleChooseNoStatus.setVisibility(View.GONE);
        }else{
            viewHolder.peopleChooseStatus.setVisibility(View.GONE);
            viewHolder.peopleChooseNoStatus.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return friendList.size();
    }
}
