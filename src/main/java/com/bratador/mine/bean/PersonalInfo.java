package com.bratador.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's profile from /user/getPersonalInfo; cached whole in ACache under "AC_PERSONAL_INFO".
 */
public class PersonalInfo implements Serializable {
    private String username;
    private String nickname;
    private String headPortrait;
    private int sungoId;
    private String authStatus;
    private List<String> groupIds;
    private MemberBean member;

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public int getSungoId() {
        return sungoId;
    }

    /** "0" not authenticated, "1" authenticated. */
    public String getAuthStatus() {
        return authStatus;
    }

    public List<String> getGroupIds() {
        return groupIds;
    }

    public MemberBean getMember() {
        return member;
    }

    public static class MemberBean implements Serializable {
        private String memberStatus;
        private String medicalStatus;
        private String medicalStatusYesMemberType;
        private String expiringDate;
        private String expiringDay;

        public String getMemberStatus() {
            return memberStatus;
        }

        public String getMedicalStatus() {
            return medicalStatus;
        }

        public String getMedicalStatusYesMemberType() {
            return medicalStatusYesMemberType;
        }

        public String getExpiringDate() {
            return expiringDate;
        }

        public String getExpiringDay() {
            return expiringDay;
        }
    }
}
