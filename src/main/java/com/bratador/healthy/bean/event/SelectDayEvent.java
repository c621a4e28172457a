/*
 * Carries one Date; getSelectDate returns the same mutable Date object that was set, not a copy.
 */
package com.bratador.healthy.bean.event;

import java.util.Date;

public class SelectDayEvent {
    private Date selectDate;

    public Date getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(Date selectDate) {
        this.selectDate = selectDate;
    }
}
