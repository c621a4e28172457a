// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: request parameters (text and files).
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(HttpParams other) {
        if (other == null) return;
        other.urlParamsMap.forEach((k, v) -> urlParamsMap.put(k, new ArrayList<>(v)));
        other.fileParamsMap.forEach((k, v) -> fileParamsMap.put(k, new ArrayList<>(v)));
    }

    public void put(String key, String value, boolean... isReplace) {
        add(urlParamsMap, key, value, isReplace.length == 0 || isReplace[0]);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, long value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, float value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, double value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, boolean value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, File file) {
        add(fileParamsMap, key, file, false);
    }

    private static <V> void add(Map<String, List<V>> map, String key, V value, boolean replace) {
        if (key == null || value == null) return;
        List<V> list = map.computeIfAbsent(key, k -> new ArrayList<>());
        if (replace) list.clear();
        list.add(value);
    }

    public void clear() {
        urlParamsMap.clear();
        fileParamsMap.clear();
    }
}
