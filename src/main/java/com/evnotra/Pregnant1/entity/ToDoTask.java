package com.evnotra.Pregnant1.entity;

import com.evnotra.Pregnant1.utils.DateUtils;

import hirondelle.date4j.DateTime;

/**
 * A task of the current cycle, e.g. "dipstick" (ovulation test strips) or "bchao" (B-scan), due
 * from beginDate through endDate. taskId is the id of its reminder alarm.
 */
public class ToDoTask implements JsonTag {

    private static final long serialVersionUID = 1L;

    public String type;
    public int taskId;
    public DateTime beginDate;
    public DateTime endDate;

    public ToDoTask(String type, int taskId, DateTime beginDate, DateTime endDate) {
        this.type = type;
        this.taskId = taskId;
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    /**
     * True on the days outside beginDate..endDate (both inclusive), when the task is not due.
     */
    public boolean isExpired() {
        DateTime today = DateUtils.today();
        return today.lt(beginDate) || today.gt(endDate);
    }

    public int getTaskID() {
        return taskId;
    }
}
