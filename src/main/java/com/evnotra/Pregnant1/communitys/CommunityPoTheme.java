package com.evnotra.Pregnant1.communitys;

import java.io.Serializable;

/**
 * 发帖的版块：版块 fid 与名称，以及发帖时预选的主题分类 typeid 与分类信息 sortid（0 为不预选）。
 * 作为 intent extra "extra_data_2" 传给发帖页。
 */
public class CommunityPoTheme implements Serializable {

    private static final long serialVersionUID = 1L;

    public int fid;
    public String name;
    public int typeid;
    public int sortid;

    public CommunityPoTheme(int fid, String name) {
        this.fid = fid;
        this.name = name;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }
}
