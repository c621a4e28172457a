// Part of the stand-in for the app's own HTTP API server: the health reports (day, week, month), the report
// calendar and the share ids of reports, computed from what the user uploaded (DataStore).
package com.bratador.stubserver;

import com.bratador.stubserver.ApiServer.ApiError;
import com.bratador.stubserver.ApiServer.Req;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;

import static com.bratador.stubserver.ApiServer.map;

/**
 * A day's report holds the day's latest environment reading (temp, humidity), the average heart rate
 * (restingRate), the time of the day's latest record (updateTime), and assessments, each "good" or "poor", null
 * when the day has none of the data it rests on:
 * <ul>
 * <li>spirit: pressure (average heart rate at most 90), rhythm (the night's sleep began by 23:00), tension (no
 * heart-rate reading above 120);</li>
 * <li>viscera: heart (average heart rate 60-100), liver (asleep at 01:00), spleen (average body temperature
 * 36.0-37.3 °C), lungs (average blood oxygen at least 95), kidney (every blood-pressure test below 140/90);</li>
 * <li>sleep: sleepQuality (at least 6 hours, a fifth of it deep; by the band's total when no segments);</li>
 * <li>sport: exerciseIntensity (at least 6000 steps), exerciseDuration (at least 30 minutes of sport sessions, on a
 * day with steps or sessions).</li>
 * </ul>
 * A section none of whose items has data is null, and so is each of them on a day with no data at all.
 * A day's steps are the band's total of the day where it sent one, else the sum of the step samples. A week
 * (Monday to Sunday, id yyyyMMdd of its Monday) and a month (id yyyyMM) with data each get a report: total steps,
 * the daily average over the days with steps, the average heart rate and the average night's sleep. city and
 * weather have no source here and stay null. Another user's data (userId, otherId) is refused unless the
 * friends area lets this user see it (othersData).
 */
final class ReportApi {
    /** The record types that count as health data of a day. */
    private static final List<String> TYPES = List.of("heartRate", "steps", "dayTotal", "sleep", "bloodOxygen",
            "temperature", "humidity", "ambientLight", "sportMode", "measurement", "ecgPpg");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** Whose data a user may see when a request names another user: answers that user's id or refuses. */
    interface OthersData { int owner(ApiServer.User viewer, String other) throws ApiError; }

    private final ApiServer s;
    /** The share id of each report, by user, kind and report id. */
    private final Map<String, String> sids = new HashMap<>();
    OthersData othersData = (viewer, other) -> { throw new ApiError("403", "no access to this user's data"); };

    ReportApi(ApiServer s) {
        this.s = s;
        s.route("/data/home/getDateHome", r -> day(owner(r, "userId"), date(r.p("date"))));
        s.route("/data/home/getHealthCalendar", r -> map("homeDate", calendar(owner(r, "otherId"), date(r.p("startDate")), date(r.p("endDate")))));
        s.route("/data/home/getWeekly", r -> map("weekly", weekly(s.user(r).id)));
        s.route("/data/home/getMonthReport", r -> map("monthReport", monthly(s.user(r).id)));
        s.route("/data/home/getWeeklySid", r -> reportSid(r, "weekly", "weeklyId", d -> d.with(DayOfWeek.MONDAY).format(DateTimeFormatter.BASIC_ISO_DATE)));
        s.route("/data/home/getMonthlySid", r -> reportSid(r, "monthly", "mrId", d -> d.format(DateTimeFormatter.ofPattern("yyyyMM"))));
        s.route("/data/home/getTaskListSid", r -> {
            if (r.p("missionId").isEmpty()) throw new ApiError("400", "missionId is required");
            return map("sid", sid(s.user(r).id, "taskList", r.p("missionId")));
        });
    }

    private int owner(Req r, String param) throws ApiError {
        ApiServer.User me = s.user(r);
        String other = r.p(param);
        return other.isEmpty() || other.equals(String.valueOf(me.id)) ? me.id : othersData.owner(me, other);
    }

    private static LocalDate date(String text) throws ApiError {
        try {
            return LocalDate.parse(text, DAY);
        } catch (DateTimeParseException e) {
            throw new ApiError("400", "a date yyyy-MM-dd is required");
        }
    }

    /** The day report of the owner's day, in the shape of the app's Report_Day_DataBean. */
    Map<String, Object> day(int owner, LocalDate date) {
        String day = date.format(DAY);
        List<Integer> hr = ints(owner, "heartRate", "heartRate", day::equals);
        List<Map<String, Object>> sleep = s.data.day(owner, "sleep", day), humidity = s.data.day(owner, "humidity", day),
                tests = s.data.day(owner, "measurement", day);
        Integer sleepMinutes = sleepMinutes(owner, day);
        String updateTime = null, bedtime = null;
        boolean asleepAtOne = false;
        for (String type : TYPES) {
            for (Map<String, Object> m : s.data.day(owner, type, day)) {
                if (updateTime == null || updateTime.compareTo((String) m.get("time")) < 0) updateTime = (String) m.get("time");
            }
        }
        if (updateTime == null) return map("date", day, "sid", null);
        int deep = 0;
        for (Map<String, Object> m : sleep) {
            String begin = (String) m.get("begin"), end = (String) m.get("end"), one = day + " 01:00:00";
            if (bedtime == null || begin.compareTo(bedtime) < 0) bedtime = begin;
            asleepAtOne |= begin.compareTo(one) <= 0 && end.compareTo(one) > 0;
            if ("deep".equals(m.get("stage"))) deep += (Integer) m.get("minutes");
        }
        Double avgHr = average(hr), temperature = average(doubles(owner, "temperature", "temperature", day::equals)),
                oxygen = average(doubles(owner, "bloodOxygen", "bloodOxygen", day::equals));
        Map<String, Object> env = latest(humidity);
        Boolean pressure = avgHr == null ? null : avgHr <= 90, heart = avgHr == null ? null : avgHr >= 60 && avgHr <= 100;
        Boolean tension = hr.isEmpty() ? null : hr.stream().allMatch(v -> v <= 120);
        Boolean kidney = tests.isEmpty() ? null : tests.stream().allMatch(m -> (Integer) m.get("highPressure") < 140 && (Integer) m.get("lowPressure") < 90);
        Boolean quality = sleepMinutes == null ? null : sleepMinutes >= 360 && (sleep.isEmpty() || deep * 5 >= sleepMinutes);
        Integer steps = steps(owner, day);
        int sportMinutes = 0;
        for (Map<String, Object> m : s.data.day(owner, "sportMode", day)) sportMinutes += (Integer) m.get("minutes");
        boolean active = steps != null || !s.data.day(owner, "sportMode", day).isEmpty();
        String sid = sid(owner, "day", day);
        return map("date", day, "sid", sid, "city", null, "weather", null,
                "temp", env == null ? null : String.format("%.1f", ((Number) env.get("temperature")).doubleValue()),
                "humidity", env == null ? null : String.valueOf(Math.round(((Number) env.get("humidity")).doubleValue())),
                "updateTime", updateTime, "restingRate", avgHr == null ? null : String.valueOf(Math.round(avgHr)),
                "spiritEvaluatie", section(sid + "-spirit", "pressure", pressure,
                        "rhythm", bedtime == null ? null : bedtime.compareTo(LocalDate.parse(day).minusDays(1) + " 23:00:00") <= 0,
                        "tension", tension),
                "visceraEvaluatie", section(sid + "-viscera", "heart", heart, "liver", sleep.isEmpty() ? null : asleepAtOne,
                        "spleen", temperature == null ? null : temperature >= 36.0 && temperature <= 37.3,
                        "lungs", oxygen == null ? null : oxygen >= 95, "kidney", kidney),
                "sleepEvaluatie", section(sid + "-sleep", "sleepQuality", quality),
                "sportEvaluatie", section(sid + "-sport", "exerciseIntensity", steps == null ? null : steps >= 6000,
                        "exerciseDuration", active ? sportMinutes >= 30 : null));
    }

    /** The days from start to end (both included) on which the owner has data, in order. */
    List<String> calendar(int owner, LocalDate start, LocalDate end) {
        TreeSet<String> days = new TreeSet<>();
        for (String type : TYPES) {
            for (Map<String, Object> m : s.data.list(owner, type)) {
                String d = (String) m.get("day");
                if (d.compareTo(start.format(DAY)) >= 0 && d.compareTo(end.format(DAY)) <= 0) days.add(d);
            }
        }
        return new ArrayList<>(days);
    }

    private List<Map<String, Object>> weekly(int user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<String>> w : periods(user, d -> d.with(DayOfWeek.MONDAY).format(DateTimeFormatter.BASIC_ISO_DATE)).entrySet()) {
            LocalDate monday = LocalDate.parse(w.getKey(), DateTimeFormatter.BASIC_ISO_DATE);
            String span = monday.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + "-" + monday.plusDays(6).format(DateTimeFormatter.ofPattern("MM.dd"));
            out.add(map("weeklyId", Long.parseLong(w.getKey()), "title", span + " 周报", "subTitle", summary(user, w.getValue()),
                    "sharePic", null, "shareTitle", "我的健康周报 " + span));
        }
        return out;
    }

    private List<Map<String, Object>> monthly(int user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<String>> m : periods(user, d -> d.format(DateTimeFormatter.ofPattern("yyyyMM"))).entrySet()) {
            out.add(map("mrId", Integer.parseInt(m.getKey()), "title",
                    m.getKey().substring(0, 4) + "年" + m.getKey().substring(4) + "月 月报 " + summary(user, m.getValue())));
        }
        return out;
    }

    /** The user's days with data, by the id of the period (week or month) that holds them, newest period first. */
    private Map<String, List<String>> periods(int user, Function<LocalDate, String> id) {
        Map<String, List<String>> out = new TreeMap<>((a, b) -> b.compareTo(a));
        for (String d : calendar(user, LocalDate.of(1970, 1, 1), LocalDate.of(9999, 12, 31))) {
            out.computeIfAbsent(id.apply(LocalDate.parse(d)), k -> new ArrayList<>()).add(d);
        }
        return out;
    }

    /** Total and daily average steps, average heart rate and average night's sleep over the given days. */
    private String summary(int user, List<String> days) {
        int total = 0, stepDays = 0, sleepTotal = 0, nights = 0;
        for (String d : days) {
            Integer steps = steps(user, d), sleep = sleepMinutes(user, d);
            if (steps != null) { total += steps; stepDays++; }
            if (sleep != null) { sleepTotal += sleep; nights++; }
        }
        Double hr = average(ints(user, "heartRate", "heartRate", days::contains));
        return "总步数 " + (stepDays == 0 ? "--" : total) + " · 日均 " + (stepDays == 0 ? "--" : total / stepDays) + " 步"
                + " · 平均心率 " + (hr == null ? "--" : Math.round(hr)) + " 次/分"
                + " · 平均睡眠 " + (nights == 0 ? "--" : String.format("%.1f", sleepTotal / 60.0 / nights)) + " 小时";
    }

    /** The share id of a week or month report that the user has. */
    private Object reportSid(Req r, String kind, String param, Function<LocalDate, String> id) throws ApiError {
        int user = s.user(r).id;
        if (!periods(user, id).containsKey(r.p(param))) throw new ApiError("400", "no such report: " + r.p(param));
        return map("sid", sid(user, kind, r.p(param)));
    }

    /** The same share id each time for one user's report. */
    private String sid(int user, String kind, String id) {
        return sids.computeIfAbsent(user + "/" + kind + "/" + id, k -> UUID.randomUUID().toString().replace("-", ""));
    }

    private Integer steps(int user, String day) {
        List<Map<String, Object>> total = s.data.day(user, "dayTotal", day);
        if (!total.isEmpty() && total.get(0).get("steps") != null) return (Integer) total.get(0).get("steps");
        List<Integer> samples = ints(user, "steps", "steps", day::equals);
        return samples.isEmpty() ? null : samples.stream().mapToInt(Integer::intValue).sum();
    }

    /** The night's sleep: its segments' minutes, else the band's total of the day. */
    private Integer sleepMinutes(int user, String day) {
        List<Integer> segments = ints(user, "sleep", "minutes", day::equals);
        if (!segments.isEmpty()) return segments.stream().mapToInt(Integer::intValue).sum();
        List<Map<String, Object>> total = s.data.day(user, "dayTotal", day);
        return total.isEmpty() ? null : (Integer) total.get(0).get("sleepMinutes");
    }

    private List<Integer> ints(int user, String type, String field, java.util.function.Predicate<String> day) {
        List<Integer> out = new ArrayList<>();
        for (Double v : doubles(user, type, field, day)) out.add(v.intValue());
        return out;
    }

    private List<Double> doubles(int user, String type, String field, java.util.function.Predicate<String> day) {
        List<Double> out = new ArrayList<>();
        for (Map<String, Object> m : s.data.list(user, type)) if (day.test((String) m.get("day"))) out.add(((Number) m.get(field)).doubleValue());
        return out;
    }

    private static <T extends Number> Double average(List<T> values) {
        return values.isEmpty() ? null : values.stream().mapToDouble(Number::doubleValue).average().getAsDouble();
    }

    private static Map<String, Object> latest(List<Map<String, Object>> records) {
        Map<String, Object> out = null;
        for (Map<String, Object> m : records) if (out == null || ((String) m.get("time")).compareTo((String) out.get("time")) > 0) out = m;
        return out;
    }

    /** An assessment section: its share id and each item "good", "poor" or null (no data); null when it has no item. */
    private static Map<String, Object> section(String sid, Object... items) {
        Map<String, Object> m = map("sid", sid);
        boolean any = false;
        for (int i = 0; i < items.length; i += 2) {
            m.put((String) items[i], items[i + 1] == null ? null : (Boolean) items[i + 1] ? "good" : "poor");
            any |= items[i + 1] != null;
        }
        return any ? m : null;
    }
}
