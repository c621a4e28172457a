package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bratador.equity.activity.YouZanActivity;

import java.util.Map;

/**
 * Route group "equity", registered by the bundleequity root.
 */
public class ARouter$$Group$$equity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/equity/YouZanActivity", RouteMeta.build(RouteType.ACTIVITY, YouZanActivity.class, "/equity/youzanactivity", "equity", null, -1, Integer.MIN_VALUE));
  }
}
