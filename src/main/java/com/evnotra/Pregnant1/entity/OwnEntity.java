/*
 * Plain counts of the signed-in user's community activity, with no logic of their own.
 */
package com.evnotra.Pregnant1.entity;

/**
 * The signed-in user's community counts.
 */
public class OwnEntity implements JsonTag {

    private static final long serialVersionUID = 1L;

    public int titles;
    public int replys;
    public int favorites;
    public int follow_count;
    public int fans_count;
}
