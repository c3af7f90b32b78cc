package com.evnotra.Pregnant1.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 经期模型: 由记录的经期和个人资料算出的周期列表
 */
public class PoMenses {

    /** 当前(最后一个)周期的首日 yyyy-MM-dd */
    public String first_day;

    /** 周期列表, 按时间先后 */
    public List<PeriodInfo> periodInfoList = new ArrayList<PeriodInfo>();

    /** 月经推迟天数, 未推迟为0 */
    public int mensesDelay;

    /** 当前周期的试纸、B超待办 */
    public ArrayList<ToDoTask> todoList = new ArrayList<ToDoTask>();
}
