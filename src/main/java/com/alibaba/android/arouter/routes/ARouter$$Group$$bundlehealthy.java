/*
 * Fills the "bundlehealthy" route group by adding three activity routes to the atlas map. The
 * group string inside each RouteMeta matches the first path segment and the key under which the
 * device_hodler root registers this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bratador.device_holder.detect.EEBloodTwoWatchTestActivity;
import com.bratador.healthy.activity.BlooTestActivity;
import com.bratador.healthy.activity.MeasurePrepareActivity;

import java.util.Map;

public class ARouter$$Group$$bundlehealthy implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The null, -1 and Integer.MIN_VALUE arguments fill the parameter-type map, priority and extra
    // slots of RouteMeta.build. All three routes here pass the same values.
    atlas.put("/bundlehealthy/BlooTestActivity", RouteMeta.build(RouteType.ACTIVITY, BlooTestActivity.class, "/bundlehealthy/blootestactivity", "bundlehealthy", null, -1, Integer.MIN_VALUE));
    // The watch test's route names the device_holder screen; the others are healthy screens.
    atlas.put("/bundlehealthy/EEBloodTwoWatchTestActivity", RouteMeta.build(RouteType.ACTIVITY, EEBloodTwoWatchTestActivity.class, "/bundlehealthy/eebloodtwowatchtestactivity", "bundlehealthy", null, -1, Integer.MIN_VALUE));
    atlas.put("/bundlehealthy/MeasurePrepareActivity", RouteMeta.build(RouteType.ACTIVITY, MeasurePrepareActivity.class, "/bundlehealthy/measureprepareactivity", "bundlehealthy", null, -1, Integer.MIN_VALUE));
  }
}
