/*
 * Category record with id, name and cid strings; toString prints all three on one bracketed line.
 */
package com.evnotra.Pregnant1.entity;

public class CategoryItem implements JsonTag {

    public String category_id;
    public String category_name;
    public String cid;

    @Override
    public String toString() {
        return "CategoryItem: [category_id=" + category_id + ",category_name=" + category_name + ",cid=" + cid + "]";
    }

}
