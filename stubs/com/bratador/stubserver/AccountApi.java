// The account area of the stand-in API server: WeChat users and their binding to a phone account, the WeChat
// page's binding state, and the account's cancellation. Beside it stands WeChat's API (a sign-in service that
// can't be had here), reached through the same host: it issues auth codes for WeChat users, as the WeChat app
// would after the user agrees, and answers only for the codes it issued.
package com.bratador.stubserver;

import com.bratador.stubserver.ApiServer.ApiError;
import com.bratador.stubserver.ApiServer.Req;
import com.bratador.stubserver.ApiServer.User;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.bratador.stubserver.ApiServer.map;

public final class AccountApi {
    static final long WX_CODE_TTL = 5 * 60_000L;

    static final class WxUser {
        final String openid, nickname, headimgurl;
        User user;
        WxUser(String openid, String nickname, String headimgurl) { this.openid = openid; this.nickname = nickname; this.headimgurl = headimgurl; }
    }

    private static final SecureRandom RND = new SecureRandom();
    private final ApiServer s;
    private final Map<String, WxUser> wxByNickname = new HashMap<>(), wxByOpenid = new HashMap<>(), wxByToken = new HashMap<>();
    private final Map<String, Object[]> wxCodes = new HashMap<>();
    /** The reasons given for cancelling, with the account and time. */
    final List<Map<String, Object>> cancellations = new ArrayList<>();

    AccountApi(ApiServer s) {
        this.s = s;
        s.route("/sns/oauth2/access_token", this::wxAccessToken);
        s.route("/sns/userinfo", this::wxUserInfo);
        s.route("/user/wxLogin", this::wxLogin);
        s.route("/user/wxRegister", this::wxRegister);
        s.route("/user/weChatBinding", this::bind);
        s.route("/user/selectWechatState", r -> state(s.user(r)));
        s.route("/user/weChatUntying", this::unbind);
        s.route("/user/saveUserCancellation", this::saveReason);
        s.route("/user/logout", this::cancel);
    }

    /** The WeChat app's part: the WeChat user of that nickname agrees to sign in, and WeChat issues a code for it. */
    public synchronized String wechatCode(String nickname) {
        WxUser w = wxByNickname.computeIfAbsent(nickname, n -> new WxUser("o" + token(), n, ""));
        wxByOpenid.put(w.openid, w);
        String code = token();
        wxCodes.put(code, new Object[]{w, s.now() + WX_CODE_TTL});
        return code;
    }

    /** The WeChat user the code was issued for, once: null for a code WeChat didn't issue, used or expired. */
    private WxUser useWxCode(String code) {
        Object[] c = wxCodes.remove(code);
        return c == null || s.now() > (long) c[1] ? null : (WxUser) c[0];
    }

    private Object wxAccessToken(Req r) {
        WxUser w = useWxCode(r.p("code"));
        if (w == null) return wx(map("errcode", 40029, "errmsg", "invalid code"));
        String t = token();
        wxByToken.put(t, w);
        return wx(map("access_token", t, "expires_in", 7200, "refresh_token", token(), "openid", w.openid, "scope", "snsapi_userinfo"));
    }

    private Object wxUserInfo(Req r) {
        WxUser w = wxByToken.get(r.p("access_token"));
        if (w == null || !w.openid.equals(r.p("openid"))) return wx(map("errcode", 40014, "errmsg", "invalid access_token"));
        return wx(map("openid", w.openid, "nickname", w.nickname, "headimgurl", w.headimgurl, "privilege", new ArrayList<>()));
    }

    private static ApiServer.Raw wx(Map<String, Object> answer) {
        return new ApiServer.Raw(new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    /** The app's server asks WeChat who the code's user is. */
    private WxUser wechatUser(Req r) throws ApiError {
        WxUser w = useWxCode(r.p("code"));
        if (w == null) throw new ApiError("40029", "invalid WeChat code");
        return w;
    }

    /** The account the WeChat user is bound to, while that account exists. */
    private User account(WxUser w) {
        return w.user != null && s.usersByPhone.get(w.user.phone) == w.user ? w.user : null;
    }

    private WxUser boundTo(User u) {
        for (WxUser w : wxByOpenid.values()) if (account(w) == u) return w;
        return null;
    }

    private static Map<String, Object> info(WxUser w) {
        return map("thOpenid", w.openid, "nickname", w.nickname, "headimgurl", w.headimgurl);
    }

    private Object wxLogin(Req r) throws ApiError {
        WxUser w = wechatUser(r);
        User u = account(w);
        if (u == null) return map("login", 0, "wxInfo", info(w), "token", null);
        Map<String, Object> token = s.signIn(u);
        token.put("nickname", u.nickname);
        return map("login", 1, "wxInfo", info(w), "token", token);
    }

    /** Binds the WeChat user to the phone's account (made if new) with the SMS code sent to the phone. */
    private Object wxRegister(Req r) throws ApiError {
        String phone = r.p("username");
        WxUser w = wxByOpenid.get(r.p("thOpenid"));
        if (w == null) throw new ApiError("10060063", "unknown WeChat user");
        s.useCode(phone, r.p("code"));
        if (account(w) != null) throw new ApiError("10060064", "this WeChat account is bound to another account");
        User u = s.userFor(phone);
        if (boundTo(u) != null) throw new ApiError("10060065", "this phone is bound to another WeChat account");
        w.user = u;
        if (u.nickname.isEmpty()) u.nickname = r.p("nickname");
        if (u.headPortrait.isEmpty()) u.headPortrait = r.p("headimgurl");
        Map<String, Object> token = s.signIn(u);
        token.put("nickname", u.nickname);
        return token;
    }

    private Object bind(Req r) throws ApiError {
        User u = s.user(r);
        WxUser w = wechatUser(r);
        User other = account(w);
        if (other != null && other != u) throw new ApiError("10060064", "this WeChat account is bound to another account");
        WxUser old = boundTo(u);
        if (old != null) old.user = null;
        w.user = u;
        return map("code", "200", "message", "bound", "wxInfo", info(w));
    }

    /** The WeChat user bound to the account, and the warning shown before unbinding it. */
    private Object state(User u) {
        WxUser w = boundTo(u);
        return map("message", w == null ? "" : "After unbinding, WeChat " + w.nickname + " can no longer sign in to this account.",
                "wxInfo", w == null ? null : info(w));
    }

    private Object unbind(Req r) throws ApiError {
        WxUser w = boundTo(s.user(r));
        if (w == null) throw new ApiError("10060066", "no WeChat account is bound");
        w.user = null;
        return null;
    }

    private Object saveReason(Req r) throws ApiError {
        cancellations.add(map("userId", s.user(r).id, "content", r.p("content"), "time", s.date()));
        return null;
    }

    /** Cancels the signed-in account with the SMS code sent to its phone: the account, its sessions and its WeChat binding end. */
    private Object cancel(Req r) throws ApiError {
        User u = s.user(r);
        if (!u.phone.equals(r.p("phone"))) throw new ApiError("10060004", "the phone is not this account's");
        s.useCode(u.phone, r.p("code"));
        s.usersByPhone.remove(u.phone);
        return map("msg", "账号已注销");
    }

    private static String token() {
        byte[] b = new byte[12];
        RND.nextBytes(b);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
