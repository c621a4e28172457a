// Part of the stand-in for the app's own HTTP API server: friends (search, requests to see another user's data,
// the two friend lists and the per-friend settings, likes, messages and voice messages, whose clip is a file served
// under /files/) and the friend's health header, each computed from what the users asked for and what they uploaded
// (DataStore).
package com.bratador.stubserver;

import com.bratador.stubserver.ApiServer.ApiError;
import com.bratador.stubserver.ApiServer.Req;
import com.bratador.stubserver.ApiServer.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.bratador.stubserver.ApiServer.map;

/**
 * A friendship is one way: the viewer may see the owner's data once the owner agreed to the viewer's request
 * (content "1", or "3": agree and ask to see the viewer's data in turn). The viewer's friend list holds the
 * owners; the owner's list of those who care for them (getFollowedList) holds the viewers. Either side ends it:
 * the viewer with cancelRelationship, the owner with cancelFollowed. The viewer's settings (remark name, the
 * four reminders) belong to the relation; a reminder switched off hides that report's "new" mark.
 * <p>
 * A friend's day report and calendar are the reports area's (ReportApi), which this area lets a viewer see;
 * the header counts the day report's ratings. A risk is a heart-rate reading outside 50..100 or
 * a blood-pressure test at 140/90 or above. Weekly and monthly reports cover the last finished week (Monday to
 * Sunday) and month that hold data.
 */
final class FriendsApi {
    /** The reports that likes and messages name, by the type the app sends. */
    private static final Map<String, String> REPORTS = Map.of("1", "健康日报", "2", "健康风险报告", "3", "周报", "4", "月报");
    /** The record types that are health data (DataStore's, less logs and voice). */
    private static final List<String> HEALTH = List.of("heartRate", "steps", "dayTotal", "sleep", "bloodOxygen",
            "temperature", "humidity", "ambientLight", "sportMode", "measurement", "ecgPpg");

    private static final class Relation {
        final int viewer, owner;
        final String createTime;
        String remarkName = "";
        int notifyNodata = 1, notifyRisk = 1, notifyWeekly = 1, notifyMonthly = 1;
        /** By report type: the key of the report the viewer last opened. */
        final Map<String, String> viewed = new HashMap<>();

        Relation(int viewer, int owner, String createTime) {
            this.viewer = viewer;
            this.owner = owner;
            this.createTime = createTime;
        }
    }

    /**
     * msgType 1 a message, 2 a request, 3 a like; contentType 1 text, 2 a voice message, whose content is
     * {"addr","duration","read"} (read 1 once its receiver heard it), 3 a request, whose content is "0" pending,
     * "1" agreed, "2" refused.
     */
    private static final class Message {
        final int id, from, to;
        final String msgType, contentType, title, time;
        String content;
        /** The earliest sign-in under which the receiver was shown it (none yet: MAX_VALUE). */
        int listedIn = Integer.MAX_VALUE;

        Message(int id, int from, int to, String msgType, String contentType, String title, String content, String time) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.msgType = msgType;
            this.contentType = contentType;
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }

    /** What a viewer is shown of an owner: the latest day report, risk, week and month, each with its key. */
    private static final class Summary {
        String day, time, riskId, riskDay, riskTime, weekSid, week, weekStart, weekEnd, monthSid, month;

        String key(String type) {
            return "1".equals(type) ? time : "2".equals(type) ? riskId : "3".equals(type) ? weekSid : monthSid;
        }
    }

    private final ApiServer s;
    private final List<Relation> relations = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();

    FriendsApi(ApiServer s) {
        this.s = s;
        s.route("/user/friend/getUserList", this::search);
        s.route("/user/friend/relativeApplication", this::apply);
        s.route("/user/friend/friendsApplicationProcessing", this::answer);
        s.route("/user/friend/getFriendList", r -> list(s.user(r).id, true));
        s.route("/user/friend/getFollowedList", r -> list(s.user(r).id, false));
        s.route("/user/friend/cancelRelationship", this::cancelRelationship);
        s.route("/user/friend/cancelFollowed", this::cancelFollowed);
        s.route("/user/friend/relativesSetQuery", this::settings);
        s.route("/user/friend/modifyFriendSettings", this::modifySettings);
        s.route("/user/friend/getFriendData", this::friendData);
        s.route("/user/friend/dataViewing", this::viewed);
        s.route("/user/friend/relativesLike", r -> send(friend(r), "3", "1", "为您点赞", "赞了您的" + report(r)));
        s.route("/user/friend/sendTextMessage", this::text);
        s.route("/user/friend/sendRecording", this::recording);
        s.route("/user/friend/messageRead", this::heard);
        s.route("/user/friend/getFriendMessageList", this::footmarks);
        // the day report and its calendar are the reports area's, for a friend too
        s.area(ReportApi.class).othersData = (viewer, other) -> {
            int u = byId(other).id;
            if (relation(viewer.id, u) == null) throw new ApiError("403", "not allowed to see this user's data");
            return u;
        };
    }

    private User byId(int id) {
        for (User u : s.usersByPhone.values()) if (u.id == id) return u;
        return null;
    }

    private User byId(String id) throws ApiError {
        User u = id.matches("\\d{1,9}") ? byId(Integer.parseInt(id)) : null;
        if (u == null) throw new ApiError("400", "no such user");
        return u;
    }

    private Relation relation(int viewer, int owner) {
        for (Relation x : relations) if (x.viewer == viewer && x.owner == owner) return x;
        return null;
    }

    /** The signed-in user's relation to friendId, whose data they may see. */
    private Relation friend(Req r) throws ApiError {
        Relation x = relation(s.user(r).id, byId(r.p("friendId")).id);
        if (x == null) throw new ApiError("403", "not allowed to see this user's data");
        return x;
    }

    private boolean pending(int from, int to) {
        for (Message m : messages) if (m.from == from && m.to == to && "3".equals(m.contentType) && "0".equals(m.content)) return true;
        return false;
    }

    private static int flag(boolean b) { return b ? 1 : 0; }

    /** By phone number or sungoId. */
    private Object search(Req r) throws ApiError {
        User me = s.user(r);
        String q = r.p("mobile");
        List<Object> out = new ArrayList<>();
        for (User u : s.usersByPhone.values()) {
            if (!q.equals(u.phone) && !q.equals(String.valueOf(u.sungoId))) continue;
            out.add(map("userId", u.id, "nickname", u.nickname, "headPortrait", u.headPortrait, "sungoId", String.valueOf(u.sungoId),
                    "ifFriend", String.valueOf(flag(relation(me.id, u.id) != null)), "ifApplied", String.valueOf(flag(pending(me.id, u.id)))));
        }
        return map("friend", out);
    }

    /** Asks targetNumber (a user id) to let the signed-in user see their data: code "1" sent, "0" already asked or allowed. */
    private Object apply(Req r) throws ApiError {
        User me = s.user(r), to = byId(r.p("targetNumber"));
        if (to.id == me.id) throw new ApiError("400", "one can't ask oneself");
        if (relation(me.id, to.id) != null || pending(me.id, to.id)) return map("code", "0");
        request(me.id, to.id);
        return map("code", "1");
    }

    private void request(int from, int to) {
        messages.add(new Message(messages.size() + 1, from, to, "2", "3", "申请查看您的健康数据", "0", s.date()));
    }

    /** The addressee's answer to a request (msgId): content 1 agree, 2 refuse, 3 agree and ask in turn. */
    private Object answer(Req r) throws ApiError {
        User me = s.user(r);
        String a = r.p("content");
        Message m = null;
        for (Message x : messages) if (String.valueOf(x.id).equals(r.p("msgId")) && x.to == me.id && "3".equals(x.contentType)) m = x;
        if (m == null) throw new ApiError("400", "no such request");
        if (!"0".equals(m.content)) throw new ApiError("400", "the request was answered");
        if (!a.matches("[123]")) throw new ApiError("400", "content is 1, 2 or 3");
        m.content = "2".equals(a) ? "2" : "1";
        if (!"2".equals(a) && relation(m.from, me.id) == null) relations.add(new Relation(m.from, me.id, s.date()));
        if ("3".equals(a) && relation(me.id, m.from) == null && !pending(me.id, m.from)) request(me.id, m.from);
        return map("code", m.content);
    }

    /** The owners the user sees (friends), or the viewers who see the user. */
    private Object list(int me, boolean friends) {
        List<Object> out = new ArrayList<>();
        for (Relation x : relations) {
            User u = byId(friends ? x.owner : x.viewer);
            if ((friends ? x.viewer : x.owner) != me || u == null) continue;
            out.add(map("friendId", u.id, "nickname", u.nickname, "headPortrait", u.headPortrait, "sungoId", u.sungoId,
                    "remarkName", friends ? x.remarkName : null, "newData", friends ? news(x, summary(x.owner)).get("newData") : 0));
        }
        return map("friendRelation", out);
    }

    /** The viewer stops seeing friendId's data. */
    private Object cancelRelationship(Req r) throws ApiError {
        relations.remove(friend(r));
        return null;
    }

    /** The owner ends friendId's sight of their data. */
    private Object cancelFollowed(Req r) throws ApiError {
        Relation x = relation(byId(r.p("friendId")).id, s.user(r).id);
        if (x == null) throw new ApiError("400", "this user doesn't see your data");
        relations.remove(x);
        return null;
    }

    private Object settings(Req r) throws ApiError {
        Relation x = friend(r);
        User f = byId(x.owner);
        Map<String, Object> relation = map("userId", x.viewer, "friendId", x.owner, "remarkName", x.remarkName,
                "createTime", x.createTime, "notifyNodata", x.notifyNodata, "notifyRisk", x.notifyRisk,
                "notifyWeekly", x.notifyWeekly, "notifyMonthly", x.notifyMonthly);
        relation.putAll(news(x, summary(x.owner)));
        return map("friendRelation", relation, "resultMap", map("nickname", f.nickname, "headPortrait", f.headPortrait));
    }

    private Object modifySettings(Req r) throws ApiError {
        Relation x = friend(r);
        int[] v = new int[4];
        String[] names = {"notifyNodata", "notifyRisk", "notifyWeekly", "notifyMonthly"};
        for (int i = 0; i < 4; i++) {
            if (!r.p(names[i]).matches("[01]")) throw new ApiError("400", names[i] + " is 0 or 1");
            v[i] = Integer.parseInt(r.p(names[i]));
        }
        x.remarkName = r.p("remarkName");
        x.notifyNodata = v[0];
        x.notifyRisk = v[1];
        x.notifyWeekly = v[2];
        x.notifyMonthly = v[3];
        return null;
    }

    /** Whether each report is new to the viewer (a reminder switched off hides its mark), and newData for any. */
    private Map<String, Object> news(Relation x, Summary f) {
        int report = isNew(x, f, "1"), risk = x.notifyRisk * isNew(x, f, "2"),
                weekly = x.notifyWeekly * isNew(x, f, "3"), monthly = x.notifyMonthly * isNew(x, f, "4");
        return map("newData", flag(report + risk + weekly + monthly > 0), "newReport", report, "newRisk", risk,
                "newWeekly", weekly, "newMonthly", monthly);
    }

    private static int isNew(Relation x, Summary f, String type) {
        return flag(f.key(type) != null && !f.key(type).equals(x.viewed.get(type)));
    }

    /** The viewer opened one of the friend's reports (type 1 day, 2 risk, 3 weekly, 4 monthly). */
    private Object viewed(Req r) throws ApiError {
        Relation x = friend(r);
        report(r);
        x.viewed.put(r.p("type"), summary(x.owner).key(r.p("type")));
        return null;
    }

    private static String report(Req r) throws ApiError {
        String name = REPORTS.get(r.p("type"));
        if (name == null) throw new ApiError("400", "type is 1, 2, 3 or 4");
        return name;
    }

    private Object text(Req r) throws ApiError {
        Relation x = friend(r);
        String title = "在您的" + report(r) + "留言";
        if (r.p("content").isEmpty()) throw new ApiError("400", "content is required");
        return send(x, "1", "1", title, r.p("content"));
    }

    /** A voice message: the clip's address (a file the sender uploaded, served under /files/) and its seconds, unheard. */
    private Object recording(Req r) throws ApiError {
        Relation x = friend(r);
        String title = "在您的" + report(r) + "留言";
        if (r.p("addr").isEmpty()) throw new ApiError("400", "addr is required");
        return send(x, "1", "2", title, new Gson().toJson(map("addr", r.p("addr"), "duration", r.p("duration"), "read", 0)));
    }

    /** The receiver heard their voice message msgId. */
    private Object heard(Req r) throws ApiError {
        User me = s.user(r);
        for (Message m : messages) {
            if (!String.valueOf(m.id).equals(r.p("msgId")) || m.to != me.id || !"2".equals(m.contentType)) continue;
            JsonObject content = JsonParser.parseString(m.content).getAsJsonObject();
            content.addProperty("read", 1);
            m.content = content.toString();
            return null;
        }
        throw new ApiError("400", "no such voice message");
    }

    /** A text, voice message or like from the viewer to the owner. */
    private Object send(Relation x, String msgType, String contentType, String title, String content) {
        Message m = new Message(messages.size() + 1, x.viewer, x.owner, msgType, contentType, title, content, s.date());
        messages.add(m);
        return map("msgId", m.id);
    }

    /**
     * What others sent the user, newest first; each is new until it has been listed under an earlier sign-in than
     * the request's own: it stays new for every listing of the sign-in that first listed it.
     */
    private Object footmarks(Req r) throws ApiError {
        ApiServer.Session in = s.session(r);
        int me = in.user.id;
        List<Object> out = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            User from = byId(m.from);
            if (m.to != me || from == null) continue;
            out.add(map("msgId", m.id, "sendUser", m.from, "nickname", from.nickname, "headPortrait", from.headPortrait,
                    "title", m.title, "content", m.content, "contentType", m.contentType, "msgType", m.msgType,
                    "updateTime", m.time.substring(0, 10), "time", m.time.substring(11), "ifNew", flag(m.listedIn >= in.signIn),
                    "ifFriend", flag(relation(me, m.from) != null), "ifApplied", flag(pending(me, m.from))));
            m.listedIn = Math.min(m.listedIn, in.signIn);
        }
        return map("friendMessage", out);
    }

    /** The friend's health header: the latest day report's ratings, the latest risk, week and month. */
    private Object friendData(Req r) throws ApiError {
        Relation x = friend(r);
        Summary f = summary(x.owner);
        Map<String, Object> report = map("sprite", "--", "viscera", "--", "sleep", "--", "sport", "--", "score", "--", "date", "", "time", "");
        if (f.day != null) {
            Map<String, Object> day = s.area(ReportApi.class).day(x.owner, LocalDate.parse(f.day));
            int good = 0, rated = 0;
            String[][] sections = {{"sprite", "spiritEvaluatie"}, {"viscera", "visceraEvaluatie"}, {"sleep", "sleepEvaluatie"}, {"sport", "sportEvaluatie"}};
            for (String[] sec : sections) {
                @SuppressWarnings("unchecked")
                Map<String, Object> items = (Map<String, Object>) day.get(sec[1]);
                if (items == null) continue;
                boolean poor = false;
                for (Map.Entry<String, Object> e : items.entrySet()) {
                    if ("sid".equals(e.getKey()) || e.getValue() == null) continue;
                    rated++;
                    if ("good".equals(e.getValue())) good++;
                    else poor = true;
                }
                report.put(sec[0], poor ? "欠佳" : "良好");
            }
            report.putAll(map("score", rated == 0 ? "--" : String.valueOf(Math.round(100.0 * good / rated)), "date", f.day, "time", f.time));
        }
        boolean sleeps = !s.data.list(x.owner, "sleep").isEmpty();
        for (Map<String, Object> t : s.data.list(x.owner, "dayTotal")) sleeps |= t.get("sleepMinutes") != null;
        Map<String, Object> out = map("alsStatus", flag(!sleeps), "dataReport", report,
                "dataRisk", map("riskId", f.riskId, "date", f.riskDay, "time", f.riskTime),
                "dataWeekly", map("sid", f.weekSid, "week", f.week, "start", f.weekStart, "end", f.weekEnd),
                "dataMonthly", map("sid", f.monthSid, "month", f.month));
        out.putAll(news(x, f));
        return out;
    }

    private Summary summary(int u) {
        Summary f = new Summary();
        String today = s.date().substring(0, 10);
        for (String type : HEALTH) {
            for (Map<String, Object> rec : s.data.list(u, type)) {
                String day = (String) rec.get("day"), time = (String) rec.get("time");
                if (f.day == null || day.compareTo(f.day) > 0 || day.equals(f.day) && time.compareTo(f.time) > 0) {
                    f.day = day;
                    f.time = time;
                }
                if (risky(type, rec) && (f.riskTime == null || time.compareTo(f.riskTime) > 0)) {
                    f.riskTime = time;
                    f.riskDay = day;
                    f.riskId = "r" + u + "-" + time.replaceAll("\\D", "");
                }
                LocalDate d = LocalDate.parse(day), monday = d.with(DayOfWeek.MONDAY);
                if (monday.plusDays(6).toString().compareTo(today) < 0 && (f.weekStart == null || monday.toString().compareTo(f.weekStart) > 0)) {
                    f.weekStart = monday.toString();
                    f.weekEnd = monday.plusDays(6).toString();
                    f.week = String.valueOf(d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
                    f.weekSid = "w" + u + "-" + f.weekStart;
                }
                String month = day.substring(0, 7);
                if (month.compareTo(today.substring(0, 7)) < 0 && (f.monthSid == null || ("m" + u + "-" + month).compareTo(f.monthSid) > 0)) {
                    f.monthSid = "m" + u + "-" + month;
                    f.month = d.getYear() + "年" + d.getMonthValue() + "月";
                }
            }
        }
        return f;
    }

    private static boolean risky(String type, Map<String, Object> rec) {
        if ("heartRate".equals(type)) return !in((Integer) rec.get("heartRate"), 50, 100);
        return "measurement".equals(type) && ((Integer) rec.get("highPressure") >= 140 || (Integer) rec.get("lowPressure") >= 90);
    }

    private static boolean in(int v, int low, int high) { return v >= low && v <= high; }
}
