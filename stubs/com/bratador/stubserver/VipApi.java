// Stands in for the app's member (VIP) and payment services: plans, prices and rights come from the area's data
// file (stubs/data/vip.json), orders from the requests; the billing stand-in answers every order unpaid until a
// test's own markPaid, and the member status and expiry follow from the paid orders.
package com.bratador.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.bratador.stubserver.ApiServer.map;

public final class VipApi {
    static final long DAY = 86_400_000L;

    /** An order the server created: its amount in fen (deposit included), and "10" unpaid or "20" paid. */
    public static final class Order {
        public final String num;
        public final int userId, amount, deposit, days;
        final JsonObject product;
        public String status = "10";

        Order(String num, int userId, int amount, int deposit, int days, JsonObject product) {
            this.num = num; this.userId = userId; this.amount = amount; this.deposit = deposit; this.days = days; this.product = product;
        }
    }

    private static final class Member {
        long expiry;
        String level, memberType, productId;
        boolean depositHeld;
        final List<Map<String, Object>> deposits = new ArrayList<>(), addresses = new ArrayList<>(), shipments = new ArrayList<>();
    }

    private final ApiServer s;
    private final JsonObject data = ApiServer.areaData("vip");
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<Integer, Member> members = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int ids;

    VipApi(ApiServer s) {
        this.s = s;
        s.route("/user/member/get/membership/expired", r -> centre(r, product(r.p("productId"))));
        s.route("/user/member/get/membership/renewal", r -> centre(r, product(member(r).productId)));
        s.route("/user/member/get/regular/members", r -> ok(map("productMemberCardRightsLists", rights(orFirst(product(member(r).productId))),
                "serviceDescriptionObjResponse", data.get("serviceDescription"))));
        s.route("/user/member/get/member/card/rights/bySkuId", r -> {
            JsonObject p = productOfSku(r.p("productSkuId"));
            return p == null ? fail("no such package") : ok(rights(p));
        });
        s.route("/user/member/get/group/obj", this::rightsPage);
        s.route("/user/dict/queryUserDictDataNewResponse", r -> {
            JsonElement text = data.getAsJsonObject("dict").get(r.p("dictType"));
            return text == null ? fail("no such entry") : ok(text);
        });
        s.route("/user/member/order/createPrepareOrder", r -> skuOrder(r, r.p("productSkuId")));
        s.route("/user/member/combo/order", r -> skuOrder(r, r.p("memberCategoryCode")));
        s.route("/thirdpart/payflow/paymentOrderGenerationWeChat", this::typeOrder);
        s.route("/thirdpart/payflow/paymentOrderGenerationAlipay", this::typeOrder);
        s.route("/thirdpart/payRecord/queryPayResult", r -> {
            Order o = orders.get(r.p("orderNum"));
            return o == null || o.userId != s.user(r).id ? fail("no such order") : ok(o.status);
        });
        s.route("/user/member/center", this::memberCentre);
        s.route("/user/member/combo/list", this::combos);
        s.route("/user/member/deposit/list", r -> ok(deposits(member(r))));
        s.route("/user/member/deposit/refund", this::refund);
        s.route("/user/member/deposit/address", r -> ok(data.get("returnAddresses")));
        s.route("/user/address/list", r -> ok(member(r).addresses));
        s.route("/user/address/save", this::saveAddress);
        s.route("/user/member/logistics/list", r -> ok(member(r).shipments));
    }

    /** The test's own call on the billing stand-in: the order is paid, and the member's state follows from it. */
    public void markPaid(String orderNum) {
        synchronized (s) {
            Order o = orders.get(orderNum);
            if (o == null) throw new IllegalArgumentException("no such order: " + orderNum);
            if (o.status.equals("20")) return;
            o.status = "20";
            Member m = members.get(o.userId);
            m.expiry = Math.max(m.expiry, s.now()) + o.days * DAY;
            m.level = o.product == null ? "0" : "1";
            if (o.product != null) {
                m.memberType = str(o.product, "memberType");
                m.productId = str(o.product, "productId");
            }
            if (o.deposit > 0) {
                m.depositHeld = true;
                m.deposits.add(map("recordId", ++ids, "serviceName", str(o.product, "name"), "begin", s.now(), "amount", o.deposit, "refundState", 1));
                if (!m.addresses.isEmpty()) m.shipments.add(m.addresses.get(0));
            }
        }
    }

    /** What the operator does in a test: assigns the members a health adviser, whose QR code the member centre offers (the data file names none). */
    public void setAdviserQrCode(String url) {
        synchronized (s) {
            data.addProperty("adviserQrCodeUrl", url);
        }
    }

    /** The last order the server created, or null. */
    public Order lastOrder() {
        synchronized (s) {
            Order last = null;
            for (Order o : orders.values()) last = o;
            return last;
        }
    }

    /** The member part of /user/getPersonalInfo. */
    Map<String, Object> memberInfo(ApiServer.User u) {
        Member m = member(u);
        boolean none = m.expiry == 0;
        return map("memberStatus", status(m), "expiringDate", none ? "" : day(m.expiry),
                "expiringDay", none ? "" : String.valueOf(Math.abs(m.expiry - s.now()) / DAY),
                "medicalStatus", m.level, "medicalStatusYesMemberType", m.memberType);
    }

    /** A new member's level is the one the data file gives the user's phone, else its default. */
    private Member member(ApiServer.User u) {
        return members.computeIfAbsent(u.id, k -> {
            Member m = new Member();
            m.level = str(data, "medicalStatus");
            for (JsonElement e : data.getAsJsonArray("levels")) if (str(e.getAsJsonObject(), "phone").equals(u.phone)) m.level = str(e.getAsJsonObject(), "medicalStatus");
            return m;
        });
    }

    private Member member(ApiServer.Req r) throws ApiServer.ApiError {
        return member(s.user(r));
    }

    /** "0" never a member, "1" a member, "2" expired. */
    private String status(Member m) {
        return m.expiry == 0 ? "0" : m.expiry > s.now() ? "1" : "2";
    }

    private Object centre(ApiServer.Req r, JsonObject chosen) throws ApiServer.ApiError {
        Member m = member(r);
        JsonObject p = orFirst(chosen);
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject q = e.getAsJsonObject();
            list.add(map("name", str(q, "name"), "productId", str(q, "productId"), "securityDepositAmount", str(q, "securityDepositAmount"),
                    "securityDepositStatus", m.depositHeld ? "1" : "0"));
        }
        return ok(map("productMemberCardRightsLists", rights(p), "serviceDescriptionObjResponse", data.get("serviceDescription"),
                "productMemberCardListResponse", map("productListResponseList", list, "productSkuListResponses", p.get("skus")),
                "contactTime", m.expiry == 0 ? null : day(m.expiry), "expiredTitle", null));
    }

    /** The rights of a product (else the member's, else all), with the one asked for (else the first) in full. */
    private Object rightsPage(ApiServer.Req r) throws ApiServer.ApiError {
        JsonObject p = product(r.p("productId"));
        if (p == null) p = productOfSku(r.p("productSkuId"));
        if (p == null) p = product(member(r).productId);
        List<JsonObject> list = p == null ? allRights() : rights(p);
        JsonObject right = list.get(0);
        for (JsonObject q : list) if (str(q, "rightsId").equals(r.p("rightsId"))) right = q;
        return ok(map("memberCardRightsObjList", list, "headPic", str(right, "headPic"), "content", str(right, "content"),
                "contentPic", str(right, "contentPic")));
    }

    private Object skuOrder(ApiServer.Req r, String skuId) throws ApiServer.ApiError {
        Member m = member(r);
        JsonObject p = productOfSku(skuId);
        if (p == null) return fail("no such package");
        JsonObject sku = null;
        for (JsonElement e : p.getAsJsonArray("skus")) if (str(e.getAsJsonObject(), "productSkuId").equals(skuId)) sku = e.getAsJsonObject();
        int deposit = m.depositHeld ? 0 : num(p, "securityDepositAmount");
        return ok(payResp(order(r, num(sku, "promotionPrice") + deposit, deposit, num(sku, "serviceTime"), p)));
    }

    /** A pay order of a type (10, 11 or 12): the client names its amount in yuan. */
    private Object typeOrder(ApiServer.Req r) throws ApiServer.ApiError {
        member(r);
        JsonElement days = data.getAsJsonObject("orderTypes").get(r.p("orderType"));
        if (days == null) return fail("unknown orderType");
        int yuan;
        try {
            yuan = Integer.parseInt(r.p("payAmount"));
        } catch (NumberFormatException e) {
            return fail("bad payAmount");
        }
        if (yuan <= 0) return fail("bad payAmount");
        return ok(payResp(order(r, yuan * 100, 0, days.getAsInt(), null)));
    }

    private Order order(ApiServer.Req r, int amount, int deposit, int days, JsonObject product) throws ApiServer.ApiError {
        Order o = new Order(String.format("%d%04d", s.now(), ++ids), s.user(r).id, amount, deposit, days, product);
        orders.put(o.num, o);
        return o;
    }

    /** What WeChat's pay request needs, for an order. */
    private Object payResp(Order o) {
        String nonce = ApiServer.md5(o.num + s.now()).substring(0, 16), prepayId = "wx" + o.num, time = String.valueOf(s.now() / 1000);
        return map("orderNum", o.num, "prepayResponse", map("appid", str(data, "wxAppId"), "noncestr", nonce, "packageValue", "Sign=WXPay",
                "partnerId", str(data, "wxPartnerId"), "prepayId", prepayId, "sign", ApiServer.md5(prepayId + nonce + time).toUpperCase(), "timestamp", time));
    }

    private Object memberCentre(ApiServer.Req r) throws ApiServer.ApiError {
        Member m = member(r);
        String status = status(m), qr = str(data, "adviserQrCodeUrl");
        String desc = status.equals("0") ? "您还不是会员" : status.equals("1") ? "会员有效期至" + day(m.expiry)
                : "会员已过期" + (s.now() - m.expiry) / DAY + "天";
        return ok(map("endTime", m.expiry == 0 ? null : day(m.expiry), "desc", desc, "adviserQrCodeUrl", qr,
                "allocationAdviser", !qr.isEmpty(), "equityList", equities(product(m.productId))));
    }

    private Object combos(ApiServer.Req r) throws ApiServer.ApiError {
        Member m = member(r);
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            for (JsonElement k : p.getAsJsonArray("skus")) {
                JsonObject sku = k.getAsJsonObject();
                list.add(map("code", str(sku, "productSkuId"), "currentPrice", num(sku, "promotionPrice") / 100f, "duration", num(sku, "serviceTime"),
                        "equities", equities(p), "id", list.size() + 1, "name", str(p, "name") + " " + str(sku, "skuProductName"),
                        "originalPrice", num(sku, "price") / 100f, "type", num(p, "memberType"), "activity", str(sku, "activitiesType"),
                        "depositAmount", m.depositHeld ? 0f : num(p, "securityDepositAmount") / 100f,
                        "discountAmount", (num(sku, "price") - num(sku, "promotionPrice")) / 100f));
            }
        }
        return ok(list);
    }

    private List<Object> deposits(Member m) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> d : m.deposits) {
            long begin = (Long) d.get("begin");
            int service = s.now() < begin ? 1 : s.now() < m.expiry ? 2 : 3, refund = (Integer) d.get("refundState");
            list.add(map("recordId", d.get("recordId"), "serviceName", d.get("serviceName"), "beginTime", day(begin), "endTime", day(m.expiry),
                    "depositAmount", (Integer) d.get("amount") / 100f, "deviceState", 0, "deviceStateLabel", "未归还",
                    "serviceState", service, "serviceStateLabel", new String[]{"", "未开始", "服务中", "已结束"}[service],
                    "refundState", refund, "refundStateLabel", new String[]{"", "未申请", "等待退款", "已驳回", "已退款"}[refund]));
        }
        return list;
    }

    /** A finished service's deposit, whose refund was not asked for or was refused, waits for its refund. */
    private Object refund(ApiServer.Req r) throws ApiServer.ApiError {
        Member m = member(r);
        for (Map<String, Object> d : m.deposits) {
            if (!String.valueOf(d.get("recordId")).equals(r.p("recordId"))) continue;
            int refund = (Integer) d.get("refundState");
            if (s.now() < m.expiry || (refund != 1 && refund != 3)) return fail("refund not possible now");
            d.put("refundState", 2);
            d.put("logistics", r.p("logisticsCompany") + " " + r.p("logisticsTrackingNumber"));
            return ok(deposits(m).get(m.deposits.indexOf(d)));
        }
        return fail("no such deposit");
    }

    private Object saveAddress(ApiServer.Req r) throws ApiServer.ApiError {
        Member m = member(r);
        Map<String, Object> address = null;
        for (Map<String, Object> a : m.addresses) if (String.valueOf(a.get("id")).equals(r.p("id"))) address = a;
        if (address == null && !r.p("id").isEmpty()) return fail("no such address");
        if (r.p("address").isEmpty() || r.p("contacts").isEmpty() || r.p("phone").isEmpty()) return fail("address, contacts and phone are required");
        if (address == null) m.addresses.add(address = map("id", ++ids));
        address.put("address", r.p("address"));
        address.put("contacts", r.p("contacts"));
        address.put("phone", r.p("phone"));
        return ok(address);
    }

    private List<JsonObject> rights(JsonObject product) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : product.getAsJsonArray("rights")) {
            for (JsonElement e : data.getAsJsonArray("rights")) if (str(e.getAsJsonObject(), "rightsId").equals(id.getAsString())) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private List<Object> equities(JsonObject product) {
        List<Object> list = new ArrayList<>();
        for (JsonObject q : product == null ? allRights() : rights(product)) {
            list.add(map("content", str(q, "content"), "icon", str(q, "icon"), "id", num(q, "rightsId"), "name", str(q, "name")));
        }
        return list;
    }

    private List<JsonObject> allRights() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("rights")) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject product(String id) {
        for (JsonElement e : data.getAsJsonArray("products")) if (str(e.getAsJsonObject(), "productId").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject orFirst(JsonObject product) {
        return product != null ? product : data.getAsJsonArray("products").get(0).getAsJsonObject();
    }

    private JsonObject productOfSku(String skuId) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            for (JsonElement k : e.getAsJsonObject().getAsJsonArray("skus")) if (str(k.getAsJsonObject(), "productSkuId").equals(skuId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static int num(JsonObject o, String key) {
        return Integer.parseInt(str(o, key));
    }

    private String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /** The member API's own envelope: code 2000 with msg and data. */
    private ApiServer.Raw ok(Object data) {
        return raw(map("code", 2000, "msg", "success", "data", data));
    }

    private ApiServer.Raw fail(String msg) {
        return raw(map("code", 4000, "msg", msg, "data", null));
    }

    private ApiServer.Raw raw(Map<String, Object> answer) {
        return new ApiServer.Raw(gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }
}
