package com.bratador.base.bean;

/**
 * 个人信息返回，data.member.memberStatus 是会员状态。
 */
public class PersonalInfoResponse extends BaseComResponse {
    private PersonalData data;

    public PersonalData getData() {
        return data;
    }

    public void setData(PersonalData data) {
        this.data = data;
    }

    public static class PersonalData {
        private Member member;

        public Member getMember() {
            return member;
        }

        public void setMember(Member member) {
            this.member = member;
        }
    }

    public static class Member {
        private String memberStatus;

        public String getMemberStatus() {
            return memberStatus;
        }

        public void setMemberStatus(String memberStatus) {
            this.memberStatus = memberStatus;
        }
    }
}
