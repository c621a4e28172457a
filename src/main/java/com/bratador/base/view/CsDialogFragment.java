/*
 * Shows a non-cancelable popup for a CS report, taking a serializable report bean from its
 * arguments under the key "csReportBean". The view is inflated and its views are found in
 * onViewCreated. onActivityCreated then fills in the monitor-day count and wires the report click.
 * That click records the report id, opens the report page, sends a request to remove the in-time
 * report and closes the popup. The static isShow flag is raised in onCreate and lowered in
 * onDestroyView, so callers can tell whether an instance is on screen.
 */
package com.bratador.base.view;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.vector.update_app.R;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.ExceptionHandlerHelper;
import com.bratador.base.bean.CsReportResponse;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.UserSPHelper;

public class CsDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TIPS = "请授权访问存储空间权限，否则App无法更新";
    public static boolean isShow;

    private TextView reportView;
    private ImageView closeImg;
    private TextView dayView;
    private CsReportResponse.CsReportBean csReportBean;

    private Activity mActivity;

    /**
     * A null bundle leaves the arguments unset. initData's lookup then fails and the report click
     * is never wired.
     */
    public static CsDialogFragment newInstance(Bundle bundle) {

        CsDialogFragment dialog = new CsDialogFragment();
        if (bundle != null) {
            dialog.setArguments(bundle);
        }
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShow = true;
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.UpdateAppDialog);
        mActivity = getActivity();
    }

    /**
     * 显示弹窗，FragmentManager已销毁时不显示
     *
     * @param manager
     * @param tag
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // FragmentManager.isDestroyed exists only from API 17, hence the version check. When the
        // manager is destroyed, the call is skipped.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) && manager.isDestroyed()) return;
        // Any exception from showing goes to the update library's exception handler, if one is
        // registered, rather than propagating.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            ExceptionHandler exceptionHandler = ExceptionHandlerHelper.getInstance();
            if (exceptionHandler != null) exceptionHandler.onException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            Log.e("updateDialog", ".....update....is...one.....");
            getDialog().setCanceledOnTouchOutside(false);//设置点击DialogFragment以外其他地方，不可使其消失
            setCancelable(false);//设置点击返回键不能使其消失
        } catch (Exception e) {
            Log.e("updateDialog", ".....update....is..Exception..one.....");
            e.printStackTrace();
        }
        // Unlike the calls above, this part is outside the try, so a missing dialog window throws
        // here.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The window takes 80 percent of the screen height; on a 2000-pixel-tall display that is
        // 1600 pixels.
        attributes.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8f);
        window.setAttributes(attributes);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout resources here come from com.bratador.base.R, while the style comes from the imported
        // update library's R.
        return inflater.inflate(com.bratador.base.R.layout.cs_active_dialog, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        reportView = view.findViewById(com.bratador.base.R.id.cs_active_top_six);
        closeImg = view.findViewById(com.bratador.base.R.id.cs_dialog_close_view);
        dayView = view.findViewById(com.bratador.base.R.id.cs_active_day_view);


        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.commonEvent(requireContext(), "Report_Popup_Close", "CS报告弹窗-关闭");
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so dayView and reportView are already found here.
        initData();
    }

    private void initData() {
        initTheme();

        // A missing bundle or bean throws inside this try and is only printed. The day text then
        // stays as in the layout, and the report view gets no click handler.
        try {
            Bundle bundle = getArguments();
            csReportBean = (CsReportResponse.CsReportBean) bundle.getSerializable("csReportBean");
            // For example, a bean with 30 monitor days shows "30天".
            dayView.setText(csReportBean.getMonitorDays() + "天");
            reportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtils.commonEvent(requireContext(), "Report_Popup_View", "CS报告弹窗-查看报告");
                    // The id goes into shared static state before the page starts, so the target
                    // page can read it there.
                    MyData.REPORT_ID = csReportBean.getReportId();
                    StartActivityUtil.startActivity("/bundlemine/MineCsReportWebActivity");
                    // The removal request is sent without waiting for it, and the popup closes at
                    // once whatever the result.
                    removeCsReport();
                    dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void removeCsReport() {
        // Falls back to the string "no" as the Authorization header when no token is stored.
        String token = (String) UserSPHelper.get(mActivity, "token", "no");
        HttpParams params = new HttpParams();
        // Tagged with this fragment so OkGo can cancel it by tag; the response body is only
        // logged.
        OkGo.<String>get(Urls.BASE_URL_NEW + "/user/memberReport/removeIntimeReport")
                .headers("Authorization", token)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String backVal = response.body();
                            Log.e("homefragment", "backVal=" + backVal);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    private void initTheme() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onDestroyView() {
        // Cleared here rather than on dismiss, so it stays true until the view is torn down.
        isShow = false;
        super.onDestroyView();
    }
}
