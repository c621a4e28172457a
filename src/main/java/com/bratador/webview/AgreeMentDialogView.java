/*
 * Shows a modal agreement dialog whose text contains two tappable segments that open the privacy
 * policy and service agreement screens, and reports the user's button choice through
 * OnCloseListener. showTips sets up the layout and views and then calls setTextShow, which needs
 * threeView to be bound first.
 */
package com.bratador.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratador.R;
import com.bratador.base.util.StartActivityUtil;

public class AgreeMentDialogView {

    /**
     * Bound in showTips; setTextShow dereferences it, so it must not run before showTips.
     */
    TextView threeView;

    /**
     * setTextShow's offsets index this text: 9 to 17 covers 《隐私保护政策》 including its brackets, and
     * 18 to 24 covers 《服务协议》.
     */
    String ttContent = "请您仔细阅读并同意《隐私保护政策》和《服务协议》，我们将忠实履行协议条款，为您提供更优质的服务体验。";

    public void showTips(Context context, OnCloseListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before setContentView, and the findViewById lookups below depend on
        // this custom layout being in place.
        dialog.show();
        dialog.setContentView(R.layout.agreement_dialog);
        dialog.setCanceledOnTouchOutside(false);
        // Neither an outside tap nor the back key closes the dialog, so only the two buttons can
        // close it.
        dialog.setCancelable(false);
        // Clearing this flag lets the input method appear for views inside the dialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView sureView = (TextView) dialog.findViewById(R.id.common_sure);
        TextView cancelView = (TextView) dialog.findViewById(R.id.common_cancel);
        threeView = (TextView) dialog.findViewById(R.id.protacal_content_three_view);
        setTextShow(context, ttContent);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.sureClick();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.closeClick();
                dialog.dismiss();
            }
        });
    }

    public void setTextShow(Context context, String tt) {
        SpannableStringBuilder style = new SpannableStringBuilder(tt);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color._004EFF)), 9, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new TextClick1(), 9, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color._004EFF)), 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new TextClick2(), 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the ClickableSpans would never receive taps.
        threeView.setMovementMethod(LinkMovementMethod.getInstance());
        threeView.setText(style);
    }

    private class TextClick1 extends ClickableSpan {
        /**
         * An empty override suppresses the default link colour and underline, so only the
         * ForegroundColorSpan colour shows.
         */
        @Override
        public void updateDrawState(TextPaint ds) {

        }

        @Override
        public void onClick(View widget) {
            // Opens the screen registered under this route path.
            StartActivityUtil.startActivity("/mine/SecretAgreementActivity");
        }
    }

    private class TextClick2 extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {

        }

        @Override
        public void onClick(View widget) {
            StartActivityUtil.startActivity("/mine/AgreementActivity");
        }
    }

    /**
     * sureClick fires after the dialog is dismissed, and closeClick fires before it is dismissed.
     */
    public interface OnCloseListener {

        void sureClick();

        void closeClick();
    }
}
