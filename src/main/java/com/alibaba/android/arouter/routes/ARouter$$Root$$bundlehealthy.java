/*
 * Maps the group name "healthy" to ARouter$$Group$$healthy.class. The group's own loadInto runs
 * only once that class is instantiated.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$bundlehealthy implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("healthy", ARouter$$Group$$healthy.class);
  }
}
