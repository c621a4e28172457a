// Part of the stand-in for the app's own HTTP API server: the home tab (summary, risks, healthy living, life
// missions, sun times, warning modules) and the messages. What the operator creates (missions,
// living advice, cities, messages, module settings) comes from the area's data file; the rest from the user's
// uploads (DataStore) and requests.
package com.bratador.stubserver;

import com.bratador.stubserver.ApiServer.ApiError;
import com.bratador.stubserver.ApiServer.Req;
import com.bratador.stubserver.ApiServer.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.bratador.stubserver.ApiServer.map;

/**
 * The health summary of a day comes from what the user uploaded for that day: five module scores (0-100) and
 * their mean, the health index (scoreAll), each only where the day has the data it rests on:
 * <ul>
 * <li>sleep: the night's segments: 70 × min(total / 8 h, 1) + 30 × min(deep share / 25 %, 1).</li>
 * <li>sport: steps (the band's day total, else the sum of the samples) and sport sessions:
 * 80 × min(steps / 8000, 1) + 20 × min(session minutes / 30, 1).</li>
 * <li>viscera: the mean of what the day has of: heart rate (100 - 2 per bpm of the mean outside 60-80), blood
 * oxygen (100 - 5 per % of the mean under 95), blood pressure (the day's last test: 100 - 1 per mmHg over
 * 120/80).</li>
 * <li>spirit: the HRV of the day's band tests (40 + the mean, at most 100), else heart rate (100 - 2 per bpm of
 * the mean away from 65).</li>
 * <li>environment: the humiture readings: 100 - 3 per °C of the mean outside 18-26 - 1 per % of the mean
 * outside 40-60.</li>
 * </ul>
 * A day's risks: sleep under 6 h, under 3000 steps, a heart rate over 100 or under 50, a blood pressure test at
 * 140/90 or more, a body temperature of 37.3 °C or more, humidity outside 30-70 %, blood oxygen under 95 %,
 * spirit or viscera under 60, vital signs (temperature, oxygen or heart rate at risk), and circadian rhythm
 * (the night's sleep began after midnight). The home list grades four life scenes from them.
 * Life missions are claimed (updateIfShow) and done (updateIfClick) per user and day. A message is read once
 * the user's message list has delivered it. The life scenes that the home lists (homeModule) are the data file's
 * until the user saves its own (updateHomeModule).
 */
public final class HomeApi {
    private static final String[] RISKS = {"sleep", "sport", "heartRate", "bloodPressure", "temperature", "humidity",
            "lung", "spirit", "viscera", "signs", "circadianRhythm"};
    private static final int PAGE = 10;

    private final ApiServer s;
    private final JsonObject data = ApiServer.areaData("home");
    /** Per user: day → mission id → {claimed, done}. */
    private final Map<Integer, Map<String, Map<Long, int[]>>> missions = new HashMap<>();
    /** Per user: the ids of the messages the list delivered. */
    private final Map<Integer, Set<Integer>> read = new HashMap<>();
    /** Per user: the life scenes (homeModule) that the user saved. */
    private final Map<Integer, String> homeModules = new HashMap<>();

    HomeApi(ApiServer s) {
        this.s = s;
        s.route("/data/home/V3/getHome", this::home);
        s.route("/data/healthy/healthRisk", this::healthRisk);
        s.route("/data/healthy/isHealthRisk", r -> risks(target(r), day(r)).size());
        s.route("/user/config/getUserConfig", this::config);
        s.route("/user/config/updateHomeModule", r -> {
            homeModules.put(s.user(r).id, r.p("homeModule"));
            return null;
        });
        s.route("/health/homeHealthyLiving/getHealthyLiving", this::living);
        s.route("/health/homeHealthyLiving/getLifeMission", this::lifeMissions);
        s.route("/health/homeHealthyLiving/updateIfShow", r -> mission(r, false));
        s.route("/health/homeHealthyLiving/updateIfClick", r -> mission(r, true));
        s.route("/content/suntime/get", this::sunTime);
        s.route("/message/queryMessage", this::messages);
    }

    /** Whether the user with this phone has been delivered the message (a test's own call). */
    public boolean isRead(String phone, int msgId) {
        synchronized (s) {
            User u = s.usersByPhone.get(phone);
            return u != null && read.getOrDefault(u.id, Set.of()).contains(msgId);
        }
    }

    /** The data file's settings, with the life scenes that the user saved, if any. */
    private JsonObject config(Req r) throws ApiError {
        JsonObject c = data.getAsJsonObject("config").deepCopy();
        String kept = homeModules.get(s.user(r).id);
        if (kept != null) c.addProperty("homeModule", kept);
        return c;
    }

    private String today() {
        return Instant.ofEpochMilli(s.now()).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    /** The request's day (yyyy-MM-dd), else the server's today. */
    private String day(Req r) throws ApiError {
        if (r.p("date").isEmpty()) return today();
        try {
            return LocalDate.parse(r.p("date")).toString();
        } catch (RuntimeException e) {
            throw new ApiError("400", "bad date");
        }
    }

    /** The user whose data is asked for (friendId): only the signed-in user's own here. */
    private int target(Req r) throws ApiError {
        int own = s.user(r).id;
        if (!r.p("friendId").isEmpty() && !r.p("friendId").equals(String.valueOf(own))) throw new ApiError("403", "no access to this user's data");
        return own;
    }

    private List<Map<String, Object>> of(int user, String type, String day) {
        return s.data.day(user, type, day);
    }

    private static double num(Object o) {
        return ((Number) o).doubleValue();
    }

    private static double sum(List<Map<String, Object>> rs, String field) {
        double t = 0;
        for (Map<String, Object> r : rs) t += num(r.get(field));
        return t;
    }

    private static double mean(List<Map<String, Object>> rs, String field) {
        return sum(rs, field) / rs.size();
    }

    /** How far v lies outside [lo, hi]. */
    private static double outside(double v, double lo, double hi) {
        return Math.max(0, Math.max(lo - v, v - hi));
    }

    private static int clamp(double v) {
        return (int) Math.round(Math.max(0, Math.min(100, v)));
    }

    private Integer steps(int user, String day) {
        List<Map<String, Object>> total = of(user, "dayTotal", day), samples = of(user, "steps", day);
        if (!total.isEmpty() && total.get(0).get("steps") != null) return (int) num(total.get(0).get("steps"));
        return samples.isEmpty() ? null : (int) sum(samples, "steps");
    }

    /** The module scores of a day, by module, for the modules that the day has data for. */
    Map<String, Integer> scores(int user, String day) {
        Map<String, Integer> out = new LinkedHashMap<>();
        List<Map<String, Object>> sleep = of(user, "sleep", day), hr = of(user, "heartRate", day), oxygen = of(user, "bloodOxygen", day),
                tests = of(user, "measurement", day), sessions = of(user, "sportMode", day), air = of(user, "humidity", day);
        double spirit = Double.NaN;
        List<Double> hrv = new ArrayList<>();
        for (Map<String, Object> t : tests) if (t.get("hrv") != null) for (Object v : (List<?>) t.get("hrv")) hrv.add(num(v));
        if (!hrv.isEmpty()) spirit = 40 + hrv.stream().mapToDouble(Double::doubleValue).average().getAsDouble();
        else if (!hr.isEmpty()) spirit = 100 - 2 * Math.abs(mean(hr, "heartRate") - 65);
        if (!Double.isNaN(spirit)) out.put("spirit", clamp(spirit));
        List<Double> viscera = new ArrayList<>();
        if (!hr.isEmpty()) viscera.add(100 - 2 * outside(mean(hr, "heartRate"), 60, 80));
        if (!oxygen.isEmpty()) viscera.add(100 - 5 * Math.max(0, 95 - mean(oxygen, "bloodOxygen")));
        if (!tests.isEmpty()) {
            Map<String, Object> last = tests.get(tests.size() - 1);
            viscera.add(100 - Math.max(0, num(last.get("highPressure")) - 120) - Math.max(0, num(last.get("lowPressure")) - 80));
        }
        if (!viscera.isEmpty()) out.put("viscera", clamp(viscera.stream().mapToDouble(Double::doubleValue).average().getAsDouble()));
        if (!sleep.isEmpty()) {
            double total = sum(sleep, "minutes"), deep = 0;
            for (Map<String, Object> seg : sleep) if ("deep".equals(seg.get("stage"))) deep += num(seg.get("minutes"));
            out.put("sleep", clamp(70 * Math.min(total / 480, 1) + (total > 0 ? 30 * Math.min(deep / total / 0.25, 1) : 0)));
        }
        Integer steps = steps(user, day);
        if (steps != null || !sessions.isEmpty()) {
            out.put("sport", clamp(80 * Math.min((steps == null ? 0 : steps) / 8000.0, 1) + 20 * Math.min(sum(sessions, "minutes") / 30, 1)));
        }
        if (!air.isEmpty()) {
            out.put("environment", clamp(100 - 3 * outside(mean(air, "temperature"), 18, 26) - outside(mean(air, "humidity"), 40, 60)));
        }
        return out;
    }

    private static Integer scoreAll(Map<String, Integer> scores) {
        return scores.isEmpty() ? null : (int) Math.round(scores.values().stream().mapToInt(Integer::intValue).average().getAsDouble());
    }

    /** The risks of a day, by name, each true where the day's data shows it. */
    Map<String, Boolean> riskFlags(int user, String day) {
        Map<String, Boolean> f = new LinkedHashMap<>();
        for (String k : RISKS) f.put(k, false);
        List<Map<String, Object>> sleep = of(user, "sleep", day), hr = of(user, "heartRate", day), oxygen = of(user, "bloodOxygen", day),
                temp = of(user, "temperature", day), air = of(user, "humidity", day);
        if (!sleep.isEmpty()) {
            f.put("sleep", sum(sleep, "minutes") < 360);
            String first = sleep.stream().map(x -> (String) x.get("begin")).min(String::compareTo).get();
            f.put("circadianRhythm", first.startsWith(day) && first.compareTo(day + " 12:00:00") < 0);
        }
        Integer steps = steps(user, day);
        if (steps != null) f.put("sport", steps < 3000);
        for (Map<String, Object> x : hr) if (num(x.get("heartRate")) > 100 || num(x.get("heartRate")) < 50) f.put("heartRate", true);
        for (Map<String, Object> x : of(user, "measurement", day)) {
            if (num(x.get("highPressure")) >= 140 || num(x.get("lowPressure")) >= 90) f.put("bloodPressure", true);
        }
        for (Map<String, Object> x : temp) if (num(x.get("temperature")) >= 37.3) f.put("temperature", true);
        if (!air.isEmpty()) f.put("humidity", outside(mean(air, "humidity"), 30, 70) > 0);
        for (Map<String, Object> x : oxygen) if (num(x.get("bloodOxygen")) < 95) f.put("lung", true);
        Map<String, Integer> scores = scores(user, day);
        f.put("spirit", scores.containsKey("spirit") && scores.get("spirit") < 60);
        f.put("viscera", scores.containsKey("viscera") && scores.get("viscera") < 60);
        f.put("signs", f.get("temperature") || f.get("lung") || f.get("heartRate"));
        return f;
    }

    private List<String> risks(int user, String day) {
        List<String> out = new ArrayList<>();
        riskFlags(user, day).forEach((k, v) -> {
            if (v) out.add(k);
        });
        return out;
    }

    private Object home(Req r) throws ApiError {
        User u = s.user(r);
        String day = today();
        Map<String, Integer> scores = scores(u.id, day);
        Map<String, Boolean> f = riskFlags(u.id, day);
        String last = "";
        for (String type : new String[]{"heartRate", "steps", "dayTotal", "sleep", "bloodOxygen", "temperature", "humidity", "sportMode", "measurement"}) {
            for (Map<String, Object> x : of(u.id, type, day)) if (((String) x.get("time")).compareTo(last) > 0) last = (String) x.get("time");
        }
        List<Map<String, Object>> temp = of(u.id, "temperature", day);
        Integer all = scoreAll(scores);
        boolean sleepShort = f.get("sleep"), bp = f.get("bloodPressure");
        double hrMean = of(u.id, "heartRate", day).isEmpty() ? 0 : mean(of(u.id, "heartRate", day), "heartRate");
        double hrMax = 0, tempMax = 0;
        for (Map<String, Object> x : of(u.id, "heartRate", day)) hrMax = Math.max(hrMax, num(x.get("heartRate")));
        for (Map<String, Object> x : temp) tempMax = Math.max(tempMax, num(x.get("temperature")));
        double sleepMinutes = sum(of(u.id, "sleep", day), "minutes");
        boolean hasSleep = !of(u.id, "sleep", day).isEmpty();
        List<Map<String, Object>> scenes = List.of(
                scene("fxcr", "感染", tempMax >= 37.3 ? 2 : tempMax >= 37.0 ? 1 : 0, day),
                scene("fxyj", "饮酒", bp || hrMean > 90 ? 2 : hrMean > 80 ? 1 : 0, day),
                scene("fxyd", "运动", hrMax > 150 || bp ? 2 : sleepShort ? 1 : 0, day),
                scene("fxjc", "驾车", hasSleep && sleepMinutes < 300 ? 2 : sleepShort ? 1 : 0, day));
        return map("flag", hasAnyData(u.id) ? "0" : "1", "updateTime", last.isEmpty() ? "" : last.substring(0, 16),
                "scoreAll", all == null ? null : String.valueOf(all), "scoreSprite", text(scores.get("spirit")),
                "scoreViscera", text(scores.get("viscera")), "scoreSleep", text(scores.get("sleep")),
                "scoreSport", text(scores.get("sport")), "scoreEnvironment", text(scores.get("environment")),
                "healthReminderNum", String.valueOf(risks(u.id, day).size()), "percentage", percentile(u.id, day, all),
                "btNow", temp.isEmpty() ? null : String.valueOf(temp.get(temp.size() - 1).get("temperature")), "list", scenes);
    }

    private static String text(Integer score) {
        return score == null ? "-" : String.valueOf(score);
    }

    private static Map<String, Object> scene(String type, String kind, int level, String day) {
        return map("risk", 1, "kind", kind, "type", type, "level", String.valueOf(level), "forecastId", day + "-" + type);
    }

    private boolean hasAnyData(int user) {
        for (String type : new String[]{"heartRate", "steps", "dayTotal", "sleep", "bloodOxygen", "temperature", "humidity", "sportMode", "measurement"}) {
            if (!s.data.list(user, type).isEmpty()) return true;
        }
        return false;
    }

    /** The share of the other users with an index that day whose index is lower; empty when there are none. */
    private String percentile(int user, String day, Integer all) {
        if (all == null) return "";
        int others = 0, lower = 0;
        for (User o : s.usersByPhone.values()) {
            Integer a = o.id == user ? null : scoreAll(scores(o.id, day));
            if (a == null) continue;
            others++;
            if (a < all) lower++;
        }
        return others == 0 ? "" : "您的健康指数超过了" + Math.round(100.0 * lower / others) + "%的用户";
    }

    private Object healthRisk(Req r) throws ApiError {
        int user = target(r);
        String day = day(r);
        Map<String, Object> out = map("userId", user, "date", day, "idDes", ApiServer.md5(user + ":" + day).substring(0, 16));
        List<String> names = new ArrayList<>();
        riskFlags(user, day).forEach((k, v) -> {
            out.put(k, v ? 1 : 0);
            if (v) names.add(k);
        });
        out.put("overallCode", names.isEmpty() ? "0" : "1");
        out.put("overallDesc", names.isEmpty() ? "" : String.join(",", names));
        return out;
    }

    /** The day's advice: that of the module the user scored lowest in that day, else the day before, else the default. */
    private Object living(Req r) throws ApiError {
        User u = s.user(r);
        String day = day(r);
        Map<String, Integer> scores = scores(u.id, day);
        if (scores.isEmpty()) scores = scores(u.id, LocalDate.parse(day).minusDays(1).toString());
        String weakest = "default";
        for (Map.Entry<String, Integer> e : scores.entrySet()) {
            if (weakest.equals("default") || e.getValue() < scores.get(weakest)) weakest = e.getKey();
        }
        JsonObject living = data.getAsJsonObject("living");
        return living.has(weakest) ? living.get(weakest) : living.get("default");
    }

    private Map<Long, int[]> missionState(int user) {
        return missions.computeIfAbsent(user, x -> new HashMap<>()).computeIfAbsent(today(), d -> new HashMap<>());
    }

    private Object lifeMissions(Req r) throws ApiError {
        Map<Long, int[]> state = missionState(s.user(r).id);
        List<Map<String, Object>> out = new ArrayList<>();
        int order = 0;
        for (JsonElement e : data.getAsJsonArray("missions")) {
            JsonObject m = e.getAsJsonObject();
            int[] st = state.getOrDefault(m.get("missionId").getAsLong(), new int[2]);
            out.add(map("missionId", m.get("missionId").getAsLong(), "title", m.get("title").getAsString(),
                    "missionType", m.get("missionType").getAsInt(), "ifShow", st[0], "ifClick", st[1], "showOrder", ++order,
                    "link", m.get("link").getAsString(), "createTime", today() + "T" + m.get("time").getAsString() + ":00"));
        }
        return map("lifeMission", out);
    }

    /** Claims the mission, or (done) marks it done, which claims it too. */
    private Object mission(Req r, boolean done) throws ApiError {
        int user = s.user(r).id;
        for (JsonElement e : data.getAsJsonArray("missions")) {
            long id = e.getAsJsonObject().get("missionId").getAsLong();
            if (String.valueOf(id).equals(r.p("missionId"))) {
                int[] st = missionState(user).computeIfAbsent(id, x -> new int[2]);
                st[0] = 1;
                if (done) st[1] = 1;
                return null;
            }
        }
        throw new ApiError("400", "no such mission");
    }

    /** Sunrise and sunset of today at the city's place (the sunrise equation, with refraction), in its time. */
    private Object sunTime(Req r) throws ApiError {
        JsonObject city = data.getAsJsonObject("cities").getAsJsonObject(r.p("cityName"));
        if (city == null) throw new ApiError("404", "unknown city");
        LocalDate d = LocalDate.parse(today());
        double lat = Math.toRadians(city.get("latitude").getAsDouble()), n = d.getDayOfYear();
        double decl = Math.toRadians(23.44 * Math.sin(Math.toRadians(360 / 365.0 * (n - 81))));
        double b = Math.toRadians(360 / 365.0 * (n - 81));
        double equation = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
        double noon = 12 * 60 - 4 * city.get("longitude").getAsDouble() + 60 * city.get("utcOffset").getAsDouble() - equation;
        double cos = (Math.sin(Math.toRadians(-0.83)) - Math.sin(lat) * Math.sin(decl)) / (Math.cos(lat) * Math.cos(decl));
        double half = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) * 4;
        return map("cityInfo", List.of(map("cityName", r.p("cityName"), "sunrise", clock(noon - half), "sunset", clock(noon + half))));
    }

    private static String clock(double minutes) {
        int m = (int) Math.round(minutes);
        return String.format("%02d:%02d", m / 60, m % 60);
    }

    /** The user's messages, newest first, a page of 10 after msgId (0 for the first page); those sent are read. */
    private Object messages(Req r) throws ApiError {
        User u = s.user(r);
        int after;
        try {
            after = Integer.parseInt(r.p("msgId"));
        } catch (NumberFormatException e) {
            throw new ApiError("400", "bad msgId");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            JsonElement to = m.get("to");
            boolean forUser = to.isJsonPrimitive() ? "all".equals(to.getAsString()) : to.getAsJsonArray().contains(new JsonPrimitive(u.phone));
            if (forUser && (after == 0 || m.get("msgId").getAsInt() < after)) mine.add(m);
        }
        mine.sort((a, b) -> b.get("msgId").getAsInt() - a.get("msgId").getAsInt());
        List<Object> page = new ArrayList<>();
        Set<Integer> seen = read.computeIfAbsent(u.id, x -> new HashSet<>());
        for (JsonObject m : mine.subList(0, Math.min(PAGE, mine.size()))) {
            JsonObject out = m.deepCopy();
            out.remove("to");
            page.add(out);
            seen.add(m.get("msgId").getAsInt());
        }
        return map("messageInfo", page);
    }
}
