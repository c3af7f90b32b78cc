package com.evnotra.Pregnant1.db;

/**
 * A forum post draft.
 * Table DRAFTPOST_DB, see DraftPostDao.
 */
public class DraftPost {

    private Long id;

    public DraftPost() {
    }

    public DraftPost(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
