package com.evnotra.Pregnant1.entity;

/**
 * A post in a user's post list.
 */
public class MyPost implements JsonTag {

    private static final long serialVersionUID = 1L;

    /** displayorder of a post that waits for a moderator's review. */
    public static final int DISPLAYORDER_CHECKING = -2;

    public int tid;
    public String subject;
    public int views;
    public int replies;
    public String dateline;
    public int displayorder;
    public Forum fname;

    public boolean isInCheckingStatus() {
        return displayorder == DISPLAYORDER_CHECKING;
    }

    public static class Forum implements JsonTag {
        private static final long serialVersionUID = 1L;
        public int fid;
        public String name;
    }
}
