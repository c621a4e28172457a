// Part of the stand-in for the Qiyu customer-service SDK (com.qiyukf), not served by any registry.
package com.qiyukf.unicorn.api;

/** How the session page looks: the title's place and the two sides' avatars. */
public class UICustomization {
    public boolean titleCenter;
    public String leftAvatar;
    public String rightAvatar;
}
