/*
 * Fills the "bundlemine" route group: loadInto adds five activity routes to the caller's atlas,
 * one put per screen, with no shared state or call order between them.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bratador.mine.activity.MineArchivesActivity;
import com.bratador.mine.activity.MineArchivesWebActivity;
import com.bratador.mine.activity.MineCsReportWebActivity;
import com.bratador.mine.activity.MineHeartActivity;
import com.bratador.mine.activity.MineVipActivity;

import java.util.Map;

/**
 * Holds no fields, so an instance can run loadInto any number of times. Repeat runs overwrite the
 * same five keys with equal metadata, because Map.put replaces an existing key.
 */
public class ARouter$$Group$$bundlemine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key and stored path differ only in case, e.g. "/bundlemine/MineArchivesActivity" versus
    // "/bundlemine/minearchivesactivity"; keep both in step when renaming a route.
    atlas.put("/bundlemine/MineArchivesActivity", RouteMeta.build(RouteType.ACTIVITY, MineArchivesActivity.class, "/bundlemine/minearchivesactivity", "bundlemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/bundlemine/MineArchivesWebActivity", RouteMeta.build(RouteType.ACTIVITY, MineArchivesWebActivity.class, "/bundlemine/minearchiveswebactivity", "bundlemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/bundlemine/MineCsReportWebActivity", RouteMeta.build(RouteType.ACTIVITY, MineCsReportWebActivity.class, "/bundlemine/minecsreportwebactivity", "bundlemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/bundlemine/MineHeartActivity", RouteMeta.build(RouteType.ACTIVITY, MineHeartActivity.class, "/bundlemine/mineheartactivity", "bundlemine", null, -1, Integer.MIN_VALUE));
    atlas.put("/bundlemine/MineVipActivity", RouteMeta.build(RouteType.ACTIVITY, MineVipActivity.class, "/bundlemine/minevipactivity", "bundlemine", null, -1, Integer.MIN_VALUE));
  }
}
