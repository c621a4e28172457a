/*
 * Shows a non-cancelable agreement dialog. Its body text links to two in-app pages, and it reports
 * the user's choice through OnCloseListener. showTips builds the dialog and stores the body
 * TextView in threeView, then calls setTextShow to style ttContent. setTextShow reads threeView,
 * so it works only after showTips has assigned it.
 */
package com.bratador.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratador.base.R;
import com.bratador.base.util.StartActivityUtil;

public class AgreeMentDialogView {
    TextView threeView;
    /**
     * The span offsets in setTextShow are fixed character indices into this text. 9 to 17 covers
     * 《隐私保护政策》 with its brackets, and 18 to 24 covers 《服务协议》, so editing this string means
     * updating those offsets too.
     */
    String ttContent="请您仔细阅读并同意《隐私保护政策》和《服务协议》，我们将忠实履行协议条款，为您提供更优质的服务体验。";
    public void showTips(Context context,final OnCloseListener listener ) {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
        // The content view is replaced after show, so the lookups below search the custom layout
        // rather than the dialog's default one.
        alertDialog.show();
        alertDialog.setContentView(R.layout.agreement_dialog);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        Window window=alertDialog.getWindow();
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM by default; clearing it lets views in the custom
        // layout work with the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        final TextView sureView=(TextView)alertDialog.findViewById(R.id.common_sure);
        final TextView cancelView=(TextView)alertDialog.findViewById(R.id.common_cancel);
        threeView=(TextView)alertDialog.findViewById(R.id.protacal_content_three_view);
        setTextShow(context,ttContent);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm dismisses before calling back, while cancel calls back first. The
                // listener is not null-checked, so it must be non-null.
                alertDialog.dismiss();
                listener.sureClick();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.closeClick();
                alertDialog.dismiss();

            }
        });
    }
    public void setTextShow(Context context,String ttcontent){
        SpannableStringBuilder spannableString = new SpannableStringBuilder(ttcontent);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color._004EFF)),9,17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextClick1(), 9,17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color._004EFF)),18,24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextClick2(), 18,24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass touches on to the ClickableSpans.
        threeView.setMovementMethod(LinkMovementMethod.getInstance());
        threeView.setText(spannableString );



    }
    private class TextClick1 extends ClickableSpan  {

        @Override
        public void onClick(@NonNull View widget) {
            StartActivityUtil.startActivity("/mine/SecretAgreementActivity");
        }

        /**
         * Leaving this empty skips ClickableSpan's default underline and link color, so the blue
         * from the ForegroundColorSpan is what shows.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {


        }
    }
    private class TextClick2 extends ClickableSpan  {

        @Override
        public void onClick(@NonNull View widget) {
            StartActivityUtil.startActivity("/mine/AgreementActivity");
        }

        /**
         * As in TextClick1, there is no underline, and the color comes from the
         * ForegroundColorSpan.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {


        }
    }
    public interface OnCloseListener{
        void sureClick();
        void closeClick();
    }
}
