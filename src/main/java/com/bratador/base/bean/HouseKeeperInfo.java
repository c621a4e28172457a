package com.bratador.base.bean;

/**
 * 缓存在 AC_HOUSEKEEPER_INFO 里的预约信息。
 */
public class HouseKeeperInfo {
    private String orderDate;
    private String startTime;
    private String endTime;
    private String groupId;
    private String agentId;
    private long orderId;

    public HouseKeeperInfo(String orderDate, String startTime, String endTime, String groupId, String agentId, long orderId) {
        this.orderDate = orderDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.groupId = groupId;
        this.agentId = agentId;
        this.orderId = orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
