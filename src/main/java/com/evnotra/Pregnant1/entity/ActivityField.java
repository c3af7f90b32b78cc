package com.evnotra.Pregnant1.entity;

import java.util.List;

/**
 * A field of an activity post's form. formtype is "radio", "select", "checkbox" or a text type;
 * myvalue holds the chosen keys (comma separated for checkboxes).
 */
public class ActivityField implements JsonTag {

    private static final long serialVersionUID = 1L;

    public String title;
    public String myvalue;
    public String formtype;
    public List<PoSortChoice> choices;
}
