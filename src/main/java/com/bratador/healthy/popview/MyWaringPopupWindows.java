/*
 * Full-screen popup with four toggleable tiles that records which of four tokens (fxyj, fxjc,
 * fxyd, fxcr) the user selects and sends them to the server. The constructor seeds each tile's
 * flag from the saved string MyData.BACK_MESSAGE, paints the tiles, wires the listeners and shows
 * the window at once. Each tile tap flips its flag and repaints through changeui. The OK button
 * closes the window, joins the selected tokens into one hyphen-separated string and passes it to
 * CommUtil together with the caller's handler. Tapping the backdrop closes the window without
 * sending anything.
 */
package com.bratador.healthy.popview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.mod.control.MyData;
import com.bratador.healthy.R;

public class MyWaringPopupWindows extends PopupWindow {
    private static final int TAKE_PICTURE = 0;
    public static final int SHOWIMG = 1533;
    private Context mcontext;
    private Handler mhandler;
    RelativeLayout poply1;
    RelativeLayout poply2;
    RelativeLayout poply3;
    RelativeLayout poply4;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    ImageView img4;
    /**
     * Selection state for the four tiles: flag n drives poply n and its check image img n. After
     * any change, changeui must run for the screen to match.
     */
    boolean popclicked1 = false;
    boolean popclicked2 = false;
    boolean popclicked3 = false;
    boolean popclicked4 = false;

    /**
     * Constructing the object is enough to display it, since the constructor ends by calling
     * showAtLocation against parent; the handler is kept so okclick can report the result.
     */
    public MyWaringPopupWindows(Context context, View parent, Handler handler) {
        super(context);
        mhandler = handler;
        mcontext = context;
        View contentView = View.inflate(context, R.layout.pop_waring2, null);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_ins);
        contentView.startAnimation(animation);
        RelativeLayout backLayout = contentView.findViewById(R.id.id_backly);
        // A backdrop tap only dismisses the window, so any toggles made since it opened are
        // discarded.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyWaringPopupWindows.this.dismiss();
            }
        });
        poply1 = contentView.findViewById(R.id.id_poply1);
        poply2 = contentView.findViewById(R.id.id_poply2);
        poply3 = contentView.findViewById(R.id.id_poply3);
        poply4 = contentView.findViewById(R.id.id_poply4);
        img1 = contentView.findViewById(R.id.id_pop_img1);
        img2 = contentView.findViewById(R.id.id_pop_img2);
        img3 = contentView.findViewById(R.id.id_pop_img3);
        img4 = contentView.findViewById(R.id.id_pop_img4);
        Button ok = contentView.findViewById(R.id.id_ok_btn);
        // contains is a substring test: each token counts wherever it appears in the saved string,
        // regardless of separators or order.
        if (MyData.BACK_MESSAGE.contains("fxyj")) {
            popclicked1 = true;
        }
        if (MyData.BACK_MESSAGE.contains("fxjc")) {
            popclicked2 = true;
        }
        if (MyData.BACK_MESSAGE.contains("fxyd")) {
            popclicked3 = true;
        }
        if (MyData.BACK_MESSAGE.contains("fxcr")) {
            popclicked4 = true;
        }
        // Paints the preselected state before the window is shown, so tiles restored from the
        // saved string appear already checked.
        changeui();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                okclick();
            }
        });
        // Each tile listener flips only its own flag and then repaints all four tiles.
        poply1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popclicked1) {
                    popclicked1 = false;
                } else {
                    popclicked1 = true;
                }
                changeui();
            }
        });
        poply2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popclicked2) {
                    popclicked2 = false;
                } else {
                    popclicked2 = true;
                }
                changeui();
            }
        });
        poply3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popclicked3) {
                    popclicked3 = false;
                } else {
                    popclicked3 = true;
                }
                changeui();
            }
        });
        poply4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popclicked4) {
                    popclicked4 = false;
                } else {
                    popclicked4 = true;
                }
                changeui();
            }
        });
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 设置PopupWindow可弹出窗口的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 设置PopupWindow可弹出窗口的高
        this.setBackgroundDrawable(new BitmapDrawable()); // 设置PopupWindow可弹出窗口的背景
        this.setFocusable(true);
        this.setOutsideTouchable(true); // 设置PopupWindow外部可触
        // With clipping off, the window may be placed beyond the screen bounds instead of being
        // pushed inside them.
        this.setClippingEnabled(false);
        this.setContentView(contentView); // 设置PopupWindow可弹出窗口的布局
        //展示窗口
        showAtLocation(parent, Gravity.BOTTOM, 0, 0); //开启窗口

        update();
    }

    /**
     * Sets every tile from its flag. A selected tile gets the rim_greed_10dp border and a visible
     * image. An unselected tile gets the rim_grey_10dp border and an INVISIBLE image, which keeps
     * its space so the tile layout does not shift.
     */
    private void changeui() {
        if (popclicked1) {
            Drawable drawable = mcontext.getResources().getDrawable(R.drawable.rim_greed_10dp);
            poply1.setBackground(drawable);
            img1.setVisibility(View.VISIBLE);
        } else {
            Drawable drawable = mcontext.getResources().getDrawable(R.drawable.rim_grey_10dp);
            poply1.setBackground(drawable);
            img1.setVisibility(View.INVISIBLE);
        }
        if (popclicked2) {
            Drawable drawable = mcontext.getResources().getDrawable(R.drawable.rim_greed_10dp);
            poply2.setBackground(drawable);
            img2.setVisibility(View.VISIBLE);
        } else {
            Drawable drawable = mcontext.getResources().getDrawable(R.drawable.rim_grey_10dp);
            poply2.setBackground(drawable);
            img2.setVisibility(View.INVISIBLE);
        }
        if (popclicked3) {
            Drawable drawable = mcontext.getResources().getDrawable(R.drawable.rim_greed_10dp);
            poply3.setBackground(drawable);
            img3.setVisibility(View.VISIBLE);
        } else {
            Drawable drawable = mcontext.getResources().getDrawable(R.drawable.rim_grey_10dp);
            poply3.setBackground(drawable);
            img3.setVisibility(View.INVISIBLE);
        }
        if (popclicked4) {
            Drawable drawable = mcontext.getResources().getDrawable(R.drawable.rim_greed_10dp);
            poply4.setBackground(drawable);
            img4.setVisibility(View.VISIBLE);
        } else {
            Drawable drawable = mcontext.getResources().getDrawable(R.drawable.rim_grey_10dp);
            poply4.setBackground(drawable);
            img4.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Joins the selected tokens with hyphens in a fixed order, fxcr, fxyj, fxyd, fxjc, which is
     * tiles 4, 1, 3, 2 and not tile order. For example, selecting tiles 1 and 2 gives fxyj-fxjc,
     * and selecting none sends an empty string. The length checks put a hyphen only before the
     * second and later tokens.
     */
    private void okclick() {
        MyWaringPopupWindows.this.dismiss();
        String back = "";
        if (popclicked4) {
            back = back + "fxcr";
        }
        if (popclicked1) {
            if (back.length() > 0) {
                back = back + "-fxyj";
            } else {
                back = back + "fxyj";
            }
        }
        if (popclicked3) {
            if (back.length() > 0) {
                back = back + "-fxyd";
            } else {
                back = back + "fxyd";
            }
        }
        if (popclicked2) {
            if (back.length() > 0) {
                back = back + "-fxjc";
            } else {
                back = back + "fxjc";
            }
        }
        // The result is sent with code 50004000 on the handler given to the constructor, so the
        // caller has to handle that code to learn whether the selection was saved.
        CommUtil.getDefault().setWaringPopData(mhandler, back, 50004000);
    }
}
