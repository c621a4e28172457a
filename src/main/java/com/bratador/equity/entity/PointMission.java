/*
 * Holds one points mission as a title, link, points text, status code and pointsId. It also turns
 * the status code, or a given task type, into fixed strings.
 */
package com.bratador.equity.entity;

public class PointMission {
    /**
     * Leaves points null; use the five-argument constructor when the mission shows a points value.
     */
    public PointMission(String title, String link, int status,int pointsId) {
        this.title = title;
        this.link = link;
        this.status = status;
        this.pointsId=pointsId;
    }

    public PointMission(String title, String link, String points, int status,int pointsId) {
        this.title = title;
        this.link = link;
        this.points = points;
        this.status = status;
        this.pointsId=pointsId;
    }

    private String title;
    private String points;
    private String link;
    private  int  status;
    private int pointsId;

    public int getPointsId() {
        return pointsId;
    }

    public void setPointsId(int pointsId) {
        this.pointsId = pointsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int  getStatus() {
        return status;
    }

    /**
     * Status 0, 1 and 2 each map to their own label; any other value, for example 3 or -1, falls
     * through the switch and returns the default set before it.
     */
    public String getStatusTitle() {
        String t="抢积分";
        switch (status){
            case 0:
                t="未完成";
                break;
            case 1:
                t="可领取";
                break;
            case 2:
                t="已领取";
                break;
        }
        return t;
    }

    /**
     * Reads only its argument, not the object's fields: 0, 1 and 2 give new_player, day_mission
     * and week_mission, and any other value gives no_mission.
     */
    public String getType(int taskType) {
        String t="no_mission";
        switch (taskType){
            case 0:
                t="new_player";
                break;
            case 1:
                t="day_mission";
                break;
            case 2:
                t="week_mission";
                break;
        }
        return t;
    }
}
