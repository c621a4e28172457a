/*
 * Collects text from an EditText and a submit button, either wired into views already in the
 * activity or placed in a bottom dialog it inflates. Both paths reject empty input with a toast
 * and hand accepted text to InputFinishClick. The activity path also caps the length at 10 and
 * hides the keyboard, while the dialog path has no length cap and dismisses itself. Each path
 * opens the soft keyboard when the field gains focus, then requests that focus.
 */
package com.bratador.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bratador.base.R;
import com.bratador.base.util.SoftKeyboardManager;

public class PowerInputDialog {

    /**
     * The activity's current layout must contain both view ids, or the lookups return null and the
     * listener calls throw.
     */
    public static void showView(Activity activity, PowerInputDialog.InputFinishClick inputFinishClick){
        EditText contentView = activity.findViewById(R.id.power_input_content_view);
        TextView  submitView = activity.findViewById(R.id.power_input_submit_view);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String inputVal = contentView.getText().toString();
                if(inputVal==null || inputVal.length()==0){
                    Toast.makeText(activity,"请输入昵称！",Toast.LENGTH_SHORT).show();
                }else {
                    // length() counts UTF-16 chars, so 10 chars pass and 11 are rejected; an emoji
                    // outside the basic plane counts as two.
                    if (inputVal.length()>10){
                        Toast.makeText(activity,"昵称最多为10个字符！",Toast.LENGTH_SHORT).show();
                    }else {
                        inputFinishClick.inputVal(inputVal);
                        SoftKeyboardManager.hideSoftKeyboard(activity);
                        SoftKeyboardManager.hideInputMethod(activity);
                    }
                }
            }
        });

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // The listener is set before requestFocus below, so the first focus change already opens
        // the keyboard.
        contentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    SoftKeyboardManager.showInputMethod((Activity) activity,contentView);
                }
            }
        });
        contentView.requestFocus();
    }

    public static void MessageDialogBuilder(final Context context, final InputFinishClick inputFinishClick) {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyleTwo);
        LayoutInflater inflater = LayoutInflater.from( context );
        View msgView = inflater.inflate(R.layout.power_input_dialog_view, null);
        EditText contentView = msgView.findViewById(R.id.power_input_content_view);
        TextView  submitView = msgView.findViewById(R.id.power_input_submit_view);
        dialog.setContentView( msgView );
        dialog.setCancelable( false );

        Window dialogWindow = dialog.getWindow();
        View view = dialogWindow.getDecorView();
        // Removing the decor padding lets the MATCH_PARENT width reach both screen edges.
        view.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.Animation_Bottom_Rising);

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String inputVal = contentView.getText().toString();
                // Unlike showView, no length limit applies here; accepted text is passed on before
                // the dialog is dismissed.
                if(inputVal==null || inputVal.length()==0){
                    Toast.makeText(context,"请输入昵称！",Toast.LENGTH_SHORT).show();
                }else {
                    inputFinishClick.inputVal(inputVal);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        // These window settings are changed after show(): nothing is dimmed behind the sheet, the
        // window may interact with the input method, and the keyboard is requested visible
        // whenever the window gains focus.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // Requires context to be an Activity, or this cast throws once the field gains
                    // focus.
                    SoftKeyboardManager.showInputMethod((Activity) context,contentView);
                }
            }
        });
        contentView.requestFocus();

    }


    public static void showKeyBoard(Context context,View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Standalone helper; SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);  // 显示输入法
    }


    public interface InputFinishClick {
         void inputVal(String inputVal);
    }


}
