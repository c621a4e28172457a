/*
 * A dialog that shows one image, loaded with Glide from an app resource, and closes when touched
 * outside. onCreate sets the layout and then loads the image.
 */
package com.bratador.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bratador.base.R;

public class DataDialog extends Dialog {
    private Context context;

    public  interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
    public DataDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById searches it.
        setContentView(R.layout.power_data_dialog_view);
        setCanceledOnTouchOutside(true);
        initView();
        initData();
        initEvent();
    }
    private void initView() {
        ImageView pictureTxt=(ImageView)findViewById(R.id.main_dialog_img_pic);
        // Glide loads into the ImageView using the Context saved in the constructor.
        Glide.with(context).load(R.mipmap.data_finish_img).into(pictureTxt);
    }

    private void initData() {

    }
    private void initEvent() {


    }
}
