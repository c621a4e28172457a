/*
 * Shows a title-only two-button dialog through DialogUtilKt.showSampleDialog and forwards the
 * user's choice to a PowerClickEvent.
 */
package com.bratador.base.view;

import android.app.Activity;
import android.content.Context;

import com.bratador.base.dialog.DialogUtilKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class PowerDialog {

    public static void MessageDialogBuilder(Context context, String title, int type,
                                            PowerClickEvent powerClickEvent) {

        // type 0 picks the first confirm label and any other type the second; only type 1 also
        // opens the permission settings page before sure() is called.
        DialogUtilKt.showSampleDialog(context,title,null,type==0?"去开启":"前往设置","取消", new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (type==1){
                    try {
                        // context must be an Activity; a failed cast or failed navigation is
                        // caught and logged, and sure() still runs afterwards.
                        PermissionPageManagement.goToSetting((Activity) context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                powerClickEvent.sure();
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                powerClickEvent.cancel();
                return null;
            }
        });

    }
}
