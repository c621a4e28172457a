/*
 * Fills the "device_connect" group with its single activity route, placing ScanCodeActivity from
 * the mine package under a device_connect path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bratador.mine.activity.ScanCodeActivity;

import java.util.Map;

public class ARouter$$Group$$device_connect implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group string "device_connect" matches the key registered in the bundlemine root.
    atlas.put("/device_connect/scanCodeActivity", RouteMeta.build(RouteType.ACTIVITY, ScanCodeActivity.class, "/device_connect/scancodeactivity", "device_connect", null, -1, Integer.MIN_VALUE));
  }
}
