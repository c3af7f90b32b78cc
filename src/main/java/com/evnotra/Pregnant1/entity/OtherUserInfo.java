/*
 * Holds another user's public profile as plain public fields with no logic of their own. Nested
 * types carry the user's location and sex, the groups they follow and the medals shown on the
 * profile.
 */
package com.evnotra.Pregnant1.entity;

import java.util.List;

/**
 * Another user's public profile. relation: 0 none, 1 follows me, 2 I follow, 3 mutual.
 */
public class OtherUserInfo implements JsonTag {

    private static final long serialVersionUID = 1L;

    public int uid;
    public String username;
    public String grade;
    public int is_crazy;
    public int is_admin;
    public int follow_count;
    public int fans_count;
    public int praise_count;
    /**
     * An int code whose meanings are given in the class comment; nothing here checks that it stays
     * within 0..3.
     */
    public int relation;
    public Infomation infomation;
    public List<FollowGroup> group;
    /**
     * Medals reuse the Title type: a name, a background color and an image.
     */
    public List<Title> medal;

    public static class Infomation implements JsonTag {
        private static final long serialVersionUID = 1L;
        public String field;
        public String province;
        public String city;
        /** 1 male, 2 female. */
        public int sex;
    }

    public static class FollowGroup implements JsonTag {
        private static final long serialVersionUID = 1L;
        public int fid;
        public String fname;
        public String fimg;
    }

    public static class Title implements JsonTag {
        private static final long serialVersionUID = 1L;
        public String name;
        public String bgcolor;
        public String image;
    }
}
