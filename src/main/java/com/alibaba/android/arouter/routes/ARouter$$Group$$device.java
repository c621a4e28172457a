/*
 * Fills the "device" route group with five activity routes whose path keys do not follow the class
 * names. Callers must use the exact key strings shown here rather than derive them from a class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bratador.device_holder.operate.activity.DeviceMainActivity;
import com.bratador.device_holder.operate.activity.DeviceMainTwoActivity;
import com.bratador.device_holder.scan.activity.DeviceSelectActivity;
import com.bratador.device_holder.scan.activity.EEListDeviceActivity;
import com.bratador.device_holder.scan.activity.EEListDeviceFourActivity;

import java.util.Map;

public class ARouter$$Group$$device implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/device/deviceMainActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceMainActivity.class, "/device/devicemainactivity", "device", null, -1, Integer.MIN_VALUE));
    atlas.put("/device/deviceMainTwoActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceMainTwoActivity.class, "/device/devicemaintwoactivity", "device", null, -1, Integer.MIN_VALUE));
    // The key says deviceTypeSelectActivity while the class is DeviceSelectActivity, so searching
    // the code for the class name will not find this path.
    atlas.put("/device/deviceTypeSelectActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceSelectActivity.class, "/device/devicetypeselectactivity", "device", null, -1, Integer.MIN_VALUE));
    // The _Four and _Three suffixes pick between EEListDeviceFourActivity and
    // EEListDeviceActivity. The stored path lowercases the rest of the key, giving
    // "/device/scandevicelistactivity_four".
    atlas.put("/device/scanDeviceListActivity_Four", RouteMeta.build(RouteType.ACTIVITY, EEListDeviceFourActivity.class, "/device/scandevicelistactivity_four", "device", null, -1, Integer.MIN_VALUE));
    atlas.put("/device/scanDeviceListActivity_Three", RouteMeta.build(RouteType.ACTIVITY, EEListDeviceActivity.class, "/device/scandevicelistactivity_three", "device", null, -1, Integer.MIN_VALUE));
  }
}
