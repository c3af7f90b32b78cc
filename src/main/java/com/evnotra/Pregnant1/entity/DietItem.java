/*
 * One row of a food list with category, code, thumbnail and three node_status tags. The TYPE_
 * constants code the list kind, and CAN_EAT, CAN_NOT_EAT and CAUTIOUS give the values 1 to 3 for
 * the eating advice.
 */
package com.evnotra.Pregnant1.entity;

public class DietItem implements JsonTag {

    /**
     * 饮食列表类型 普通类型
     */
    public static final int TYPE_NORMAL = 1;
    /**
     * 饮食列表类型 最近浏览类型
     */
    public static final int TYPE_RECENT = 0;

    /** 可以吃 */
    public static final int CAN_EAT = 1;
    /** 不可以吃 */
    public static final int CAN_NOT_EAT = 2;
    /** 慎重考虑 */
    public static final int CAUTIOUS = 3;

    public CategoryItem category_info;
    public int code;
    public String thumb;
    public String title;
    public String sub_title;
    public String zid;

    /** 饮食标签 */
    public int node_status1;
    public int node_status2;
    public int node_status3;


}
