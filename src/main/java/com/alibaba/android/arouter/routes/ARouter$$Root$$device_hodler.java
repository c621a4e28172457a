/*
 * Registers the bundlehealthy, device and device_holder group classes. A later put under an
 * existing group key in the same map would replace the earlier class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$device_hodler implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("bundlehealthy", ARouter$$Group$$bundlehealthy.class);
    routes.put("device", ARouter$$Group$$device.class);
    routes.put("device_holder", ARouter$$Group$$device_holder.class);
  }
}
