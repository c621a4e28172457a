// Part of the stand-in for the app's own HTTP API server: what the app uploads (sync, measurements), kept per user and type.
package com.bratador.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records by user id and type. Each record is a map with "day" (yyyy-MM-dd) and "time" (yyyy-MM-dd HH:mm:ss)
 * beside the fields of its type; the upload endpoints write them, the home, report and friends endpoints read them.
 */
final class DataStore {
    private final Map<Integer, Map<String, List<Map<String, Object>>>> byUser = new HashMap<>();

    synchronized void add(int user, String type, Map<String, Object> record) {
        byUser.computeIfAbsent(user, u -> new HashMap<>()).computeIfAbsent(type, t -> new ArrayList<>()).add(record);
    }

    /** A copy of the user's records of this type, in upload order. */
    synchronized List<Map<String, Object>> list(int user, String type) {
        return new ArrayList<>(byUser.getOrDefault(user, Map.of()).getOrDefault(type, List.of()));
    }

    /** The user's records of this type on one day. */
    synchronized List<Map<String, Object>> day(int user, String type, String day) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : list(user, type)) if (day.equals(r.get("day"))) out.add(r);
        return out;
    }
}
