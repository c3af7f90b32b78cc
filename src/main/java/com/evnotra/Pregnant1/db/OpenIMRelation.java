package com.evnotra.Pregnant1.db;

/**
 * An IM conversation of one user on one day (dateline is the day start) and its unread count.
 * Table OPENIMRELATION_DB, see OpenIMRelationDao.
 */
public class OpenIMRelation {

    private Long id;
    private String userid;
    private int dateline;
    private int unreadCount;
    private int status;

    public OpenIMRelation() {
    }

    public OpenIMRelation(Long id) {
        this.id = id;
    }

    public OpenIMRelation(Long id, String userid, int dateline, int unreadCount, int status) {
        this.id = id;
        this.userid = userid;
        this.dateline = dateline;
        this.unreadCount = unreadCount;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getDateline() {
        return dateline;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
