/*
 * Maps the group name "friends" to the class that fills it, registering the class rather than an
 * instance for later loading.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$bundlefriends implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("friends", ARouter$$Group$$friends.class);
  }
}
