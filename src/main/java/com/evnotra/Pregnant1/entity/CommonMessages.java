/*
 * Page of CommonMessage records with a total count. optList returns a new empty list when list is
 * null, and that list is not stored back.
 */
package com.evnotra.Pregnant1.entity;

import com.evnotra.Pregnant1.db.CommonMessage;

import java.util.ArrayList;
import java.util.List;

public class CommonMessages implements JsonTag {
    public int total;
    public List<CommonMessage> list;

    public List<CommonMessage> optList() {
        return list == null ? new ArrayList<CommonMessage>() : list;
    }
}
