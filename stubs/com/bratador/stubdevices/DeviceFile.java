// Part of the stand-ins for the two BLE device SDKs (the watch's com.lanrovio.ycbtsdk and the band's com.norrifen.sdk.blesdk; devices, not rebuilt): reads the simulated devices' data file.
package com.bratador.stubdevices;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices' data file: the system property {@code stub.data.devices} names it, else {@code stubs/data/devices.json}.
 * Its "devices" list holds one object per device, "kind" "watch" (found by YCBTClient) or "band" (found by the
 * band's BlePresenter). Values become the Java types that the SDKs' callers cast to: objects HashMaps, arrays of
 * numbers byte[] (-128..255), other arrays ArrayLists, numbers written with a point or exponent Float, keys ending
 * in "Time" Long (an alarm's "alarmDelayTime", minutes, excepted), other whole numbers Integer (Long when they don't fit).
 */
public final class DeviceFile {
    private final String source;
    private final List<HashMap<String, Object>> devices = new ArrayList<>();

    private DeviceFile(File f) {
        source = f.getAbsolutePath() + "@" + f.lastModified();
        try {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement d : root.getAsJsonArray("devices")) devices.add(map(d.getAsJsonObject()));
        } catch (IOException e) {
            throw new IllegalStateException("no devices' data file: " + f, e);
        }
    }

    /** The file as it is on disk now: {@code loaded} itself when the setting names the same, unchanged file. */
    public static DeviceFile current(DeviceFile loaded) {
        File f = new File(System.getProperty("stub.data.devices", "stubs/data/devices.json"));
        if (loaded != null && loaded.source.equals(f.getAbsolutePath() + "@" + f.lastModified())) return loaded;
        return new DeviceFile(f);
    }

    /** A fresh copy of the device of this kind and mac (case ignored) as the file holds it, or null. */
    public static HashMap<String, Object> factory(String kind, String mac) {
        return current(null).find(kind, mac);
    }

    public List<HashMap<String, Object>> of(String kind) {
        List<HashMap<String, Object>> out = new ArrayList<>();
        for (HashMap<String, Object> d : devices) if (kind.equals(d.get("kind"))) out.add(d);
        return out;
    }

    public HashMap<String, Object> find(String kind, String mac) {
        for (HashMap<String, Object> d : of(kind)) if (String.valueOf(d.get("mac")).equalsIgnoreCase(mac)) return d;
        return null;
    }

    /** The list under this key of a device's map, created empty when the file has none. */
    @SuppressWarnings("unchecked")
    public static List<Object> list(Map<String, Object> m, String key) {
        return (List<Object>) m.computeIfAbsent(key, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    public static HashMap<String, Object> map(Map<String, Object> m, String key) {
        return (HashMap<String, Object>) m.computeIfAbsent(key, k -> new LinkedHashMap<>());
    }

    /** A whole number of a map, 0 when the file leaves it out. */
    public static long num(Map<?, ?> m, String key) {
        Object v = m.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    private static HashMap<String, Object> map(JsonObject o) {
        HashMap<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) m.put(e.getKey(), value(e.getKey(), e.getValue()));
        return m;
    }

    private static Object value(String key, JsonElement e) {
        if (e.isJsonObject()) return map(e.getAsJsonObject());
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            boolean bytes = a.size() > 0;
            for (JsonElement x : a) bytes &= x.isJsonPrimitive() && x.getAsJsonPrimitive().isNumber();
            if (bytes) {
                byte[] b = new byte[a.size()];
                for (int i = 0; i < b.length; i++) b[i] = (byte) a.get(i).getAsInt();
                return b;
            }
            List<Object> l = new ArrayList<>();
            for (JsonElement x : a) l.add(value(key, x));
            return l;
        }
        if (e.isJsonNull()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (!p.isNumber()) return p.getAsString();
        String text = p.getAsString();
        if (text.contains(".") || text.contains("e") || text.contains("E")) return p.getAsFloat();
        long n = p.getAsLong();
        return key.endsWith("Time") && !key.equals("alarmDelayTime") || n != (int) n ? (Object) n : (Object) (int) n;
    }
}
