package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root table mapping the first path segment "equity" to the class that loads that group.
 */
public class ARouter$$Root$$bundleequity implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("equity", ARouter$$Group$$equity.class);
  }
}
