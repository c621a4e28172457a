/*
 * Fills the "bundlepromotion" route group with two activity routes and one fragment route, putting
 * each into the atlas under its mixed-case path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bratador.promotion.activity.MuseListActivity;
import com.bratador.promotion.activity.MuseTitleListActivity;
import com.bratador.promotion.fragment.PromotedFragment;

import java.util.Map;

public class ARouter$$Group$$bundlepromotion implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/bundlepromotion/MuseListActivity", RouteMeta.build(RouteType.ACTIVITY, MuseListActivity.class, "/bundlepromotion/muselistactivity", "bundlepromotion", null, -1, Integer.MIN_VALUE));
    atlas.put("/bundlepromotion/MuseTitleListActivity", RouteMeta.build(RouteType.ACTIVITY, MuseTitleListActivity.class, "/bundlepromotion/musetitlelistactivity", "bundlepromotion", null, -1, Integer.MIN_VALUE));
    // This entry is typed FRAGMENT rather than ACTIVITY, so the router treats PromotedFragment as
    // a fragment to instantiate, not an activity to start.
    atlas.put("/bundlepromotion/PromotedFragment", RouteMeta.build(RouteType.FRAGMENT, PromotedFragment.class, "/bundlepromotion/promotedfragment", "bundlepromotion", null, -1, Integer.MIN_VALUE));
  }
}
