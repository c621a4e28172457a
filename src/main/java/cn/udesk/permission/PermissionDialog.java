/*
 * Builds a permission-request alert whose message depends on an integer type and which can only be
 * closed through its two buttons. Each button dismisses the dialog and then reports the choice to
 * the caller's listener.
 */
package cn.udesk.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 自定义的dialog
 * 
 */
public class PermissionDialog extends AlertDialog {

    /**
     * The listener is called without a null check, so it must not be null. The type is only used
     * to pick the message text.
     */
    public PermissionDialog(Context context, int type, final IClickListener listener) {
        super(context);

        setTitle("权限请求");
        setMessage(getMessage(type));
        // Together with the next line, this blocks closing by outside touch or the back key, so
        // the user must press a button and the listener always hears the outcome.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        setButton(DialogInterface.BUTTON_POSITIVE, "开启", new OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                handlePositiveClick(listener,dialog,which);
            }
        });

        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new OnClickListener() {
            
            public void onClick(DialogInterface dialog, int which) {
                handleNegativeClick(listener, dialog, which);
            }
        });

    }

    /**
     * The dialog is dismissed before the listener runs, so the callback acts with the dialog
     * already gone.
     */
    public static void handlePositiveClick(IClickListener listener, DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.onClickPositive();
    }

    public static void handleNegativeClick(IClickListener listener, DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.onClickNegative();
    }
    
    /**
     * For example, type 2 yields the storage message. Any value other than 0, 1 or 2 falls through
     * to the generic text.
     */
    private String getMessage(int type){
        if(type == 0){
            return "需要获取您的\"相机\"和\"录音\"权限，用来录制视频，是否开启";
        } else if (type == 1) {
            return "需要获取您的\"录音\"权限，用来录制音频，是否开启";
        } else if (type == 2) {
            return "需要获取您的\"存储空间\"权限，用来读取和存储文件，是否开启";
        }
        return "需要获取您的权限，用来实现一些能力，是否开启";
    }
    

    /**
     * Implemented by the caller to act on which button was pressed.
     */
    public interface IClickListener {
        void onClickPositive();
        
        void onClickNegative();
    }

}
