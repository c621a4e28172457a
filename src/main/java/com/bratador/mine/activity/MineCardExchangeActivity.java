/*
 * Lists the user's coupon cards, redeems new ones from a typed code, and lets a listed card be
 * used. onCreate builds the empty list and requests it from "/user/coupon/exchangeList". duihuan
 * posts the code to "/user/coupon/redeemCoupon", userCard posts a card's id and code to
 * "/user/coupon/userCardVolume", and both reload the list after a "200" reply. A failed use opens
 * a failure dialog whose button calls getCustomer, which fetches customer-service numbers and
 * opens a chat. Every request sends the stored token as the Authorization header, and each parse
 * step runs inside a try that prints and swallows exceptions.
 */
package com.bratador.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.bean.ConfigUdeskBean;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.progress.BaseProgressDialog;
import com.bratador.base.progress.ProgressDialog;
import com.bratador.base.util.HealthHousekeeperUtilTwo;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.view.CardRuleDialog;
import com.bratador.mine.R;
import com.bratador.mine.adapter.CardAdapter;
import com.bratador.mine.bean.MineCardListResponse;
import com.bratador.mine.bean.MineCommonResponse;
import com.bratador.mine.bean.MineCusResponse;
import com.bratador.mine.widget.CardSuccessDialog;

import java.util.ArrayList;
import java.util.List;

public class MineCardExchangeActivity extends MyBaseActivity {
    private ImageView titleLeftView;
    private TextView centerView;
    private TextView titleRightView;
    RecyclerView recyclerView;
    /**
     * It is created with an empty list here and filled only through setDataList.
     */
    CardAdapter cardAdapter;

    TextView duihuanView;
    private EditText cardValEdit;

    /**
     * After a "200" list reply exactly one of these two is shown: this layout for a non-empty
     * list, noContentLayout otherwise.
     */
    private LinearLayout hasContentLayout;
    private LinearLayout noContentLayout;
    /**
     * Created in onCreate only after getCardList has started, which is fine because that request
     * never touches it. duihuan and userCard do use it, but they start only from clicks, which
     * come after onCreate.
     */
    private BaseProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_exchange);
        initView();
        getCardList();
        progressDialog =  new ProgressDialog(this);
    }
    private void initView(){
        titleLeftView =  findViewById(R.id.header_go_back_img);
        centerView =  findViewById(R.id.header_title);
        titleRightView = findViewById(R.id.header_share);
        recyclerView = findViewById(R.id.mine_card_recyclerView);
        duihuanView = findViewById(R.id.card_exchange_duihuan_view);
        cardValEdit = findViewById(R.id.card_exchange_duihuan_card_val_view);
        hasContentLayout = findViewById(R.id.card_content_layout);
        noContentLayout = findViewById(R.id.card_no_content_layout);

        // Records the click, with analytics errors swallowed, then runs the redeem request.
        duihuanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UmengUtils.commonEvent(MineCardExchangeActivity.this,"Exchange","兑换卡券");
                }catch (Exception e){
                    e.printStackTrace();
                }

                duihuan();
            }
        });
        titleRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UmengUtils.commonEvent(MineCardExchangeActivity.this,"Service_Regulations","使用规则");
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Shows the usage rules as a dialog over this screen rather than opening
                // MineCardRuleActivity.
                CardRuleDialog.MessageDialogBuilder(MineCardExchangeActivity.this);
            }
        });
        titleLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        centerView.setText("我的卡券");
        titleRightView.setText("使用规则");
        
        // The RecyclerView needs its layout manager and adapter before any data arrives, so it is
        // wired up empty and getCardList fills it later.
        List<MineCardListResponse.MineCardBean> listBean = new ArrayList<>();
        cardAdapter = new CardAdapter(this,listBean);
        LinearLayoutManager  linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(cardAdapter);
        
        // Clicking a card first shows its product name in CardSuccessDialog; userCard runs only
        // when that dialog's button is pressed.
        cardAdapter.setReportItemClick(new CardAdapter.ReportItemClick() {
            @Override
            public void itemClickBean(MineCardListResponse.MineCardBean data) {
                CardSuccessDialog.MessageDialogBuilder(MineCardExchangeActivity.this, data.getProductName(),
                        new CardSuccessDialog.DialogInterface() {
                    @Override
                    public void dialogClick() {
                        try {
                            UmengUtils.commonEvent(MineCardExchangeActivity.this,"Immediate_Use","立即使用");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                                userCard(data);
                            }
                        });

            }
        });

    }
    /**
     * Posts the card's id and redeem code as multipart form data. A "200" reply toasts success and
     * reloads the list, and any other code opens the failure dialog that leads to customer
     * service. A reply without a code throws on getCode().equals; the catch prints it and the
     * screen stays as it was.
     */
    private void userCard(MineCardListResponse.MineCardBean data){
        String token = (String) UserSPHelper.get(this, "token", "no");
        HttpParams params = new HttpParams();
        params.put("couponId",data.getId());
        params.put("redeemCode",data.getRedeemCode());

        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(Urls.BASE_URL_NEW + "/user/coupon/userCardVolume")
                .headers("Authorization", token)).tag(this))
                .params(params))
                .isMultipart(true))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String backVal = response.body();

                            Log.e("miencard", "backVal=" + backVal);
                            if (backVal != null) {
                                Gson gson = new Gson();
                                MineCommonResponse cartResponse;
                                try {
                                    cartResponse = gson.fromJson(backVal, MineCommonResponse.class);
                                    if (cartResponse != null) {
                                        // The code is compared as the string "200", so a numeric
                                        // or differently formatted code takes the failure branch.
                                        if (cartResponse.getCode().equals("200")){
                                            Toast.makeText(MineCardExchangeActivity.this,"使用成功",Toast.LENGTH_SHORT).show();
                                            getCardList();
                                        }else {
                                            CardSuccessDialog.MessageDialogFailBuilder( MineCardExchangeActivity.this,
                                                    new CardSuccessDialog.DialogInterface() {
                                                        @Override
                                                        public void dialogClick() {
                                                            try {
                                                                UmengUtils.commonEvent(MineCardExchangeActivity.this,
                                                                        "Immediate_Use_Service","立即使用-客服");
                                                            }catch (Exception e){
                                                                e.printStackTrace();
                                                            }

                                                            getCustomer(MineCardExchangeActivity.this);
                                                        }
                                                    });

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // onFinish runs after success and after failure, so the progress dialog is
                    // dismissed whatever the outcome.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        progressDialog.dismiss();
                    }
                });
    }
    // 获取客服号
    private static void getCustomer(Context context) {
        // Everything here is driven by the passed Context: the token and "userid" are read from
        // it, the request is tagged with it, and it is cast to Activity for the chat helper. A
        // non-Activity context therefore throws ClassCastException inside the try, and no chat
        // opens.
        String token = (String) UserSPHelper.get(context, "token", "no");
        // The value stored under "userid" is read with 0 as the default and cast to int before it
        // is sent as userId.
        int userId = (int) UserSPHelper.get(context,"userid",0);
        HttpParams params = new HttpParams();
        params.put("userId",userId);
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(Urls.BASE_URL_NEW + "/health/reserve/queryPubCustomerService")
                .headers("Authorization", token)).tag(context))
                .params(params))
                .isMultipart(true))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String backVal = response.body();
                            Log.e("miencard", "backVal=" + backVal);
                            if (backVal != null) {
                                Gson gson = new Gson();
                                MineCusResponse cartResponse;
                                try {
                                    cartResponse = gson.fromJson(backVal, MineCusResponse.class);
                                    if (cartResponse != null) {
                                        if (cartResponse.getCode().equals("200")){
                                            ConfigUdeskBean data = cartResponse.getData();
                                            if (data != null) {
                                                List<ConfigUdeskBean.ConfigInfoBean> configInfo = data.getConfigInfo();
                                                String groupNum = null;
                                                String serNum = null;
                                                // Scans the key/value config list. A later duplicate
                                                // key overwrites an earlier one, and a missing key
                                                // leaves its number null when it is passed on. For
                                                // [serviceNum=A, serviceGroupNum=B] this gives
                                                // serNum A and groupNum B, and entryChat then
                                                // receives B first, then A. A null list throws here
                                                // and is caught below.
                                                for (int i = 0; i < configInfo.size(); i++) {
                                                    String key = configInfo.get(i).getKey();

                                                    if ("serviceNum".equals(key)) {
                                                        serNum = configInfo.get(i).getValue();

                                                    }else if ("serviceGroupNum".equals(key)) {
                                                        groupNum = configInfo.get(i).getValue();

                                                    }
                                                }
                                                HealthHousekeeperUtilTwo thh = new HealthHousekeeperUtilTwo((Activity) context, context);
                                                thh.entryChat(groupNum, serNum, false,true);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Fetches the list with a GET that carries only the token header. A "200" reply with one or
     * more cards goes to setDataList, and a "200" with a null or empty list switches to the empty
     * layout; any other code leaves the screen unchanged. It runs from onCreate and again after
     * each successful use or redeem.
     */
    private void getCardList(){
        String token = (String) UserSPHelper.get(this, "token", "no");
        ((GetRequest) OkGo.get(Urls.BASE_URL_NEW + "/user/coupon/exchangeList")
                .headers("Authorization", token)
                .tag(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String backVal = response.body();
                            Log.e("cardexchange", "backVal=" + backVal);
                            if (backVal != null) {
                                Gson gson = new Gson();
                                MineCardListResponse cartResponse;
                                try {
                                    cartResponse = gson.fromJson(backVal, MineCardListResponse.class);
                                    if (cartResponse != null) {
                                        if (cartResponse.getCode().equals("200")){
                                            if (cartResponse.getData() != null && cartResponse.getData().size() > 0){
                                                setDataList(cartResponse.getData());
                                            }else {
                                                // On this path the adapter is left untouched; only
                                                // the layouts switch.
                                                hasContentLayout.setVisibility(View.GONE);
                                                noContentLayout.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
    /**
     * Shows the content layout and passes the list to the adapter through addAllData.
     */
    private void setDataList(List<MineCardListResponse.MineCardBean> dataList){
        hasContentLayout.setVisibility(View.VISIBLE);
        noContentLayout.setVisibility(View.GONE);
        cardAdapter.addAllData(dataList);
    }

    /**
     * Trims the typed code. toString never returns null, so the length check is what stops blank
     * or all-space input, which gets a toast and sends no request. A "200" reply reloads the list
     * and toasts success; any other code toasts the server's msg.
     */
    private void duihuan(){
        String token = (String) UserSPHelper.get(this, "token", "no");
        String cardVal = cardValEdit.getText().toString().trim();
        if (cardVal == null || cardVal.length() == 0){
            Toast.makeText(MineCardExchangeActivity.this, "请输入兑换码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown only after validation passes, and dismissed in onFinish on both success and
        // failure.
        progressDialog.show();
        HttpParams params = new HttpParams();
        params.put("redeemCode",cardVal);
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(Urls.BASE_URL_NEW + "/user/coupon/redeemCoupon")
                .headers("Authorization", token)).tag(this))
                .params(params))
                .isMultipart(true))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String backVal = response.body();

                            if (backVal != null) {
                                Gson gson = new Gson();
                                MineCommonResponse cartResponse;
                                try {
                                    cartResponse = gson.fromJson(backVal, MineCommonResponse.class);
                                    if (cartResponse != null) {
                                        // The list is reloaded before the toast, so the newly
                                        // redeemed card appears once that request answers.
                                        if (cartResponse.getCode().equals("200")){
                                            getCardList();
                                            Toast.makeText(MineCardExchangeActivity.this, "兑换成功，请在我的卡券中查看", Toast.LENGTH_SHORT).show();
                                        }else {
                                            Toast.makeText(MineCardExchangeActivity.this, cartResponse.getMsg(), Toast.LENGTH_SHORT).show();

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        progressDialog.dismiss();
                    }
                });
    }
}
