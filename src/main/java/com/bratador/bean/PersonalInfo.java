package com.bratador.bean;

/**
 * 个人信息（好友页只用头像）
 */
public class PersonalInfo {
    private String headPortrait;

    public String getHeadPortrait() { return headPortrait; }
}
