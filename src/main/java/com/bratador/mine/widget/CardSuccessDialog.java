package com.bratador.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bratador.mine.R;

/**
 * The card dialogs: using a card, and a use that failed (offering customer service).
 */
public class CardSuccessDialog {

    public interface DialogInterface {
        void dialogClick();
    }

    /** Asks whether to use the card for productName now. */
    public static void MessageDialogBuilder(Context context, String productName, DialogInterface listener) {
        show(context, "是否立即使用" + productName + "？", "立即使用", listener);
    }

    /** The card couldn't be used: offers customer service. */
    public static void MessageDialogFailBuilder(Context context, DialogInterface listener) {
        show(context, "卡券使用失败，请联系客服", "联系客服", listener);
    }

    private static void show(Context context, String content, String sure, DialogInterface listener) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.card_success_dialog_view, null);
        ((TextView) view.findViewById(R.id.card_dialog_content)).setText(content);
        TextView sureView = view.findViewById(R.id.card_dialog_sure);
        sureView.setText(sure);
        sureView.setOnClickListener(v -> {
            dialog.dismiss();
            listener.dialogClick();
        });
        view.findViewById(R.id.card_dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }
}
