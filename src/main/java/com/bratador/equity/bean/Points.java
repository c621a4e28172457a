/*
 * Plain holder for a points total, delayed points, a showNew count and a member-check flag. It
 * only stores and returns the values set on it, with no checks or derived fields.
 */
package com.bratador.equity.bean;

public class Points {
    private int totalPoints;
    private int delayPoints;
    private int showNew;
    private boolean memberCheck;

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public int getDelayPoints() {
        return delayPoints;
    }

    public void setDelayPoints(int delayPoints) {
        this.delayPoints = delayPoints;
    }

    public int getShowNew() {
        return showNew;
    }

    public void setShowNew(int showNew) {
        this.showNew = showNew;
    }

    public boolean isMemberCheck() {
        return memberCheck;
    }

    public void setMemberCheck(boolean memberCheck) {
        this.memberCheck = memberCheck;
    }
}
