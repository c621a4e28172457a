/*
 * Groups static string checks for scanned content. Extension checks compare a bare format name,
 * without a dot, case-insensitively against fixed lists, so "JPG" counts as a picture. Keyword
 * checks search the raw text. Helpers cut ids or path segments out of a URL: getPersonalServiceId
 * chains isPersonalServiceUrl, isContainKeywords and getStringByKeyWords, and
 * getLastStringBeforeParam builds on isHaveParam and getLastString. The extension checks and
 * several helpers call methods on their argument directly, so null throws NullPointerException;
 * isNeedLogin and isHaveParam return false for null or empty input instead.
 */
package com.bratador.mine.scan;

import android.text.TextUtils;
import android.webkit.URLUtil;

public class QrRule {
    public static boolean isPicture(String format) {
        return (format.equalsIgnoreCase("jpg") || format.equalsIgnoreCase("png") || format.equalsIgnoreCase("bmp") || format.equalsIgnoreCase("jpeg"));
    }

    public static boolean isWord(String format) {
        return (format.equalsIgnoreCase("doc") || format.equalsIgnoreCase("docx"));
    }

    public static boolean isText(String format) {
        return format.equalsIgnoreCase("txt");
    }

    public static boolean isVoice(String format) {
        return format.equalsIgnoreCase("mp3");
    }

    public static boolean isPPT(String format) {
        return (format.equalsIgnoreCase("ppt") || format.equalsIgnoreCase("pptx"));
    }

    public static boolean isExcel(String format) {
        return (format.equalsIgnoreCase("xls") || format.equalsIgnoreCase("xlsx"));
    }

    public static boolean isPDF(String format) {
        return format.equalsIgnoreCase("pdf");
    }

    public static boolean isPSD(String format) {
        return format.equalsIgnoreCase("psd");
    }

    /**
     * <p>获取关键字 key 之后的字符串，没有则返回 null</p>
     *
     * @param key     关键字
     * @param content 源字符串
     */
    public static String getStringByKeyWords(String key, String content) {
        // String.split treats key as a regular expression and cuts at every match, so only the
        // text between the first and second match comes back: key "spid-" on "a spid-1 spid-2"
        // gives ["a ", "1 ", "2"] and returns "1 ". A key that only ends the content gives no
        // second element after split drops trailing empties, so "abcspid-" returns null.
        String id = null;
        if (content != null && content.indexOf(key) != -1) {
            String[] da = content.split(key);
            if (da.length > 1) {
                id = da[1];
            }
        }
        return id;
    }

    public static String getLastString(String content) {
        // split drops trailing empty pieces, so "a/b/c" returns "c" and "a/b/" returns "b".
        String[] d = content.split("/");
        return d[d.length - 1];
    }

    /**
     * 是否含有需要登录的标记
     */
    public static boolean isNeedLogin(String s) {
        // Unlike getStringByKeyWords, this goes through indexOf, so the "?" is matched literally
        // rather than as a regex.
        return TextUtils.isEmpty(s) ? false : isContainKeywords(s, "?zbjlogin");
    }

    public static boolean isCodeLogin(String url) {
        // Plain substring test, so the key may sit anywhere in the text, not only in the query.
        return url.contains("qr_key=");
    }

    /**
     * 是否包含url参数
     */
    public static boolean isHaveParam(String part) {
        return TextUtils.isEmpty(part) ? false : isContainKeywords(part, "?");
    }

    /**
     * 检测字符串是否包含关键字
     *
     * @param s        源字符串
     * @param keywords 要检测的关键字
     * @return true-包含  false-不包含
     */
    public static boolean isContainKeywords(String s, String keywords) {
        return s.indexOf(keywords) != -1;
    }

    /**
     * 从带有？和斜杠的参数中获取最后的字符串
     */
    public static String getLastStringBeforeParam(String domain) {
        // Everything from the last "?" onward is dropped before the path is split.
        if (isHaveParam(domain))
            domain = domain.substring(0, domain.lastIndexOf("?"));

        domain = domain.endsWith("/") ? getLastString(domain.substring(0, domain.lastIndexOf("/"))) : getLastString(domain);
        return domain;
    }

    /**
     * 从自助开单二维码中 分离出serviceId
     * 条件：[/perservice/] 和 [spid-]
     */
    public static String getPersonalServiceId(String s) {
        // Returns an empty string, not null, when the text does not qualify. The URL test runs on
        // the guessed URL, while extraction uses the raw text: ".../perservice/spid-88/" yields
        // "88/" after "spid-", and removing every slash leaves "88".
        String serviceId = "";
        if (isPersonalServiceUrl(s) && isContainKeywords(s, "spid-")) {
            serviceId = getStringByKeyWords("spid-", s).replace("/", "");
        }
        return serviceId;
    }

    public static boolean isShopDiy(String url) {
        return url.contains("/diy-");
    }

    public static boolean isHttpUrl(String barcode) {
        // Prefix test only, so "https" addresses also match.
        return barcode.startsWith("http");
    }

    /**
     * 分辨是否是扫码支付
     * 条件：outbizno=
     */
    public static boolean isScanCodePay(String r) {
        return r.contains("outbizno=");
    }

    /**
     * 是否是自助开单地址，需同时包含 [/perservice/] 和 [spid-]
     */
    public static boolean isPersonalServiceUrl(String t) {
        // Both markers are checked on the string URLUtil.guessUrl returns rather than on the raw
        // input.
        String url = URLUtil.guessUrl(t);
        return url.contains("/perservice/") && url.contains("spid-");
    }
}
