package com.evnotra.Pregnant1.entity;

import java.util.List;

/**
 * One page of a paged list: count is the total number of items on the server, list the items of
 * this page.
 */
public class PagerAble<T> implements JsonTag {

    private static final long serialVersionUID = 1L;

    public int count;
    public List<T> list;
}
