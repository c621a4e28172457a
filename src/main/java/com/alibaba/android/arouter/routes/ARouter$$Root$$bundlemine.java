/*
 * Registers three group classes under the keys bundlemine, device_connect and mine. Each key
 * matches the group string inside that group's RouteMeta entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$bundlemine implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("bundlemine", ARouter$$Group$$bundlemine.class);
    routes.put("device_connect", ARouter$$Group$$device_connect.class);
    routes.put("mine", ARouter$$Group$$mine.class);
  }
}
