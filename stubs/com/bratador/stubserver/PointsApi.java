// Part of the stand-in for the app's own HTTP API server: points (balance, missions, records) and the shop's
// authorization and distribution link. Missions and the shop's settings come from the area's data file.
package com.bratador.stubserver;

import com.bratador.stubserver.ApiServer.ApiError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A mission is done once the user did its action in the mission's period (newbie: ever, daily: that day,
 * weekly: that ISO week); the app reports actions through /points/pointsGeneration. A done mission pays its
 * points at once, unless it is for members only and the user isn't one: then it waits to be claimed
 * (/points/receivePoints), which only a member may do. Each payment is a line of the user's record, and the
 * balance is their sum. Membership is what /user/getPersonalInfo answers.
 */
final class PointsApi {
    private static final int PAGE = 10;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"),
            TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    private final ApiServer s;
    private final JsonObject data = ApiServer.areaData("points");
    /** Per user: each action reported, with when (ms). */
    private final Map<Integer, List<Object[]>> actions = new HashMap<>();
    /** Per user: the record, oldest first; each line is {pointsId, points, title, when (ms)}. */
    private final Map<Integer, List<Object[]>> records = new HashMap<>();
    private final Map<Integer, String> shopCookies = new HashMap<>();

    PointsApi(ApiServer s) {
        this.s = s;
        s.route("/points/getPointsTotal", this::total);
        s.route("/points/getPointsMission", this::missions);
        s.route("/points/pointsGeneration", this::generate);
        s.route("/points/receivePoints", this::receive);
        s.route("/points/getPointsDetails", this::details);
        s.route("/thirdpart/youzan/pointMallAuthorization", this::mallAuthorization);
        s.route("/thirdpart/youzan/getDistributionLink", this::distributionLink);
    }

    private Object total(ApiServer.Req r) throws ApiError {
        ApiServer.User u = s.user(r);
        boolean member = member(r);
        int waiting = 0, showNew = 0;
        for (JsonElement e : data.getAsJsonArray("missions")) {
            JsonObject m = e.getAsJsonObject();
            int status = status(u.id, m);
            if (status == 2) waiting += m.get("points").getAsInt();
            if ("newbie".equals(m.get("type").getAsString()) && status != 3) showNew = 1;
        }
        return ApiServer.map("totalPoints", balance(u.id), "delayPoints", waiting, "showNew", showNew, "memberCheck", member);
    }

    private Object missions(ApiServer.Req r) throws ApiError {
        ApiServer.User u = s.user(r);
        Map<String, Object> out = ApiServer.map("newbieTask", new ArrayList<>(), "dailyTask", new ArrayList<>(),
                "weeklyTask", new ArrayList<>());
        for (JsonElement e : data.getAsJsonArray("missions")) {
            JsonObject m = e.getAsJsonObject();
            String link = m.get("link").getAsString();
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) out.get(m.get("type").getAsString() + "Task");
            list.add(ApiServer.map("title", m.get("title").getAsString(), "link", link.isEmpty() ? null : link,
                    "points", m.get("points").getAsInt(), "missionStatus", status(u.id, m),
                    "pointsId", m.get("pointsId").getAsInt()));
        }
        return out;
    }

    private Object generate(ApiServer.Req r) throws ApiError {
        ApiServer.User u = s.user(r);
        String action = r.p("actionKey");
        if (action.isEmpty()) throw new ApiError("400", "actionKey is required");
        actions.computeIfAbsent(u.id, k -> new ArrayList<>()).add(new Object[]{action, s.now()});
        boolean member = member(r);
        int paid = 0;
        for (JsonElement e : data.getAsJsonArray("missions")) {
            JsonObject m = e.getAsJsonObject();
            if (action.equals(m.get("action").getAsString()) && status(u.id, m) == 2
                    && (member || !m.get("member").getAsBoolean())) {
                paid += pay(u.id, m);
            }
        }
        return ApiServer.map("points", paid, "totalPoints", balance(u.id));
    }

    private Object receive(ApiServer.Req r) throws ApiError {
        ApiServer.User u = s.user(r);
        JsonObject m = null;
        for (JsonElement e : data.getAsJsonArray("missions")) {
            if (r.p("pointsId").equals(e.getAsJsonObject().get("pointsId").getAsString())) m = e.getAsJsonObject();
        }
        if (m == null) throw new ApiError("400", "no such mission");
        int status = status(u.id, m);
        if (status == 3) throw new ApiError("10050002", "points already received");
        if (status != 2) throw new ApiError("10050001", "mission not completed");
        if (m.get("member").getAsBoolean() && !member(r)) throw new ApiError("10050003", "this mission is for members");
        return ApiServer.map("points", pay(u.id, m), "totalPoints", balance(u.id));
    }

    private Object details(ApiServer.Req r) throws ApiError {
        ApiServer.User u = s.user(r);
        int page;
        try {
            page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
        } catch (NumberFormatException e) {
            throw new ApiError("400", "bad page");
        }
        List<Object[]> lines = records.getOrDefault(u.id, List.of());
        List<Object> out = new ArrayList<>();
        for (int i = lines.size() - 1 - (page - 1) * PAGE; i >= 0 && out.size() < PAGE && page > 0; i--) {
            Object[] l = lines.get(i);
            LocalDateTime when = at((Long) l[3]);
            out.add(ApiServer.map("points", l[1], "pointType", l[2], "date", DAY.format(when), "time", TIME.format(when),
                    "flag", 1));
        }
        return out;
    }

    private Object mallAuthorization(ApiServer.Req r) throws ApiError {
        ApiServer.User u = s.user(r);
        JsonObject mall = data.getAsJsonObject("mall");
        String value = shopCookies.computeIfAbsent(u.id, k -> ApiServer.md5(u.sungoId + ":" + s.now() + ":" + Math.random()));
        return ApiServer.map("cookieKey", mall.get("cookieKey").getAsString(), "cookieValue", value,
                "clientId", mall.get("clientId").getAsString());
    }

    private Object distributionLink(ApiServer.Req r) throws ApiError {
        ApiServer.User u = s.user(r);
        JsonObject d = data.getAsJsonObject("distribution");
        return ApiServer.map("link", d.get("link").getAsString() + "&sl=" + u.sungoId, "pic", d.get("pic").getAsString(),
                "title", d.get("title").getAsString(), "content", d.get("content").getAsString());
    }

    /** 3 paid in the mission's current period, 2 done but not paid, 0 not done. */
    private int status(int user, JsonObject m) {
        String type = m.get("type").getAsString();
        for (Object[] l : records.getOrDefault(user, List.of())) {
            if ((int) l[0] == m.get("pointsId").getAsInt() && samePeriod(type, (Long) l[3])) return 3;
        }
        for (Object[] a : actions.getOrDefault(user, List.of())) {
            if (a[0].equals(m.get("action").getAsString()) && samePeriod(type, (Long) a[1])) return 2;
        }
        return 0;
    }

    private boolean samePeriod(String type, long when) {
        LocalDateTime then = at(when), now = at(s.now());
        switch (type) {
            case "daily":
                return then.toLocalDate().equals(now.toLocalDate());
            case "weekly":
                return then.get(IsoFields.WEEK_BASED_YEAR) == now.get(IsoFields.WEEK_BASED_YEAR)
                        && then.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) == now.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
            default:
                return true;
        }
    }

    private int pay(int user, JsonObject m) {
        int points = m.get("points").getAsInt();
        records.computeIfAbsent(user, k -> new ArrayList<>())
                .add(new Object[]{m.get("pointsId").getAsInt(), points, m.get("title").getAsString(), s.now()});
        return points;
    }

    private int balance(int user) {
        int sum = 0;
        for (Object[] l : records.getOrDefault(user, List.of())) sum += (int) l[1];
        return sum;
    }

    private boolean member(ApiServer.Req r) throws ApiError {
        JsonObject info = new Gson().toJsonTree(s.answer("/user/getPersonalInfo", r)).getAsJsonObject();
        JsonElement status = info.getAsJsonObject("member").get("memberStatus");
        return status != null && "1".equals(status.getAsString());
    }

    private static LocalDateTime at(long ms) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault());
    }
}
