/*
 * Fills the "mine" route group: loadInto adds seven activity routes to the atlas map, covering the
 * agreement, login, payment and other screens of the mine package. Each is keyed by its mixed-case
 * path, with the lowercased path stored in its RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bratador.mine.activity.AgreementActivity;
import com.bratador.mine.activity.LoginActivity;
import com.bratador.mine.activity.MineFunctionDeviceTwoActivity;
import com.bratador.mine.activity.MinePayActivity;
import com.bratador.mine.activity.MinePayContinueActivity;
import com.bratador.mine.activity.MineWechatActivity;
import com.bratador.mine.activity.SecretAgreementActivity;

import java.util.Map;

/**
 * Reached through the "mine" key that the bundlemine root puts into the routes map, alongside the
 * bundlemine and device_connect groups.
 */
public class ARouter$$Group$$mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // All seven puts pass the same null, -1 and Integer.MIN_VALUE for the parameter-type map,
    // priority and extra slots. A route needing different values must change them here.
    atlas.put("/mine/AgreementActivity", RouteMeta.build(RouteType.ACTIVITY, AgreementActivity.class, "/mine/agreementactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/mine/loginactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/MineFunctionDeviceTwoActivity", RouteMeta.build(RouteType.ACTIVITY, MineFunctionDeviceTwoActivity.class, "/mine/minefunctiondevicetwoactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/MinePayActivity", RouteMeta.build(RouteType.ACTIVITY, MinePayActivity.class, "/mine/minepayactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/MinePayContinueActivity", RouteMeta.build(RouteType.ACTIVITY, MinePayContinueActivity.class, "/mine/minepaycontinueactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/MineWechatActivity", RouteMeta.build(RouteType.ACTIVITY, MineWechatActivity.class, "/mine/minewechatactivity", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/SecretAgreementActivity", RouteMeta.build(RouteType.ACTIVITY, SecretAgreementActivity.class, "/mine/secretagreementactivity", "mine", null, -1, Integer.MIN_VALUE));
  }
}
