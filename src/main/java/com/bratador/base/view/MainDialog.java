/*
 * Shows a themed loading dialog with an animated GIF and a text line that cycles through seven
 * labels; touching outside closes it. onCreate sets the layout and builds the image and the label
 * animator. onStart restarts that animator if it is not running and onStop cancels it, so the
 * label only changes while the dialog is visible.
 */
package com.bratador.base.view;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bratador.base.R;

public class MainDialog extends Dialog {

    private Context context;
    /**
     * Assigned in initView; onStart and onStop check for null in case setup failed before the
     * assignment.
     */
    ValueAnimator valueAnimator = null;

    public MainDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_main_dialog_view);
        setCanceledOnTouchOutside(true);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first onStart finds the animator already started by initView and leaves it alone;
        // after onStop has cancelled it, isStarted is false and it starts again here.
        if (valueAnimator != null && !valueAnimator.isStarted()) {
            valueAnimator.start();
        }
    }

    @Override
    protected void onStop() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        super.onStop();
    }

    private void initView() {
        ImageView imgView = findViewById(R.id.main_dialog_img_pic);
        TextView contentView = findViewById(R.id.main_dialog_change_content);

        Glide.with(context).load(R.mipmap.main_gif_loading).into(imgView);

        try {
            String[] scoreText = {"性别","身高","出生日期","体重","疾病史","兴趣关注","昵称"};
            valueAnimator = ValueAnimator.ofInt(0,scoreText.length);
            valueAnimator.setDuration(1000);
            valueAnimator.setRepeatCount(-1);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int interval = (int) valueAnimator.getAnimatedValue();
                    int index = interval % scoreText.length;
                    contentView.setText(scoreText[index]);
                }
            });
            valueAnimator.start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    private void initData() {

    }

    private void initEvent() {


    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

}
