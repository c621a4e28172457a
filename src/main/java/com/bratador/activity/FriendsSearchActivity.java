/*
 * Lets the user search for a friend by entered text and lists the matches. Tapping the search row
 * sends the text through CommUtil with request code 50007002. The reply comes back to the handler
 * as a JSON string, and Gson parses it into FriendsSearchBean. Its friend list refills datalist
 * for the FriendSearchAdapter and decides whether the error view shows. The same handler is given
 * to the adapter, and a message with code 50007101 reruns the last search. A TextWatcher shows the
 * clear button only while the field has text.
 */
package com.bratador.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratador.adapter.FriendSearchAdapter;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.bean.FriendsSearchBean;
import com.bratador.friends.R;

import java.util.ArrayList;
import java.util.List;

public class FriendsSearchActivity extends MyBaseActivity {
    RelativeLayout titleBack;
    TextView headerTitletx;
    TextView titleRighttx;
    LinearLayout idPromotedSearchly;
    ImageView idPromotedSearchimg;
    EditText idSearchEdit;
    ImageView idPromotedX;
    RelativeLayout idSearchLy;
    LinearLayout idLayoutHeader;
    RecyclerView recyclerViewSearchList;
    FriendSearchAdapter adapter;
    /**
     * Text of the last search request; it stays null until the search row is first tapped and is
     * reused when the handler reruns a search.
     */
    String id_2;
    RelativeLayout ivError;
    /**
     * Backing list handed to the adapter; the handler clears and refills this same object instead
     * of assigning a new list.
     */
    private List<FriendsSearchBean.FriendBean> datalist = new ArrayList<FriendsSearchBean.FriendBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_add);

        initview();

    }

    private void initview() {
        titleBack = findViewById(R.id.title_back);
        headerTitletx = findViewById(R.id.header_titletx);
        titleRighttx = findViewById(R.id.title_righttx);
        idPromotedSearchimg = findViewById(R.id.id_promoted_searchimg);
        idSearchEdit = findViewById(R.id.id_search_edit);

        TextChange textChange = new TextChange();

        idSearchEdit.addTextChangedListener(textChange);


        idPromotedX = findViewById(R.id.id_promoted_x);
        idPromotedSearchly = findViewById(R.id.id_promoted_searchly);
        idSearchLy = findViewById(R.id.id_search_ly);
        idLayoutHeader = findViewById(R.id.id_layout_header);
        recyclerViewSearchList = findViewById(R.id.recyclerView_search_list);
        headerTitletx.setText("添加亲友");
        recyclerViewSearchList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // handler is a field initializer, so it is already set here even though it is declared
        // further down; the adapter receives it together with datalist.
        adapter = new FriendSearchAdapter(getApplicationContext(), handler, datalist);
        recyclerViewSearchList.setAdapter(adapter);

        ivError = findViewById(R.id.id_img_error);

        idPromotedX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires TextChange, which hides this clear button again.
                idSearchEdit.setText("");
            }
        });

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        idSearchLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics call is guarded so that any exception it throws is only printed
                // and the search below still runs.
                try {
                    UmengUtils.commonEvent(FriendsSearchActivity.this, "FamilyPlus_Search_Click", "搜索");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                id_2 = idSearchEdit.getText().toString();
                // Only an exactly empty string stops the request, and text with spaces is sent
                // unchanged. Example: "" shows the prompt toast, while "138" starts a search with
                // code 50007002.
                if ("".equals(id_2)) {
                    ToastUtil.showText("请输入亲友手机号或松果ID");
                } else {
                    CommUtil.getDefault().SearchFriendsListData(handler, id_2, 50007002);
                }
            }
        });


    }




    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Reply to a search. Gson returns null for an empty reply, which is treated like an
            // empty list: a toast appears and the error view shows. Any non-empty friend list
            // hides the error view.
            if (msg.what == 50007002) {
                String resultString = (String) msg.obj;
                Gson gson = new Gson();
                FriendsSearchBean bean = gson.fromJson(resultString, FriendsSearchBean.class);
                if (bean != null && bean.getFriend() != null && bean.getFriend().size() != 0) {
                    ivError.setVisibility(View.GONE);
                } else {
                    // Duration 1 is the value of Toast.LENGTH_LONG.
                    Toast.makeText(FriendsSearchActivity.this, "亲友不存在~", 1).show();
                    ivError.setVisibility(View.VISIBLE);
                }
                // The list is cleared on every reply, so a search that finds nothing also removes
                // the results shown before it.
                datalist.clear();
                if (bean != null && bean.getFriend() != null) {
                    datalist.addAll(bean.getFriend());
                }
                adapter.notifyDataSetChanged();
            }else if(msg.what==50007101){
                // Reruns the search with the stored id_2 and the same reply code, so the result
                // lands in the branch above.
                CommUtil.getDefault().SearchFriendsListData(handler, id_2, 50007002);
            }

            // Every message, handled or not, is then passed on to MyHandler.
            super.handleMessage(msg);
        }
    };

    /**
     * Only afterTextChanged acts: it sets the clear button's visibility from whether the field is
     * empty.
     */
    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field rather than s; both hold the same text here. Example: typing "1"
            // gives length 1 and shows the button, and deleting it back to length 0 hides it.
            boolean flag = idSearchEdit.getText().length() > 0;
            if (flag) {
                idPromotedX.setVisibility(View.VISIBLE);

            } else {
                idPromotedX.setVisibility(View.GONE);
            }
        }
    }


}
