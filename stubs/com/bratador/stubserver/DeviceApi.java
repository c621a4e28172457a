// Stands in for the device part of the app's own API server: which user has which watch or band bound (one device
// per user, a device bound to one user at a time), what the app reports of it (firmware, mode, battery), and the
// heart-rate zones that the watch gets, computed from the user's uploaded heart rates. All of it comes from requests,
// except the help for a device that a scan doesn't find, which the service's operator writes (stubs/data/device.json).
package com.bratador.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.bratador.stubserver.ApiServer.map;

public final class DeviceApi {
    /** The heart-rate zones by SportType code: the share of the heart-rate reserve (max - resting) where each starts and ends. */
    private static final int[][] ZONES = {{0, 0, 50}, {1, 50, 60}, {3, 60, 70}, {2, 70, 85}, {4, 85, 100}};

    static final class Binding {
        int userId, deviceId;
        String deviceName, addTime, updateTime, fwVersion;
        Integer version, mode, battery;
    }

    private final ApiServer s;
    private final JsonObject data = ApiServer.areaData("device");
    /** Bindings by the device's mac (the part after the last "/" of the names the app sends, upper-case). */
    private final Map<String, Binding> byDevice = new LinkedHashMap<>();
    private int deviceIds;

    DeviceApi(ApiServer s) {
        this.s = s;
        s.route("/user/mine/getDeviceDetails", this::details);
        s.route("/user/mine/bindingDevice", this::bind);
        s.route("/user/mine/unbindDevice", this::unbind);
        s.route("/user/mine/getDevice", r -> devices(s.user(r)));
        s.route("/user/mine/updateDevice", r -> {
            Binding b = own(r);
            b.version = Integer.valueOf(r.p("version"));
            b.fwVersion = r.p("fwVersion");
            b.updateTime = s.date();
            return null;
        });
        s.route("/user/mine/setDeviceMode", r -> {
            own(r).mode = Integer.valueOf(r.p("mode"));
            return true;
        });
        s.route("/user/mine/setDeviceElectricity", r -> {
            own(r).battery = Integer.valueOf(r.p("battery"));
            return true;
        });
        s.route("/data/home/getDeviceHrRange", this::hrRange);
        s.route("/content/help/getDeviceReason", r -> {
            JsonObject help = data.getAsJsonObject("notFoundHelp");
            return map("title", help.get("title").getAsString(), "content", help.get("content").getAsString());
        });
    }

    /** The device that the signed-in user has bound, null when none. */
    public synchronized Map<String, Object> boundDevice(int userId) {
        for (Binding b : byDevice.values()) if (b.userId == userId) return info(b);
        return null;
    }

    static String key(String deviceName) {
        return deviceName.substring(deviceName.lastIndexOf('/') + 1).trim().toUpperCase();
    }

    /** The binding of a device to another user: the app asks before binding, and a device bound to the asker is no obstacle. */
    private Object details(ApiServer.Req r) throws ApiServer.ApiError {
        ApiServer.User u = s.user(r);
        Binding b = byDevice.get(key(r.p("deviceName")));
        return b == null || b.userId == u.id ? null : info(b);
    }

    private Object bind(ApiServer.Req r) throws ApiServer.ApiError {
        ApiServer.User u = s.user(r);
        String name = r.p("deviceName");
        if (key(name).isEmpty()) throw new ApiServer.ApiError("400", "deviceName is required");
        Binding b = byDevice.get(key(name));
        if (b != null && b.userId != u.id) throw new ApiServer.ApiError("10070001", "设备已被其他用户绑定");
        if (b == null) {
            byDevice.values().removeIf(o -> o.userId == u.id);
            b = new Binding();
            b.userId = u.id;
            b.deviceId = ++deviceIds;
            b.addTime = s.date();
            byDevice.put(key(name), b);
        }
        b.deviceName = name;
        return map("wristbandId", String.valueOf(b.deviceId), "wristbandName", name, "userId", String.valueOf(u.id), "purpose", 0);
    }

    /** Answered with "status" beside "code": the newer unbind reads status 0, the older screens code "200". */
    private Object unbind(ApiServer.Req r) {
        String code = "200", message = "解除绑定成功";
        try {
            Binding b = own(r);
            byDevice.values().remove(b);
        } catch (ApiServer.ApiError e) {
            code = e.code;
            message = e.getMessage();
        }
        Map<String, Object> answer = map("code", code, "status", "200".equals(code) ? 0 : 1, "data", null, "message", message, "time", s.now());
        return new ApiServer.Raw(new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    private synchronized List<Object> devices(ApiServer.User u) {
        List<Object> out = new ArrayList<>();
        for (Binding b : byDevice.values()) {
            if (b.userId == u.id) out.add(map("deviceId", b.deviceId, "userId", b.userId, "deviceName", b.deviceName, "addTime", b.addTime, "orgId", 0));
        }
        return out;
    }

    /** The signed-in user's binding of the device that the request names. */
    private Binding own(ApiServer.Req r) throws ApiServer.ApiError {
        ApiServer.User u = s.user(r);
        Binding b = byDevice.get(key(r.p("deviceName")));
        if (b == null || b.userId != u.id) throw new ApiServer.ApiError("10070002", "该设备未绑定");
        return b;
    }

    private static Map<String, Object> info(Binding b) {
        return map("addTime", b.addTime, "deviceId", b.deviceId, "deviceName", b.deviceName, "fwVersion", b.fwVersion, "orgId", 0,
                "sgFwVersion", b.fwVersion, "updateTime", b.updateTime, "userId", b.userId, "version", b.version, "mode", b.mode, "battery", b.battery);
    }

    /**
     * The user's heart-rate zones for the watch: resting heart rate the lowest and maximum the highest that the user
     * uploaded, each zone [type, from, to] a share of the reserve between them. No zones before any heart rate.
     */
    private Object hrRange(ApiServer.Req r) throws ApiServer.ApiError {
        ApiServer.User u = s.user(r);
        int rhr = Integer.MAX_VALUE, mhr = 0;
        for (Map<String, Object> rec : s.data.list(u.id, "heartRate")) {
            int hr = ((Number) rec.get("heartRate")).intValue();
            if (hr <= 0) continue;
            rhr = Math.min(rhr, hr);
            mhr = Math.max(mhr, hr);
        }
        if (mhr == 0) return null;
        List<List<String>> zones = new ArrayList<>();
        for (int[] z : ZONES) {
            zones.add(List.of(String.valueOf(z[0]), String.valueOf(rhr + (mhr - rhr) * z[1] / 100), String.valueOf(rhr + (mhr - rhr) * z[2] / 100)));
        }
        return map("hrRangeId", String.valueOf(u.id), "userId", String.valueOf(u.id), "date", s.date().substring(0, 10), "hrRange", new Gson().toJson(zones),
                "mhr", String.valueOf(mhr), "rhr", String.valueOf(rhr), "produceType", "android", "addTime", s.date());
    }
}
