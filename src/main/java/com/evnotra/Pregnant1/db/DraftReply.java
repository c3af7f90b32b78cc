package com.evnotra.Pregnant1.db;

/**
 * A forum reply draft.
 * Table DRAFTREPLY_DB, see DraftReplyDao.
 */
public class DraftReply {

    private Long id;

    public DraftReply() {
    }

    public DraftReply(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
