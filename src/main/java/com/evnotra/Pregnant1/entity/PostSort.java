package com.evnotra.Pregnant1.entity;

import java.util.List;

/**
 * A sort field of a new post: its title, the value entered, and the identifier it is sent under;
 * formtype ("radio", "select" or "checkbox") and choices say how the value is picked.
 */
public class PostSort implements JsonTag {

    private static final long serialVersionUID = 1L;

    public String title;
    public String value;
    public String identifier;
    public String formtype;
    public List<PoSortChoice> choices;
}
