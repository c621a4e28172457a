// Stand-in for the Udesk customer-service SDK (cn.udesk), not served by any registry: click on an extra chat button.
package cn.udesk.callback;

import android.content.Context;

import cn.udesk.aac.UdeskViewMode;

public interface IFunctionItemClickCallBack {
    void callBack(Context context, UdeskViewMode viewMode, int functionId, String functionName);
}
