// Stands in for the appointment part of the app's own API server: the bookable time slots (per weekday), the
// consultation questions, the consultant, the public service desk and the default measuring music (a tone of the
// length given there, served under /files/) come from stubs/data/order.json; bookings come from requests, per user.
// A slot held by an open booking is full for everyone; a booking not confirmed within the confirm screen's 5 minutes
// expires and frees its slot.
package com.bratador.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import static com.bratador.stubserver.ApiServer.map;

public final class OrderApi {
    /** Booking states, as the record list shows them: 0 to confirm, 1 booked, 2 done, 3 expired, 4 cancelled. */
    static final int PENDING = 0, BOOKED = 1, EXPIRED = 3, CANCELLED = 4;
    static final long CONFIRM_WINDOW = 5 * 60_000L;
    private static final int PAGE = 10;

    static final class Order {
        long id, planId, otherId, created;
        int userId, adviseFor, status;
        String date, startTime, endTime, question;
    }

    private final ApiServer s;
    private final JsonObject data = ApiServer.areaData("order");
    private final List<Order> orders = new ArrayList<>();
    private final byte[] music;

    OrderApi(ApiServer s) {
        this.s = s;
        music = PromotionApi.wav(0, data.getAsJsonObject("defaultMusic").get("seconds").getAsInt());
        s.route("/health/reserve/getPeriodInformationVO", this::periods);
        s.route("/health/reserve/queryConsultationQuestion", r -> map("questions", data.get("questions")));
        s.route("/health/reserve/generateAppointment", this::generate);
        s.route("/health/reserve/confirmAppointment", r -> change(r, PENDING, BOOKED));
        s.route("/health/reserve/cancelAppointment", r -> change(r, -1, CANCELLED));
        s.route("/health/reserve/getReserveOrderList", this::list);
        s.route("/health/reserve/getReserveOrder", this::next);
        s.route("/health/reserve/queryPubCustomerService", this::publicService);
    }

    /** The form that carries testMusicUrl asks for the default measuring music's address; the others for the service desk. */
    private Object publicService(ApiServer.Req r) {
        if (!r.params.containsKey("testMusicUrl")) return map("configInfo", data.get("publicService"));
        JsonObject m = data.getAsJsonObject("defaultMusic");
        return map("configInfo", List.of(map("key", m.get("key").getAsString(), "value", s.putFile(m.get("file").getAsString(), music))));
    }

    /** The day's slots open on its weekday, morning and afternoon; type "0" once an open booking holds one. */
    private Object periods(ApiServer.Req r) throws ApiServer.ApiError {
        s.user(r);
        LocalDate day = day(r.p("date"));
        List<Object> am = new ArrayList<>(), pm = new ArrayList<>();
        for (JsonObject plan : plans(day)) {
            String start = plan.get("startTime").getAsString();
            (start.compareTo("12:00") < 0 ? am : pm).add(map("startTime", start, "endTime", plan.get("endTime").getAsString(),
                    "type", holder(r.p("date"), plan.get("planId").getAsLong()) == null ? "1" : "0", "planId", plan.get("planId").getAsLong()));
        }
        return map("am", am, "pm", pm);
    }

    private Object generate(ApiServer.Req r) throws ApiServer.ApiError {
        ApiServer.User u = s.user(r);
        LocalDate day = day(r.p("orderDate"));
        JsonObject slot = null;
        for (JsonObject plan : plans(day)) {
            if (plan.get("planId").getAsString().equals(r.p("planId")) && plan.get("startTime").getAsString().equals(r.p("startTime"))) slot = plan;
        }
        if (slot == null || day.isBefore(today())) return refusal("2001", "该时段未开放预约，请重新选择");
        if (holder(r.p("orderDate"), slot.get("planId").getAsLong()) != null) return refusal("2004", "该时段已被预约，请重新选择");
        Order o = new Order();
        o.id = orders.size() + 1;
        o.userId = u.id;
        o.planId = slot.get("planId").getAsLong();
        o.date = r.p("orderDate");
        o.startTime = r.p("startTime");
        o.endTime = slot.get("endTime").getAsString();
        o.adviseFor = (int) number(r.p("adviseFor"));
        o.otherId = number(r.p("otherId"));
        o.question = r.p("adviseQuestion");
        o.created = s.now();
        orders.add(o);
        return map("orderId", String.valueOf(o.id), "errCode", "", "errMsg", "");
    }

    /** Moves the user's own booking from state `from` (-1: any open one) to `to`; info says whether it did. */
    private Object change(ApiServer.Req r, int from, int to) throws ApiServer.ApiError {
        ApiServer.User u = s.user(r);
        expire();
        for (Order o : orders) {
            if (String.valueOf(o.id).equals(r.p("orderId")) && o.userId == u.id && (o.status == from || from < 0 && o.status <= BOOKED)) {
                o.status = to;
                return map("info", "true");
            }
        }
        return map("info", "false");
    }

    /** The user's bookings, newest first, a page of 10 at a time; the app sends the page number as "limit". */
    private Object list(ApiServer.Req r) throws ApiServer.ApiError {
        ApiServer.User u = s.user(r);
        expire();
        List<Object> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.userId != u.id) continue;
            String other = "";
            for (ApiServer.User x : s.usersByPhone.values()) if (x.id == o.otherId && o.adviseFor != 1) other = x.nickname;
            mine.add(map("orderId", o.id, "orderDate", o.date, "startTime", o.startTime, "endTime", o.endTime, "adviseFor", o.adviseFor,
                    "adviseQuestion", o.question, "otherId", o.otherId, "remarkName", "", "otherNickName", other, "orderStatus", o.status));
        }
        long page = Math.max(1, number(r.p("limit")));
        int from = (int) Math.min(mine.size(), (page - 1) * PAGE);
        return map("records", mine.subList(from, Math.min(mine.size(), from + PAGE)), "current", page,
                "pages", (mine.size() + PAGE - 1) / PAGE, "total", mine.size(), "size", PAGE);
    }

    /** The user's next booked consultation, with the consultant who takes it; null when there is none. */
    private Object next(ApiServer.Req r) throws ApiServer.ApiError {
        ApiServer.User u = s.user(r);
        String today = today().toString();
        Order next = null;
        for (Order o : orders) {
            if (o.userId == u.id && o.status == BOOKED && o.date.compareTo(today) >= 0
                    && (next == null || (o.date + o.startTime).compareTo(next.date + next.startTime) < 0)) next = o;
        }
        if (next == null) return null;
        JsonObject c = data.getAsJsonObject("consultant");
        return map("orderDate", next.date, "startTime", next.startTime, "endTime", next.endTime,
                "groupId", c.get("groupId").getAsString(), "agentId", c.get("agentId").getAsString(), "orderId", next.id);
    }

    /** The open booking that holds a slot on a day, if any. */
    private Order holder(String date, long planId) {
        expire();
        for (Order o : orders) if (o.date.equals(date) && o.planId == planId && o.status <= BOOKED) return o;
        return null;
    }

    private void expire() {
        for (Order o : orders) if (o.status == PENDING && s.now() - o.created > CONFIRM_WINDOW) o.status = EXPIRED;
    }

    /** The slots open on the day's weekday (a plan without "weekdays" is open every day). */
    private List<JsonObject> plans(LocalDate day) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("plans")) {
            JsonObject plan = e.getAsJsonObject();
            boolean on = !plan.has("weekdays");
            if (!on) for (JsonElement d : plan.getAsJsonArray("weekdays")) on |= d.getAsInt() == day.getDayOfWeek().getValue();
            if (on) open.add(plan);
        }
        return open;
    }

    private LocalDate today() {
        return java.time.Instant.ofEpochMilli(s.now()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static LocalDate day(String date) throws ApiServer.ApiError {
        try {
            return LocalDate.parse(date);
        } catch (DateTimeParseException e) {
            throw new ApiServer.ApiError("400", "bad date: " + date);
        }
    }

    private static long number(String v) {
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Object refusal(String code, String msg) {
        return map("orderId", "", "errCode", code, "errMsg", msg);
    }
}
