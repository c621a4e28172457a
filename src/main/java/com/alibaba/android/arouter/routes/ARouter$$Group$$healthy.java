/*
 * Fills the "healthy" route group: loadInto puts nine activity routes into the caller's atlas map.
 * Each is keyed by a mixed-case path and described by a RouteMeta holding the destination class,
 * the lowercased path and the group name. The entries are independent puts, so their order would
 * matter only if two shared a key, in which case the later one would win.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bratador.healthy.activity.DaylyCalendarActivity;
import com.bratador.healthy.activity.MeasureReportActivity;
import com.bratador.healthy.activity.MessageActivity;
import com.bratador.healthy.activity.OrderActivity;
import com.bratador.healthy.activity.OrderCalendarActivity;
import com.bratador.healthy.activity.OrderConfirmActivity;
import com.bratador.healthy.activity.OrderConsultActivity;
import com.bratador.healthy.activity.OrderMainActivity;
import com.bratador.healthy.activity.OrderRecordActivity;

import java.util.Map;

/**
 * The bundlehealthy root registers this class under "healthy", linking that group name to these
 * entries.
 */
public class ARouter$$Group$$healthy implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Paths are case-sensitive map keys: "/healthy/DaylyCalendarActivity" is found, while the
    // lowercased "/healthy/daylycalendaractivity" stored in the meta is not itself a key here.
    atlas.put("/healthy/DaylyCalendarActivity", RouteMeta.build(RouteType.ACTIVITY, DaylyCalendarActivity.class, "/healthy/daylycalendaractivity", "healthy", null, -1, Integer.MIN_VALUE));
    atlas.put("/healthy/MeasureReportActivity", RouteMeta.build(RouteType.ACTIVITY, MeasureReportActivity.class, "/healthy/measurereportactivity", "healthy", null, -1, Integer.MIN_VALUE));
    atlas.put("/healthy/MessageActivity", RouteMeta.build(RouteType.ACTIVITY, MessageActivity.class, "/healthy/messageactivity", "healthy", null, -1, Integer.MIN_VALUE));
    // The six Order routes share the prefix "/healthy/Order" but are separate keys. Adding another
    // one needs its own put line with a unique path.
    atlas.put("/healthy/OrderActivity", RouteMeta.build(RouteType.ACTIVITY, OrderActivity.class, "/healthy/orderactivity", "healthy", null, -1, Integer.MIN_VALUE));
    atlas.put("/healthy/OrderCalendarActivity", RouteMeta.build(RouteType.ACTIVITY, OrderCalendarActivity.class, "/healthy/ordercalendaractivity", "healthy", null, -1, Integer.MIN_VALUE));
    atlas.put("/healthy/OrderConfirmActivity", RouteMeta.build(RouteType.ACTIVITY, OrderConfirmActivity.class, "/healthy/orderconfirmactivity", "healthy", null, -1, Integer.MIN_VALUE));
    atlas.put("/healthy/OrderConsultActivity", RouteMeta.build(RouteType.ACTIVITY, OrderConsultActivity.class, "/healthy/orderconsultactivity", "healthy", null, -1, Integer.MIN_VALUE));
    atlas.put("/healthy/OrderMainActivity", RouteMeta.build(RouteType.ACTIVITY, OrderMainActivity.class, "/healthy/ordermainactivity", "healthy", null, -1, Integer.MIN_VALUE));
    atlas.put("/healthy/OrderRecordActivity", RouteMeta.build(RouteType.ACTIVITY, OrderRecordActivity.class, "/healthy/orderrecordactivity", "healthy", null, -1, Integer.MIN_VALUE));
  }
}
