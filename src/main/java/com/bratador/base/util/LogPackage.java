/*
 * Collects the stored watch details and user id from UserSPHelper and records them, with the given
 * model string, through LogSaveManager. The device is labeled by whether the connected type is a
 * FourthWatch.
 */
package com.bratador.base.util;

import android.content.Context;

import com.zallerex.logsave.LogSaveManager;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.bluetooth.DeviceType;
import com.bratador.bluetooth.IBleService;

public class LogPackage {
    public static void saveLog(final Context context, String model) {
        try {
            // Each preference defaults to "no" when missing, and each value is cast to String.
            String watchoflinenum = (String) UserSPHelper.get(context, "watchlocal", "no");
            String watchname = (String) UserSPHelper.get(context, "devicename", "no");
            String sungoId = (String) UserSPHelper.get(context, "sungoId", "no");
            String currentWatchCode = (String) UserSPHelper.get(context, "currentwatchcode", "no");
            String watchNameAndType = "";
            if (IBleService.getImpl().getDeviceType() instanceof DeviceType.FourthWatch) {
                watchNameAndType = "4代手表 " + watchname;
            } else {
                watchNameAndType = "3代手环 " + watchname;
            }
            LogSaveManager manager = LogSaveManager.getInstance();
            manager.record(context,
                    watchNameAndType,
                    currentWatchCode,
                    sungoId,
                    model);
        } catch (Exception e) {
            // Any failure, including a stored non-String value breaking a cast, is printed and
            // swallowed, so the caller sees no exception.
            e.printStackTrace();
        }
    }

}
