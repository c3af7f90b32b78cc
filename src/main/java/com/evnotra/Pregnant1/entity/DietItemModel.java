/*
 * One page of DietItem results: page number, page size limit, total count and the items.
 */
package com.evnotra.Pregnant1.entity;

import java.util.List;

/**
 * 饮食列表
 */


public class DietItemModel implements JsonTag {

//    {"limit":"20","count":3,"list":[],"page":1}
    public int page;
    public int limit;
    public int count;

    public List<DietItem> list;


}
