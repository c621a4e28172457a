// Part of the stand-in for the app's own HTTP API server: the Mine tab's cards, member reports and health file.
// Card codes and the reports that the service's staff wrote for a phone come from the area's data file
// (stubs/data/mine.json); exchanged and used cards and the health files come from the requests.
package com.bratador.stubserver;

import com.bratador.stubserver.ApiServer.ApiError;
import com.bratador.stubserver.ApiServer.Req;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.bratador.stubserver.ApiServer.map;

public final class MineApi {
    /** A card that a user exchanged a code for; used once. */
    private static final class Card {
        final String id, redeemCode, productName;
        final int userId;
        boolean used;

        Card(String id, int userId, JsonObject source) {
            this.id = id; this.userId = userId;
            redeemCode = source.get("redeemCode").getAsString(); productName = source.get("productName").getAsString();
        }
    }

    private final ApiServer s;
    private final JsonObject data = ApiServer.areaData("mine");
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    /** Exchanged cards by code: a code is exchanged once. */
    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> healthFiles = new HashMap<>();

    MineApi(ApiServer s) {
        this.s = s;
        s.route("/user/coupon/exchangeList", this::cardList);
        s.route("/user/coupon/redeemCoupon", this::redeem);
        s.route("/user/coupon/userCardVolume", this::useCard);
        s.route("/user/memberReport/queryReportList", this::reports);
        s.route("/user/getHealthFile", r -> healthFiles.getOrDefault(s.user(r).id, map()));
        s.route("/user/saveHealthFile", this::saveHealthFile);
    }

    /** The user's cards not used yet. */
    private Object cardList(Req r) throws ApiError {
        int user = s.user(r).id;
        List<Object> list = new ArrayList<>();
        for (Card c : cards.values()) {
            if (c.userId == user && !c.used) list.add(map("id", c.id, "productName", c.productName, "redeemCode", c.redeemCode));
        }
        return list;
    }

    private Object redeem(Req r) throws ApiError {
        int user = s.user(r).id;
        String code = r.p("redeemCode");
        JsonObject source = null;
        for (JsonElement e : data.getAsJsonArray("cards")) {
            if (e.getAsJsonObject().get("redeemCode").getAsString().equalsIgnoreCase(code)) source = e.getAsJsonObject();
        }
        if (source == null) return fail("兑换码不存在");
        if (cards.containsKey(source.get("redeemCode").getAsString())) return fail("该兑换码已被兑换");
        Card c = new Card(String.valueOf(cards.size() + 1), user, source);
        cards.put(c.redeemCode, c);
        return null;
    }

    private Object useCard(Req r) throws ApiError {
        int user = s.user(r).id;
        Card c = cards.get(r.p("redeemCode"));
        if (c == null || c.userId != user || !c.id.equals(r.p("couponId"))) return fail("卡券不存在");
        if (c.used) return fail("卡券已使用");
        c.used = true;
        return null;
    }

    /** The reports written for the user's phone, in pages; the member API's envelope (code 2000). */
    private Object reports(Req r) throws ApiError {
        String phone = s.user(r).phone;
        List<Object> mine = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("reports")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("phone").getAsString().equals(phone)) {
                mine.add(map("reportId", o.get("reportId").getAsString(), "reportName", o.get("reportName").getAsString(),
                        "reportTime", o.get("reportTime").getAsString()));
            }
        }
        int size = Math.max(1, number(r.p("pageSize"), 10)), page = Math.max(1, number(r.p("currentPage"), 1));
        List<Object> records = mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size));
        return raw(map("code", 2000, "msg", "success", "data", map("records", records, "total", mine.size(),
                "current", page, "size", size)));
    }

    /** The file's plain fields and its labels (labelVO, a JSON text), kept as the app sends them. */
    private Object saveHealthFile(Req r) throws ApiError {
        Map<String, Object> file = new LinkedHashMap<>();
        for (String k : new String[]{"sex", "birthday", "height", "weight", "job", "marriage"}) file.put(k, r.p(k));
        JsonElement labels;
        try {
            labels = JsonParser.parseString(r.p("labelVO").isEmpty() ? "{}" : r.p("labelVO"));
        } catch (RuntimeException e) {
            throw new ApiError("400", "labelVO is not JSON");
        }
        if (!labels.isJsonObject()) throw new ApiError("400", "labelVO is not an object");
        file.put("labelVO", gson.fromJson(labels, Map.class));
        healthFiles.put(s.user(r).id, file);
        return null;
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The card endpoints' refusal: the app shows msg. */
    private ApiServer.Raw fail(String msg) {
        return raw(map("code", "400", "msg", msg, "data", null));
    }

    private ApiServer.Raw raw(Map<String, Object> answer) {
        return new ApiServer.Raw(gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }
}
