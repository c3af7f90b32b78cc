package com.evnotra.Pregnant1.entity;

/**
 * A sort field of a new post: its title, the value entered, and the identifier it is sent under.
 */
public class PostSort implements JsonTag {

    private static final long serialVersionUID = 1L;

    public String title;
    public String value;
    public String identifier;
}
