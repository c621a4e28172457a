/*
 * Drives the user profile tab: it binds the header, membership card and menu rows, fills them from
 * a personal-info object, and routes taps to other screens. On first view creation, and again on
 * RefreshEvent, on being shown and on resume after being shown, initData uses the ACache copy of
 * the info or asks CommUtil for it, and the reply returns through the handler as a JSON string.
 * loading draws the info and writes several values into UserSPHelper preferences; the membership
 * click routing later reads one of them back. EventBus messages can force a refetch, update the
 * message dot or log out. goLogout wipes caches, files, the BLE link and preferences before it
 * opens the login screen.
 */
package com.bratador.mine.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bratador.base.activity.NetChangeActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.dialog.DialogUtilKt;
import com.bratador.base.event.MsgEvent;
import com.bratador.base.event.RefreshEvent;
import com.bratador.base.fragment.MyFragment;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.permission.PermissionManager;
import com.bratador.base.util.ACache;
import com.bratador.base.util.FileUtil;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base_base.sp.SaveKV;
import com.bratador.bluetooth.ConnectState;
import com.bratador.bluetooth.DeviceType;
import com.bratador.bluetooth.IBleService;
import com.bratador.device_holder.IDeviceService;
import com.bratador.device_holder.operate.activity.DeviceMainActivity;
import com.bratador.device_holder.operate.activity.DeviceMainTwoActivity;
import com.bratador.mine.R;
import com.bratador.mine.activity.LoginActivity;
import com.bratador.mine.activity.MineAboutUsActivity;
import com.bratador.mine.activity.MineArchivesWebActivity;
import com.bratador.mine.activity.MineCardExchangeActivity;
import com.bratador.mine.activity.MineEditActivity;
import com.bratador.mine.activity.MineFunctionActivity;
import com.bratador.mine.activity.MineReportActivity;
import com.bratador.mine.activity.MineVipActivity;
import com.bratador.mine.activity.MineVipCenterActivity;
import com.bratador.mine.activity.MineVipCenterTwoActivity;
import com.bratador.mine.activity.MineVipNew;
import com.bratador.mine.activity.MineVipReNewCenterActivity;
import com.bratador.mine.activity.MineWechatActivity;
import com.bratador.mine.activity.ScanCodeActivity;
import com.bratador.mine.bean.PersonalInfo;
import com.bratador.mine.bean.VersionData;
import com.bratador.mine.bean.VersionMessage;
import com.bratador.equity.bean.YouZanCookie;
import com.bratador.upgrade.UpgradeManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so that most rows wired in initBtn share one dispatcher,
 * onClick, which turns view ids into the string tags handled by initView(String).
 */
public class MineFragment2 extends MyFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; it is replaced each time onCreateView runs.
     */
    View view;


    /**
     * Cache opened in initView. It holds AC_PERSONAL_INFO and is cleared on logout, so it must be
     * set before initData runs.
     */
    private ACache ac;
    private AlertDialog.Builder builder;
    private PersonalInfo personalInfo;
    private TextView connectView;
    /**
     * Set by onHiddenChanged. While true, onResume calls initData again, so resume refreshes only
     * after the fragment has been shown through show/hide.
     */
    private boolean isShowing = false;
    ImageView privaceSignView;
    private ConstraintLayout scanLayout, myDeviceLayout, reportLayout, netChangeLayout;
    private PersonalInfo.MemberBean memberBean;
    /**
     * Limits the initData call in onCreateView to the first view this instance creates. Later
     * views get fresh data only through events, onHiddenChanged or onResume.
     */
    private boolean isFirstRun = true;
    private TextView memeberContentView, tvNickname, tvAuthStatus, tvSungoId;
    private RoundedImageView ivIcon;
    private ImageView memberVipSignImg, msgRedSignView;

    /**
     * Taken once when the fragment is built and used for the device type and for disconnecting;
     * the device click handler calls IBleService.getImpl() again for the connect state.
     */
    private IBleService bleService = IBleService.getImpl();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Paired with unregister in onDestroyView, so each created view has exactly one
        // registration; EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);

        // Must run before initData, because loading writes into the views found in initBtn and
        // initData reads through ac.
        initView(view);
        if (isFirstRun) {
            isFirstRun = false;
            initData();
        }
        return view;
    }


    public void initView(View view) {

        ac = ACache.get(getContext());

        // Finds every view and attaches the click handlers; loading depends on these fields being
        // set.
        initBtn(view);


    }

    /**
     * Takes the cached info unless the global reload flag is set. Otherwise it sends an async
     * request tagged 50005001, and the handler later parses the reply, caches it and calls
     * loading. Any exception, including one thrown inside loading, is printed and swallowed, which
     * leaves versionCode unset.
     */
    private void initData() {
        try {
            personalInfo = (PersonalInfo) ac.getAsObject("AC_PERSONAL_INFO");
            // The flag is cleared as soon as the request is sent, not when the reply comes, so a
            // second initData before the reply arrives finds no reload flag and uses whatever the
            // cache holds.
            if (personalInfo == null || MyData.IS_RELOAD_PERSONAL_INFO) {
                CommUtil.getDefault().getPersonalInfo(handler, 50005001);
                MyData.IS_RELOAD_PERSONAL_INFO = false;
            } else {
                // Cached path: the views are filled at once, with no network call.
                loading(personalInfo);
            }
            // getVersionCode throws a checked exception, which is one reason this method is
            // wrapped in a try.
            versionCode = String.valueOf(getVersionCode());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one PersonalInfo into the header and membership card. Missing avatar or nickname falls
     * back to WeChat values that UserSPHelper stores with "no" as the absent marker. Along the way
     * it copies values into MyData globals and preferences.
     */
    private void loading(PersonalInfo info) {
        memberBean = info.getMember();
        // The global VIP status is updated before any view is touched, so it holds even if a later
        // step throws.
        MyData.USER_VIP_STATUS = memberBean.getMemberStatus();

        // A null or empty head portrait falls back to the saved WeChat avatar URL. If that is also
        // "no", ivIcon keeps whatever it last showed and mineheaderimg is not written.
        if (info.getHeadPortrait() == null || "".equals(info.getHeadPortrait()) || info.getHeadPortrait().isEmpty()) {
            String wxhtoimg = (String) UserSPHelper.get(getContext(), "weixinhearurl", "no");
            if (!wxhtoimg.equals("no")) {
                Log.e("pad_blue", "...mine..fragment..weixin...=" + wxhtoimg);
                Glide.with(getContext()).load(wxhtoimg).into(ivIcon);
                UserSPHelper.setParam(getContext(), "mineheaderimg", wxhtoimg);
            }
        } else {
            MyData.USER_HEAD = info.getHeadPortrait();
            UserSPHelper.setParam(getContext(), "mineheaderimg", info.getHeadPortrait());
            Log.e("pad_blue", "...mine..fragment=" + info.getHeadPortrait());
            Glide.with(getContext()).load(info.getHeadPortrait()).into(ivIcon);
        }

        // An empty nickname shows the WeChat name, or the fixed placeholder when there is none,
        // and the global nickname takes the text actually displayed.
        if (info.getNickname() == null || "".equals(info.getNickname())) {
            String wxName = (String) UserSPHelper.get(getContext(), "weixinname", "no");
            if (!wxName.equals("no")) {
                tvNickname.setText(wxName);
                UserSPHelper.setParam(getContext(), "mineheadername", wxName);
            } else {
                tvNickname.setText("松果健康新用户");
                UserSPHelper.setParam(getContext(), "mineheadername", "松果健康新用户");
            }
            MyData.USER_NICKNAME = tvNickname.getText().toString();
        } else {

            // When the server returns the fixed placeholder nickname, a saved WeChat name replaces
            // it on screen. MyData.USER_NICKNAME still receives the server value below.
            if (info.getNickname().equals("松果健康新用户")) {
                String wxName = (String) UserSPHelper.get(getContext(), "weixinname", "no");
                if (!wxName.equals("no")) {
                    tvNickname.setText(wxName);
                    UserSPHelper.setParam(getContext(), "mineheadername", wxName);
                } else {
                    tvNickname.setText("松果健康新用户");
                    UserSPHelper.setParam(getContext(), "mineheadername", "松果健康新用户");
                }
            } else {
                tvNickname.setText(info.getNickname());
                UserSPHelper.setParam(getContext(), "mineheadername", info.getNickname());
            }
            MyData.USER_NICKNAME = info.getNickname();
        }
        // A sungoId of 0 shows a masked ID. For example, 12345 renders as the ID prefix followed
        // by 12345.
        if (info != null && info.getSungoId() != 0) {
            tvSungoId.setText("松果ID:" + String.valueOf(info.getSungoId()));
        } else {
            tvSungoId.setText("松果ID:*********");
        }
        // newviplevel is read back by the membership click in initView("myVip") to choose between
        // the two sets of VIP screens.
        UserSPHelper.setParam(getContext(), "oldviplevel", memberBean.getMemberStatus());
        UserSPHelper.setParam(getContext(), "newviplevel", memberBean.getMedicalStatus());

        UserSPHelper.setParam(getContext(), "oldExpireday", memberBean.getExpiringDay());
        // Medical status "0" hides the report row and labels the card by memberStatus alone. A
        // status outside 0, 1 and 2 leaves the previous label and icon in place.
        if (memberBean.getMedicalStatus().equals("0")) {

            reportLayout.setVisibility(View.GONE);

            switch (memberBean.getMemberStatus()) {
                case "0":
                    memeberContentView.setText("立即开通");
                    memberVipSignImg.setImageResource(R.mipmap.header_top_left_sign_three);
                    break;
                case "1":
                    memeberContentView.setText("普通会员");
                    memberVipSignImg.setImageResource(R.mipmap.header_top_left_sign_one);
                    try {
                        UserSPHelper.setParam(getContext(), "expiredateval", memberBean.getExpiringDate());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "2":
                    try {
                        // The expired label appends expiringDay; for example, 5 gives the expired
                        // prefix followed by "5" and the day suffix.
                        memeberContentView.setText("已过期" + memberBean.getExpiringDay() + "天");
                        memberVipSignImg.setImageResource(R.mipmap.header_top_left_sign_two);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            // For any other medical status, the report row appears only when a member type is
            // present. An active member with type "1" gets one background, and any other type
            // value gets the second.
            if (memberBean.getMedicalStatusYesMemberType() != null) {
                reportLayout.setVisibility(View.VISIBLE);
                if (memberBean.getMemberStatus().equals("1")) {
                    if (memberBean.getMedicalStatusYesMemberType().equals("1")) {
                        layoutMember.setBackgroundResource(R.mipmap.mine_vip_center_xy_bg_img);
                        memberVipSignImg.setImageResource(R.mipmap.header_top_left_sign_one);
                        memeberContentView.setText("祥云级健康保障服务");
                        memeberContentView.setTextColor(Color.parseColor("#896C35"));

                    } else {
                        layoutMember.setBackgroundResource(R.mipmap.mine_vip_center_ry_bg_img);
                        memberVipSignImg.setImageResource(R.mipmap.header_top_left_sign_ten);
                        memeberContentView.setText("如意级健康保障服务");
                        memeberContentView.setTextColor(Color.parseColor("#896C35"));

                    }
                } else if (memberBean.getMemberStatus().equals("2")) {
                    memeberContentView.setText("已过期" + memberBean.getExpiringDay() + "天");
                    memberVipSignImg.setImageResource(R.mipmap.header_top_left_sign_two);
                } else {
                    memeberContentView.setText("立即开通");
                    memberVipSignImg.setImageResource(R.mipmap.header_top_left_sign_three);
                }
                // Saved for later screens; a failure while saving is printed and does not stop the
                // auth-status step below.
                try {
                    UserSPHelper.setParam(getContext(), "medicalStatusYesMemberType", memberBean.getMedicalStatusYesMemberType());
                    UserSPHelper.setParam(getContext(), "expiredateval", memberBean.getExpiringDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                memeberContentView.setText("立即开通");
                memberVipSignImg.setImageResource(R.mipmap.header_top_left_sign_three);
            }
        }

        // Only "0" and "1" change the text; any other value leaves the layout's text unchanged.
        switch (info.getAuthStatus()) {
            case "0":
                tvAuthStatus.setText("未认证");
                break;
            case "1":
                tvAuthStatus.setText("已认证");
                break;
        }
    }

    /**
     * Dispatches a tag from onClick. Each branch logs a Umeng event inside its own try, so a
     * failed analytics call never blocks navigation, and then opens a screen. The tags differ, so
     * at most one branch runs, and a tag without a branch does nothing.
     */
    public void initView(String tag) {

        if (tag.equals("myEdit")) {
            try {
                UmengUtils.commonEvent(getContext(), "Me_Edit_Click", "编辑头像昵称");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(getContext(), MineEditActivity.class);
            startActivity(intent);
        }

        if (tag.equals("myVip")) {
            try {
                UmengUtils.commonEvent(getContext(), "Me_Member_Click", "会员模块");
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Routing: when newviplevel is "1", status 0, 1 and 2 open MineVipCenterActivity,
            // MineVipCenterTwoActivity and MineVipReNewCenterActivity (fromType 0). For any other
            // value, including the "no" default, status 0 opens MineVipNew and statuses 1 and 2
            // open MineVipActivity. Any other status opens nothing.
            String newviplevel = (String) UserSPHelper.get(getContext(), "newviplevel", "no");

            // memberBean stays null until loading has run once, so a tap before the info arrives
            // is logged but goes nowhere.
            if (memberBean == null) return;

            if (newviplevel.equals("1")) {
                if (memberBean.getMemberStatus().equals("0")) {
                    Intent myvipintent = new Intent(getContext(), MineVipCenterActivity.class);
                    startActivity(myvipintent);
                } else if (memberBean.getMemberStatus().equals("1")) {
                    Intent myvipintent_new = new Intent(getContext(), MineVipCenterTwoActivity.class);
                    startActivity(myvipintent_new);
                } else if (memberBean.getMemberStatus().equals("2")) {
                    Intent myreviptent = new Intent(getContext(), MineVipReNewCenterActivity.class);
                    myreviptent.putExtra("fromType", 0);
                    startActivity(myreviptent);
                }

            } else {

                if (memberBean.getMemberStatus().equals("0")) {
                    Intent myvip_micro = new Intent(getContext(), MineVipNew.class);
                    startActivity(myvip_micro);
                } else if (memberBean.getMemberStatus().equals("1")) {
                    Intent mineviptent = new Intent(getContext(), MineVipActivity.class);
                    startActivity(mineviptent);
                } else if (memberBean.getMemberStatus().equals("2")) {
                    Intent mineviptent = new Intent(getContext(), MineVipActivity.class);
                    startActivity(mineviptent);
                }
            }


        }

        if (tag.equals("myHealthy")) {
            try {
                UmengUtils.commonEvent(getContext(), "Me_File_Click", "健康档案");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Hides the badge and stores currentVersionShow = 1, so the check in initBtn keeps it
            // hidden on later views.
            ivProfileStatus.setVisibility(View.GONE);
            UserSPHelper.setParam(getActivity(), "currentVersionShow", 1);
            Intent intent = new Intent(getContext(), MineArchivesWebActivity.class);
            startActivity(intent);
        }

        if (tag.equals("myWechat")) {

            try {
                UmengUtils.commonEvent(getContext(), "Me_WeChat_Click", "微信设置");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(getContext(), MineWechatActivity.class);
            startActivity(intent);
        }

        if (tag.equals("myFunction")) {
            try {
                UmengUtils.commonEvent(getContext(), "Me_Set_Click", "功能设置");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(getContext(), MineFunctionActivity.class);
            startActivity(intent);
        }

        if (tag.equals("myCheck")) {
            try {
                UmengUtils.commonEvent(getContext(), "Me_Update_Click", "检查更新");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The update check and any prompt are left to UpgradeManager with the host activity.
            UpgradeManager.checkAppUpgrade(getActivity());
        }

        if (tag.equals("myAboutUs")) {
            try {
                UmengUtils.commonEvent(getContext(), "Me_About_Click", "关于我们");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(getContext(), MineAboutUsActivity.class);
            startActivity(intent);
        }
    }

    private View loadingView;
    private View layoutMember;
    private ConstraintLayout cardLayout;
    private ImageView ivNewVersion;
    private ImageView ivProfileStatus;
    String curVersionCode, updateMessage;
    String versionCode, code;
    VersionMessage versionMsg;
    VersionData versionData;
    VersionData.Version version;
    YouZanCookie youZanCookie;
    boolean isVIP;


    /**
     * Looks up every view that loading and the handlers use, and wires the clicks. Rows that need
     * no shared logic get inline listeners; the rest go through onClick.
     */
    private void initBtn(View view) {
        scanLayout = view.findViewById(R.id.mine_scan_layout);
        loadingView = view.findViewById(R.id.loading_root);
        connectView = view.findViewById(R.id.header_bluetooth_text);
        ivIcon = view.findViewById(R.id.id_my_edit_icon);
        tvNickname = view.findViewById(R.id.id_my_edit_name);
        layoutMember = view.findViewById(R.id.layout_my_member);
        ivProfileStatus = view.findViewById(R.id.id_profile_status);
        tvAuthStatus = view.findViewById(R.id.id_my_authentication_status);
        tvSungoId = view.findViewById(R.id.id_my_sungoid);
        ivNewVersion = view.findViewById(R.id.id_my_check_status);
        privaceSignView = (ImageView) view.findViewById(R.id.id_about_us_red_sign);
        netChangeLayout = view.findViewById(R.id.id_my_net_constraintLayout);
        myDeviceLayout = view.findViewById(R.id.mine_device_layout);
        memeberContentView = view.findViewById(R.id.mine_header_member_content);
        memberVipSignImg = view.findViewById(R.id.mine_header_member_vip_sign);
        reportLayout = view.findViewById(R.id.mine_report_layout);
        cardLayout = view.findViewById(R.id.mine_card_layout);
        msgRedSignView = view.findViewById(R.id.header_message_red_point);
        // Opens the card exchange screen after logging an analytics event; an analytics failure is
        // swallowed.
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UmengUtils.commonEvent(getActivity(), "Voucher", "我的卡券");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(getActivity(), MineCardExchangeActivity.class);
                startActivity(intent);
            }
        });


        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MineReportActivity.class);
                startActivity(intent);
            }
        });
        // The profile badge is handled only when the installed versionCode is at most 225. It
        // shows while currentVersionShow is still 0 (its default) and hides once the health row
        // has been tapped; for larger codes the layout default stands.
        try {
            if (getVersionCode() <= 225) {
                int currentVersionShow = (int) UserSPHelper.get(getActivity(), "currentVersionShow", 0);
                if (currentVersionShow == 0) {
                    ivProfileStatus.setVisibility(View.VISIBLE);
                } else {
                    ivProfileStatus.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The about-us red dot shows while privaceSign is 0, which is also the default for a
        // missing key. onResume runs the same check again so a change made on another screen shows
        // up.
        int privaceSign = (int) UserSPHelper.get(getActivity(), "privaceSign", 0);
        if (privaceSign == 0) {
            privaceSignView.setVisibility(View.VISIBLE);
        } else {
            privaceSignView.setVisibility(View.GONE);
        }

        //点击进入管理页面
        myDeviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CommUtil reports true for isGuestAndLogin, the tap does nothing more here.
                if (CommUtil.getDefault().isGuestAndLogin()) {
                    return;
                }

                ConnectState connectState = IBleService.getImpl().getConnectState();

                // While a scan or connect is in progress, a toast is shown and the tap goes no
                // further, so a second connect flow is not started on top of the first.
                if (connectState instanceof ConnectState.Scanning ||
                        connectState instanceof ConnectState.Connecting) {
                    ToastUtil.showText("设备连接中，请稍后");
                    return;
                }
                // Not connected: the device type picker is opened through ARouter with
                // AC_GOTO_WHERE 400002. Connected: a ThirdWristband opens DeviceMainActivity, and
                // every other type opens DeviceMainTwoActivity.
                if (!IDeviceService.getImpl().isConnect()) {
                    ARouter.getInstance().build("/device/deviceTypeSelectActivity")
                            .withInt("AC_GOTO_WHERE", 400002)
                            .navigation();
                } else {
                    if (bleService.getDeviceType() instanceof DeviceType.ThirdWristband) {
                        startActivity(new Intent(getActivity(), DeviceMainActivity.class));
                    } else {

                        startActivity(new Intent(getActivity(), DeviceMainTwoActivity.class));
                    }
                }

            }
        });

        netChangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NetChangeActivity.class);
                startActivity(intent);
            }
        });
        // These rows have no listener of their own and reach initView(String) through onClick.
        view.findViewById(R.id.id_my_edit_ly).setOnClickListener(this);
        layoutMember.setOnClickListener(this);
        view.findViewById(R.id.id_my_healthy_arrow).setOnClickListener(this);
        view.findViewById(R.id.id_my_authentication_arrow).setOnClickListener(this);
        view.findViewById(R.id.id_my_wechat_arrow).setOnClickListener(this);
        view.findViewById(R.id.id_my_function_arrow).setOnClickListener(this);
        view.findViewById(R.id.id_my_check_arrow).setOnClickListener(this);
        view.findViewById(R.id.id_my_about_arrow).setOnClickListener(this);
        scanLayout.setOnClickListener(this);


        LinearLayout logout = view.findViewById(R.id.id_my_logout_area);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    UmengUtils.commonEvent(getContext(), "Me_Quit_Click", "退出登录");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Logout happens only after the dialog's confirm action. The callback has to
                // return a value, so it returns null after goLogout.
                DialogUtilKt.showSampleDialog(getContext(), "是否退出该账号",
                        null, "退出登录", "取消", () -> {
                            goLogout();
                            return null;
                        });
            }
        });
    }

    /**
     * Deletes a directory tree depth-first. The path gets a trailing separator, and a missing path
     * or a non-directory returns false. Files and subdirectories are removed first, and the loop
     * stops at the first failure. The directory itself is deleted last, because File.delete fails
     * on a non-empty directory. For example, root with a.txt and sub/b.txt removes a.txt, then
     * b.txt, then sub, then root.
     */
    private boolean deleteDirectory(String filePath) {
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        if (dirFile.delete()) {
            XLog.e("Copy_Delete.deleteDirectory: 删除目录" + filePath + "成功！");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the path exists as a regular file and File.delete succeeds. Each
     * outcome is logged, and the result lets deleteDirectory stop early.
     */
    private boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                XLog.e("Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
                return true;
            } else {
                XLog.e("删除单个文件" + filePath + "失败！");
                return false;
            }
        } else {
            XLog.e("删除单个文件失败：" + filePath + "不存在！");
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.id_my_edit_ly) {
            initView("myEdit");
        } else if (id == R.id.layout_my_member) {
            initView("myVip");
        } else if (id == R.id.id_my_healthy_arrow) {
            initView("myHealthy");
        } else if (id == R.id.id_my_authentication_arrow) {
            initView("myAuthentication");
        } else if (id == R.id.id_my_wechat_arrow) {
            initView("myWechat");
        } else if (id == R.id.id_my_function_arrow) {
            initView("myFunction");
        } else if (id == R.id.id_my_check_arrow) {
            initView("myCheck");
        } else if (id == R.id.id_my_about_arrow) {
            initView("myAboutUs");
        } else if (id == R.id.mine_scan_layout) {
            // The scanner opens only after the camera permission is granted; if it is denied, the
            // callback returns without logging or navigating.
            PermissionManager.checkAndRequestCamera(getActivity(), (authSuc, deniedPermissions) -> {
                if (!authSuc) {
                    return;
                }
                try {
                    UmengUtils.commonEvent(getContext(), "Me_Scan_Click", "扫一扫");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                Intent intent = new Intent(getActivity(), ScanCodeActivity.class);
                getActivity().startActivity(intent);
            });
        }
    }

    /**
     * Runs on the main thread because it changes a view. A message of "1" shows the message dot,
     * and anything else, including null, hides it, since "1".equals handles null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void action(MsgEvent event) {
        try {
            String message = event.getMsg();
            msgRedSignView.setVisibility(("1".equals(message)) ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both codes are checked separately. 800063 refetches the info without touching the cache
     * first, and 8200499 logs out; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void action(MessageEvent event) {
        if (event.getMessage() == 800063) {
            CommUtil.getDefault().getPersonalInfo(handler, 50005001);
            MyData.IS_RELOAD_PERSONAL_INFO = false;
        }

        if (event.getMessage() == 8200499) {
            goLogout();
        }
    }

    /**
     * Reloads through initData, which reads the cache unless the reload flag is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void action(RefreshEvent event) {
        initData();
    }


    /**
     * Logs out by clearing state in a fixed order: the ACache data, the SaveKV entries passed to
     * clearAll, the app's file directory, the BLE connection and the stored WeChat and header
     * values. Only then does it open LoginActivity and finish the host activity.
     */
    public void goLogout() {
        //清除本地缓存
        ac.clear();

        // The two key names are handed to SaveKV.clearAll, which decides what they mean.
        SaveKV.clearAll(new String[]{"saveKv_account", "saveKv_device"});

        // The result is ignored, so logout goes on even when the directory is missing or only
        // partly deleted.
        deleteDirectory(FileUtil.getFilesDir4CompatibleStorageDir() + "/com.bratador");

        //断开蓝牙设备连接
        bleService.disconnectDevice();

        // "no" is the marker that loading treats as absent, so the next user does not inherit this
        // user's WeChat name or avatar.
        UserSPHelper.setParam(getActivity(), "devicename", "no");
        UserSPHelper.setParam(getActivity(), "weixinname", "no");
        UserSPHelper.setParam(getActivity(), "weixinhearurl", "no");

        UserSPHelper.setParam(getContext(), "mineheaderimg", "no");


        Intent in = new Intent(getContext(), LoginActivity.class);
        startActivity(in);

        getActivity().finish();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onDestroyView's counterpart, onCreateView, so events stop
        // reaching views that no longer exist.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("mineFragment", ".....onResume...");
        // The connection and battery text is refreshed on every resume, since the device state may
        // have changed while another screen was in front.
        setDianLiang();

        //有新版本时显示提示
        ivNewVersion.setVisibility(UpgradeManager.getNeedUpgrade() ? View.VISIBLE : View.GONE);

        // Reloads only after onHiddenChanged has marked the fragment as shown.
        if (isShowing) {
            initData();
        }

        // A guard for a resume before initBtn has bound the view.
        if (null != privaceSignView) {
            int privaceSign = (int) UserSPHelper.get(getActivity(), "privaceSign", 0);
            if (privaceSign == 0) {
                privaceSignView.setVisibility(View.VISIBLE);
            } else {
                privaceSignView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("mineFragment", ".....onHiddenChanged...");
        setDianLiang();
        if (hidden) {
            isShowing = false;
        } else {
            initData();
            Log.e("mineFragment", ".....onHiddenChanged...");

            isShowing = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reads the installed versionCode through PackageManager. A NameNotFoundException passes to
     * the caller, and both callers wrap the call in a try.
     */
    private int getVersionCode() throws Exception {
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        int version = packInfo.versionCode;
        return version;
    }

    /**
     * Receives CommUtil replies, telling them apart by msg.what with msg.obj holding the JSON
     * text. A reply that arrives after the fragment has left its activity is dropped.
     */
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) {
                return;
            }
            String s = (String) msg.obj;
            if (msg.what == 50005001) {
                // The parsed info is cached so the next initData can skip the network call.
                personalInfo = new Gson().fromJson(s, PersonalInfo.class);
                ac.put("AC_PERSONAL_INFO", personalInfo);
                // When the group ids contain "225", userGroup is set to "1"; otherwise it is reset
                // to "no".
                if (personalInfo.getGroupIds().contains("225")) {
                    UserSPHelper.setParam(getContext(), "userGroup", "1");
                } else {
                    UserSPHelper.setParam(getContext(), "userGroup", "no");
                }
                loading(personalInfo);
            } else if (msg.what == 800100) {
                youZanCookie = new Gson().fromJson(s, YouZanCookie.class);
                switch (memberBean.getMemberStatus()) {
                    case "0":
                        startActivity(new Intent(getContext(), MineVipNew.class));
                        break;
                    case "1":
                        startActivity(new Intent(getContext(), MineVipActivity.class));
                        break;
                    case "2":
                        startActivity(new Intent(getContext(), MineVipActivity.class));
                        break;
                }
            }
        }
    };

    /**
     * Shows the device link state in the header. When connected, it first shows the connected text
     * and then replaces it with the cached AC_BLUE_ELECTRIC value plus "%" if one exists; for
     * example, "80" becomes "80%". When not connected, it shows the not-connected text.
     */
    private void setDianLiang() {
        try {
            if (connectView == null) {
                return;
            }

            boolean isConnect = IDeviceService.getImpl().isConnect();
            if (isConnect) {
                connectView.setText("已连接");
                String newely = ACache.get(getContext()).getAsString("AC_BLUE_ELECTRIC");
                if (newely != null) {
                    connectView.setText(newely + "%");
                }
            } else {
                connectView.setText("未连接");
            }
        } catch (Exception e) {
            // Any exception falls back to the connected text.
            connectView.setText("已连接");
            e.printStackTrace();
        }
    }
}
