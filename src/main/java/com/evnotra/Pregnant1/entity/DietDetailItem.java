/*
 * Detail record for one food: the fields of a DietItem row plus a category string and a node_list
 * of DietNode sections, each with title, subtitle and content.
 */
package com.evnotra.Pregnant1.entity;

import java.util.List;

public class DietDetailItem implements JsonTag {

    public static class DietNode implements JsonTag {
        public String title;
        public String sub_title;
        public String content;
    }

    public CategoryItem category_info;
    public int code;
    public String thumb;
    public String title;
    public String sub_title;
    public String zid;

    public List<DietNode> node_list;

    /**
     * 分类
     */
    public String category;

    /** 饮食标签 */
    public int node_status1;
    public int node_status2;
    public int node_status3;

}
