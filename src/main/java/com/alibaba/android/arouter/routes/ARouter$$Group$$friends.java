/*
 * Fills the "friends" group with one fragment route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bratador.fragment.FriendsMainFragment;

import java.util.Map;

public class ARouter$$Group$$friends implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key ends in FriendsFragment but the destination is FriendsMainFragment. The FRAGMENT
    // type means the router yields a fragment rather than starting an activity.
    atlas.put("/friends/FriendsFragment", RouteMeta.build(RouteType.FRAGMENT, FriendsMainFragment.class, "/friends/friendsfragment", "friends", null, -1, Integer.MIN_VALUE));
  }
}
