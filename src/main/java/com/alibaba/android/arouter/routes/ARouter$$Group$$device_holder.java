/*
 * Fills the "device_holder" group with one activity route for DeviceConnectActivity, keyed
 * "/device_holder/deviceConnectActivity".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bratador.device_holder.connect.DeviceConnectActivity;

import java.util.Map;

public class ARouter$$Group$$device_holder implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This group is reached through the "device_holder" key that ARouter$$Root$$device_hodler puts
    // into the routes map.
    atlas.put("/device_holder/deviceConnectActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceConnectActivity.class, "/device_holder/deviceconnectactivity", "device_holder", null, -1, Integer.MIN_VALUE));
  }
}
