/*
 * Links one quote row to one DetailMessage by holding only that message's id, never the message
 * object.
 */
package com.evnotra.Pregnant1.db;

/**
 * The message a DetailMessage quotes.
 * Table QUOTE_DB, see QuoteDao.
 */
public class Quote {

    private Long id;
    /**
     * A Long, so a quote with no message can hold null, which QuoteDao stores as NULL.
     */
    private Long detailMessageId;

    /**
     * Copies the message's id, or null when the message is null. Later changes to that message's
     * id are not seen here. The write happens while holding this object's monitor.
     */
    public void setDetailMessage(DetailMessage detailMessage) {
        synchronized (this) {
            detailMessageId = detailMessage == null ? null : detailMessage.getId();
        }
    }

    public Quote() {
    }

    /**
     * Sets only the key and leaves detailMessageId null.
     */
    public Quote(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches QuoteDao.readEntity's positional arguments.
     */
    public Quote(Long id, Long detailMessageId) {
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
