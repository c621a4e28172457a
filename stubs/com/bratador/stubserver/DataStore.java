// Part of the stand-in for the app's own HTTP API server: what the app uploads (sync, measurements), kept per user and type.
package com.bratador.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records by user id and type. Each record is a map with "day" (yyyy-MM-dd) and "time" (yyyy-MM-dd HH:mm:ss)
 * beside the fields of its type; the upload endpoints (UploadApi) write them, the home, report and friends
 * endpoints read them. Numbers are Integer unless marked double; a record's identity is its "time" unless
 * said otherwise, and an upload of a record with the same identity replaces the one held.
 * <ul>
 * <li>"heartRate" (/upload/data/hrData): heartRate. time is the reading's minute.</li>
 * <li>"steps" (sportData): steps, calories, distance, the counts of one sample, time its minute.</li>
 * <li>"dayTotal" (updateBandData, and sportData's bandTotalNumber when above 0): steps (the band's total of
 * the day), sleepMinutes (null until sent); day is the server's day of the upload, time the last upload's
 * time. Identity: day.</li>
 * <li>"sleep" (sleepData): one segment: begin, end (yyyy-MM-dd HH:mm:ss), state (as the app stores it: 2
 * deep, 1 light), stage ("deep" for state 2, else "light"), minutes (end - begin). day is the night's day
 * as the app groups it (a segment from 20:00 on counts for the next day), time is begin.</li>
 * <li>"bloodOxygen" (uploadBloodOxygenData): bloodOxygen.</li>
 * <li>"temperature" (uploadBodyTemperatureData): temperature (double, °C).</li>
 * <li>"humidity" (uploadHumitureData): temperature, humidity (doubles).</li>
 * <li>"ambientLight" (uploadAmbientLightData): ambientLight.</li>
 * <li>"sportMode" (sportModelData): one session: start, end (yyyy-MM-dd HH:mm:ss), minutes; time is start,
 * day the day the app names.</li>
 * <li>"measurement" (/upload/file/uploadEcgPpgNew, a blood-pressure test the user ran): source ("watch" or
 * "band", by the form of its referenceValue), heartRate, highPressure, lowPressure (the test's averages),
 * hrv (the band's six HRV values, a list; null for the watch), calibrationHighOffset, calibrationLowOffset
 * (the user's calibration, reference minus measured, 0 when none), calibrationDay ("" when none) (null for
 * the band), uploadType, version, ecgFile, ppgFile (URLs of the files, served by the server). time is the
 * measurement time that the files' names hold (epoch seconds).</li>
 * <li>"ecgPpg" (/upload/file/uploadPpg, recordings synced from the watch): uploadType ("off-line" with ECG,
 * "noninductive" PPG only), version, ppgFile, ecgFile (null when none); time from the files' names.</li>
 * <li>"appLog" (/upload/file/appLog): kind ("app" or "watch"), name, file (URL); time from the name's
 * yyyyMMddHHmmss suffix, else the upload time. Identity: name.</li>
 * <li>"voice" (/upload/file/uploadVoice): name, file (URL); time is the upload time. Identity: file.</li>
 * </ul>
 * The head picture (/upload/file/headPortrait) is no record: it is served as a file and becomes the user's
 * headPortrait. Nothing in the app sends /upload/data/addBloodPressureAlign (Urls.BLOODPREASUREALIGN has no caller),
 * so it has no endpoint; the calibration that a watch test used comes with its "measurement" record.
 */
final class DataStore {
    private final Map<Integer, Map<String, List<Map<String, Object>>>> byUser = new HashMap<>();

    synchronized void add(int user, String type, Map<String, Object> record) {
        byUser.computeIfAbsent(user, u -> new HashMap<>()).computeIfAbsent(type, t -> new ArrayList<>()).add(record);
    }

    /** Adds the record, or replaces the one whose idField holds the same value. */
    synchronized void put(int user, String type, String idField, Map<String, Object> record) {
        List<Map<String, Object>> all = byUser.computeIfAbsent(user, u -> new HashMap<>()).computeIfAbsent(type, t -> new ArrayList<>());
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).get(idField).equals(record.get(idField))) {
                all.set(i, record);
                return;
            }
        }
        all.add(record);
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
