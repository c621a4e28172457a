package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bratador.device_holder.detect.EEBloodTwoWatchTestActivity;
import com.bratador.device_holder.detect.MeasurePrepareActivity;

import java.util.Map;

/**
 * Group "bundlehealthy", reached from the device_hodler root table rather than a root of its own
 * name.
 */
public class ARouter$$Group$$bundlehealthy implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both routes in this group point at classes in the device_holder detect package, not a
    // healthy package.
    atlas.put("/bundlehealthy/EEBloodTwoWatchTestActivity", RouteMeta.build(RouteType.ACTIVITY, EEBloodTwoWatchTestActivity.class, "/bundlehealthy/eebloodtwowatchtestactivity", "bundlehealthy", null, -1, Integer.MIN_VALUE));
    atlas.put("/bundlehealthy/MeasurePrepareActivity", RouteMeta.build(RouteType.ACTIVITY, MeasurePrepareActivity.class, "/bundlehealthy/measureprepareactivity", "bundlehealthy", null, -1, Integer.MIN_VALUE));
  }
}
