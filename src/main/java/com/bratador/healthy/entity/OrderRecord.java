package com.bratador.healthy.entity;

/**
 * One row of the record list: when, for whom, the question and the status code.
 */
public class OrderRecord {
    private String recordTime;
    private String recordPerson;
    private String recordContent;
    private String recordStatus;

    public OrderRecord(String recordTime, String recordPerson, String recordContent, String recordStatus) {
        this.recordTime = recordTime;
        this.recordPerson = recordPerson;
        this.recordContent = recordContent;
        this.recordStatus = recordStatus;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getRecordPerson() {
        return recordPerson;
    }

    public String getRecordContent() {
        return recordContent;
    }

    public String getRecordStatus() {
        return recordStatus;
    }
}
