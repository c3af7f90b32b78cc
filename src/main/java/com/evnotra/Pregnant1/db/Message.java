package com.evnotra.Pregnant1.db;

/**
 * A part of a DetailMessage.
 * Table MESSAGE_DB, see MessageDao.
 */
public class Message {

    private Long id;
    private Long detailMessageId;

    public void setDetailMessage(DetailMessage detailMessage) {
        synchronized (this) {
            detailMessageId = detailMessage == null ? null : detailMessage.getId();
        }
    }

    public Message() {
    }

    public Message(Long id) {
        this.id = id;
    }

    public Message(Long id, Long detailMessageId) {
        this.id = id;
        this.detailMessageId = detailMessageId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDetailMessageId() {
        return detailMessageId;
    }

    public void setDetailMessageId(Long detailMessageId) {
        this.detailMessageId = detailMessageId;
    }
}
