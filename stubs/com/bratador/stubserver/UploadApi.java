// Part of the stand-in for the app's own HTTP API server: the /upload/* endpoints, which keep what the app uploads
// (watch and band sync, measurements, files) in DataStore, in the record shapes that DataStore's comment lists.
package com.bratador.stubserver;

import com.bratador.stubserver.ApiServer.ApiError;
import com.bratador.stubserver.ApiServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.bratador.stubserver.ApiServer.map;

public final class UploadApi {
    /** The name that the app gives its ECG/PPG files: the measurement time in epoch seconds. */
    private static final Pattern EPOCH_FILE = Pattern.compile("(\\d+)\\.(ecg|ppg)200");
    /** The name that the app gives its log files: s_ (app) or w_ (watch), ..., the time yyyyMMddHHmmss. */
    private static final Pattern LOG_FILE = Pattern.compile("([sw])_android_.*_(\\d{14})");

    interface Reader { List<Map<String, Object>> read() throws Exception; }

    private final ApiServer s;

    UploadApi(ApiServer s) {
        this.s = s;
        s.route("/upload/data/hrData", r -> perMinute(r, "hrData", "heartRate", false));
        s.route("/upload/data/uploadBloodOxygenData", r -> perMinute(r, "bloodOxygenData", "bloodOxygen", false));
        s.route("/upload/data/uploadBodyTemperatureData", r -> perMinute(r, "bodyTemperatureData", "temperature", true));
        s.route("/upload/data/uploadAmbientLightData", r -> perMinute(r, "ambientLightData", "ambientLight", false));
        s.route("/upload/data/uploadHumitureData", this::humidity);
        s.route("/upload/data/sportData", this::steps);
        s.route("/upload/data/sleepData", this::sleep);
        s.route("/upload/data/updateBandData", this::dayTotal);
        s.route("/upload/data/sportModelData", this::sportMode);
        s.route("/upload/file/uploadEcgPpgNew", this::measurement);
        s.route("/upload/file/uploadPpg", this::ecgPpg);
        s.route("/upload/file/headPortrait", this::headPortrait);
        s.route("/upload/file/appLog", this::appLog);
        s.route("/upload/file/uploadVoice", this::voice);
    }

    /** The records of one type that the user with this phone uploaded (a test's own call). */
    public List<Map<String, Object>> records(String phone, String type) {
        synchronized (s) {
            ApiServer.User u = s.usersByPhone.get(phone);
            return u == null ? List.of() : s.data.list(u.id, type);
        }
    }

    /**
     * Reads all records of one upload before any is kept, so an upload that can't be read keeps nothing and is
     * refused with an error code (the app keeps its local data then). Answers with a text, as UploadResponse reads.
     */
    private Object keep(Req r, String type, String idField, String param, Reader reader) throws ApiError {
        int user = s.user(r).id;
        List<Map<String, Object>> records;
        try {
            records = reader.read();
        } catch (Exception e) {
            throw new ApiError("400", param + " can't be read");
        }
        for (Map<String, Object> m : records) s.data.put(user, type, idField, m);
        return "records saved: " + records.size();
    }

    /** The app's day map {"yyyy-MM-dd": [entry, ...]} as pairs of the day and each entry. */
    private static List<Object[]> days(String json) throws ParseException {
        List<Object[]> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> d : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            String day = format("yyyy-MM-dd", parse("yyyy-MM-dd", d.getKey()));
            for (JsonElement e : d.getValue().getAsJsonArray()) out.add(new Object[]{day, e});
        }
        return out;
    }

    /** Entries {"HH:mm": value}, one reading each: heart rate, blood oxygen, temperature, ambient light. */
    private Object perMinute(Req r, String param, String field, boolean decimal) throws ApiError {
        return keep(r, field, "time", param, () -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object[] e : days(r.p(param))) {
                for (Map.Entry<String, JsonElement> v : ((JsonElement) e[1]).getAsJsonObject().entrySet()) {
                    String value = v.getValue().getAsString();
                    out.add(record((String) e[0], minute((String) e[0], v.getKey()),
                            field, decimal ? (Object) Double.parseDouble(value) : (Object) Integer.parseInt(value)));
                }
            }
            return out;
        });
    }

    /** Entries [HH:mm, temperature, humidity]. */
    private Object humidity(Req r) throws ApiError {
        return keep(r, "humidity", "time", "data", () -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object[] e : days(r.p("data"))) {
                JsonArray a = ((JsonElement) e[1]).getAsJsonArray();
                out.add(record((String) e[0], minute((String) e[0], a.get(0).getAsString()),
                        "temperature", Double.parseDouble(a.get(1).getAsString()), "humidity", Double.parseDouble(a.get(2).getAsString())));
            }
            return out;
        });
    }

    /** "data" entries [HH:mm, steps, calories, distance] ("sportData" repeats the steps); bandTotalNumber is the day's total. */
    private Object steps(Req r) throws ApiError {
        Object answer = keep(r, "steps", "time", "data", () -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object[] e : days(r.p("data"))) {
                JsonArray a = ((JsonElement) e[1]).getAsJsonArray();
                out.add(record((String) e[0], minute((String) e[0], a.get(0).getAsString()), "steps", a.get(1).getAsInt(),
                        "calories", a.get(2).getAsInt(), "distance", a.get(3).getAsInt()));
            }
            return out;
        });
        int total = r.p("bandTotalNumber").matches("\\d+") ? Integer.parseInt(r.p("bandTotalNumber")) : 0;
        if (total > 0) total(s.user(r).id, total, null);
        return answer;
    }

    /** The band's totals of the day: bandTotalNumber steps, minAll minutes of sleep. */
    private Object dayTotal(Req r) throws ApiError {
        int user = s.user(r).id;
        try {
            total(user, Integer.parseInt(r.p("bandTotalNumber")), Integer.parseInt(r.p("minAll")));
        } catch (NumberFormatException e) {
            throw new ApiError("400", "bandTotalNumber and minAll can't be read");
        }
        return "day total saved";
    }

    private void total(int user, Integer steps, Integer sleepMinutes) {
        String now = s.date(), day = now.substring(0, 10);
        List<Map<String, Object>> held = s.data.day(user, "dayTotal", day);
        Map<String, Object> old = held.isEmpty() ? map("steps", null, "sleepMinutes", null) : held.get(0);
        s.data.put(user, "dayTotal", "day", record(day, now, "steps", steps != null ? steps : old.get("steps"),
                "sleepMinutes", sleepMinutes != null ? sleepMinutes : old.get("sleepMinutes")));
    }

    /** Entries [begin, end, state] under the night's day. */
    private Object sleep(Req r) throws ApiError {
        return keep(r, "sleep", "time", "sleepData", () -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object[] e : days(r.p("sleepData"))) {
                JsonArray a = ((JsonElement) e[1]).getAsJsonArray();
                Date begin = parse("yyyy-MM-dd HH:mm:ss", a.get(0).getAsString()), end = parse("yyyy-MM-dd HH:mm:ss", a.get(1).getAsString());
                int state = a.get(2).getAsInt();
                String b = format("yyyy-MM-dd HH:mm:ss", begin);
                out.add(record((String) e[0], b, "begin", b, "end", format("yyyy-MM-dd HH:mm:ss", end), "state", state,
                        "stage", state == 2 ? "deep" : "light", "minutes", (int) ((end.getTime() - begin.getTime()) / 60_000)));
            }
            return out;
        });
    }

    /** One session: startTime, endTime (yyyy-MM-dd HH:mm), date. */
    private Object sportMode(Req r) throws ApiError {
        return keep(r, "sportMode", "time", "startTime, endTime and date", () -> {
            Date start = parse("yyyy-MM-dd HH:mm", r.p("startTime")), end = parse("yyyy-MM-dd HH:mm", r.p("endTime"));
            String b = format("yyyy-MM-dd HH:mm:ss", start);
            return List.of(record(format("yyyy-MM-dd", parse("yyyy-MM-dd", r.p("date"))), b, "start", b,
                    "end", format("yyyy-MM-dd HH:mm:ss", end), "minutes", (int) ((end.getTime() - start.getTime()) / 60_000)));
        });
    }

    /**
     * A test's files and its referenceValue: the band's nine values (six HRV, high, low, heart rate) or the
     * watch's six (heart rate, high, low, calibration offsets high and low, calibration day).
     */
    private Object measurement(Req r) throws ApiError {
        return keep(r, "measurement", "time", "fileEcg200, filePpg200 and referenceValue", () -> {
            String time = fileTime(r, "filePpg200");
            fileTime(r, "fileEcg200");
            String[] v = r.p("referenceValue").split(",");
            boolean band = v.length == 9;
            if (!band && v.length != 6) throw new IllegalArgumentException("referenceValue");
            int[] n = new int[band ? 9 : 5];
            for (int i = 0; i < n.length; i++) n[i] = Integer.parseInt(v[i].trim());
            String calibrationDay = !band && v[5].matches("\\d{4}-\\d{2}-\\d{2}") ? v[5] : "";
            return List.of(record(time.substring(0, 10), time, "source", band ? "band" : "watch",
                    "heartRate", band ? n[8] : n[0], "highPressure", band ? n[6] : n[1], "lowPressure", band ? n[7] : n[2],
                    "hrv", band ? List.of(n[0], n[1], n[2], n[3], n[4], n[5]) : null,
                    "calibrationHighOffset", band ? null : n[3], "calibrationLowOffset", band ? null : n[4],
                    "calibrationDay", band ? null : calibrationDay, "uploadType", r.p("uploadType"), "version", r.p("version"),
                    "ecgFile", file(r, "fileEcg200", ""), "ppgFile", file(r, "filePpg200", "")));
        });
    }

    /** Recordings synced from the watch: a PPG file, with its ECG file when "off-line". */
    private Object ecgPpg(Req r) throws ApiError {
        return keep(r, "ecgPpg", "time", "filePpg200", () -> {
            String time = fileTime(r, "filePpg200");
            if (r.files.containsKey("fileEcg200")) fileTime(r, "fileEcg200");
            return List.of(record(time.substring(0, 10), time, "uploadType", r.p("uploadType"), "version", r.p("version"),
                    "ppgFile", file(r, "filePpg200", ""), "ecgFile", r.files.containsKey("fileEcg200") ? file(r, "fileEcg200", "") : null));
        });
    }

    private Object appLog(Req r) throws ApiError {
        return keep(r, "appLog", "name", "appLog", () -> {
            String name = r.fileNames.get("appLog");
            Matcher m = LOG_FILE.matcher(String.valueOf(name));
            String time = m.matches() ? format("yyyy-MM-dd HH:mm:ss", parse("yyyyMMddHHmmss", m.group(2))) : s.date();
            return List.of(record(time.substring(0, 10), time, "kind", name.startsWith("w_") ? "watch" : "app",
                    "name", name, "file", file(r, "appLog", "")));
        });
    }

    /** The head picture: served, and made the user's headPortrait; answers its URL, as UploadHead reads. */
    private Object headPortrait(Req r) throws ApiError {
        ApiServer.User u = s.user(r);
        return u.headPortrait = file(r, "imgFile", "head_" + s.now() + "_");
    }

    private Object voice(Req r) throws ApiError {
        String url = file(r, "voice", "voice_" + s.now() + "_");
        String now = s.date();
        s.data.put(s.user(r).id, "voice", "file", record(now.substring(0, 10), now, "name", r.fileNames.get("voice"), "file", url));
        return url;
    }

    /** Serves an uploaded file under the user's folder and returns its URL; a missing file is refused. */
    private String file(Req r, String part, String prefix) throws ApiError {
        byte[] bytes = r.files.get(part);
        if (bytes == null) throw new ApiError("400", part + " is missing");
        return s.putFile("u" + s.user(r).id + "/" + prefix + r.fileNames.get(part), bytes);
    }

    /** The measurement time that an ECG/PPG file's name holds. */
    private static String fileTime(Req r, String part) {
        Matcher m = EPOCH_FILE.matcher(String.valueOf(r.fileNames.get(part)));
        if (!r.files.containsKey(part) || !m.matches()) throw new IllegalArgumentException(part);
        return format("yyyy-MM-dd HH:mm:ss", new Date(Long.parseLong(m.group(1)) * 1000));
    }

    private static String minute(String day, String hhmm) throws ParseException {
        return format("yyyy-MM-dd HH:mm:ss", parse("yyyy-MM-dd HH:mm", day + " " + hhmm));
    }

    private static Map<String, Object> record(String day, String time, Object... fields) {
        Map<String, Object> m = map("day", day, "time", time);
        m.putAll(map(fields));
        return m;
    }

    private static Date parse(String pattern, String text) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        return f.parse(text);
    }

    private static String format(String pattern, Date d) {
        return new SimpleDateFormat(pattern).format(d);
    }
}
