// Part of the stand-in for the Qiyu customer-service SDK (com.qiyukf), not served by any registry.
package com.qiyukf.unicorn.api;

/** The user a session is for: an id and the CRM fields as JSON. */
public class YSFUserInfo {
    public String userId;
    public String data;
}
