package com.evnotra.Pregnant1.db;

/**
 * A message centre entry. Rows of type "post" are kept per tid, other types once per type.
 * Table COMMONMESSAGE_DB, see CommonMessageDao.
 */
public class CommonMessage {

    public Long id;
    public String type;
    public int tid;
    public Integer dateline;

    public CommonMessage() {
    }

    public CommonMessage(Long id) {
        this.id = id;
    }

    public CommonMessage(Long id, String type, int tid, Integer dateline) {
        this.id = id;
        this.type = type;
        this.tid = tid;
        this.dateline = dateline;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public Integer getDateline() {
        return dateline;
    }

    public void setDateline(Integer dateline) {
        this.dateline = dateline;
    }
}
