/*
 * Maps the group name "bundlepromotion" to its group class, so the router can find the three
 * promotion routes under that prefix.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$bundlepromotion implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("bundlepromotion", ARouter$$Group$$bundlepromotion.class);
  }
}
