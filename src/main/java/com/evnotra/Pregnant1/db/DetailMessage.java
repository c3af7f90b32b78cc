/*
 * Holds one DETAILMESSAGE_DB row plus two relations read lazily through the DaoSession that
 * DetailMessageDao.attachEntity injects. getMessage fetches the MESSAGE_DB rows whose
 * detailMessageId equals this id, and getQuote fetches the first QUOTE_DB row that does. After the
 * first call each result is cached in its public field, so later changes to those tables are not
 * seen until the field is set back to null.
 */
package com.evnotra.Pregnant1.db;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * One message under a message centre entry, with its message parts and its quote.
 * Table DETAILMESSAGE_DB, see DetailMessageDao.
 */
public class DetailMessage {

    private Long id;
    private int chainsid;
    private int sid;
    private int status;
    private int dateline;
    /**
     * Holds only the id of the linked CommonMessage, never the object itself.
     */
    private Long commonMessageId;

    /** The message parts; loaded from MESSAGE_DB on first use. */
    public List<Message> message;
    /** The quoted message; loaded from QUOTE_DB on first use. */
    public Quote quote;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /** Called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public void setCommonMessage(CommonMessage commonMessage) {
        synchronized (this) {
            // A null argument, or a CommonMessage that has no id yet, sets the link to null.
            commonMessageId = commonMessage == null ? null : commonMessage.getId();
        }
    }

    /** To-many relationship, resolved on first access. */
    public List<Message> getMessage() {
        if (message == null) {
            // An instance built with a constructor has no session until the DAO loads or inserts
            // it, so calling this before then throws.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both run it; the check inside
            // the lock keeps whichever result is stored first.
            List<Message> messageNew = daoSession.getMessageDao().queryBuilder()
                    .where(MessageDao.Properties.detailMessageId.eq(id)).list();
            synchronized (this) {
                if (message == null) {
                    message = messageNew;
                }
            }
        }
        return message;
    }

    /** To-one relationship through QUOTE_DB.DETAIL_MESSAGE_ID, resolved on first access. */
    public Quote getQuote() {
        if (quote == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // unique on a limit(1) query returns null when no row matches. Quote then stays null,
            // so every call on a message without a quote queries again.
            Quote quoteNew = daoSession.getQuoteDao().queryBuilder()
                    .where(QuoteDao.Properties.detailMessageId.eq(id)).limit(1).unique();
            synchronized (this) {
                if (quote == null) {
                    quote = quoteNew;
                }
            }
        }
        return quote;
    }

    public DetailMessage() {
    }

    public DetailMessage(Long id) {
        this.id = id;
    }

    public DetailMessage(Long id, int chainsid, int sid, int status, int dateline,
            Long commonMessageId) {
        this.id = id;
        this.chainsid = chainsid;
        this.sid = sid;
        this.status = status;
        this.dateline = dateline;
        this.commonMessageId = commonMessageId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getChainsid() {
        return chainsid;
    }

    public void setChainsid(int chainsid) {
        this.chainsid = chainsid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDateline() {
        return dateline;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public Long getCommonMessageId() {
        return commonMessageId;
    }

    public void setCommonMessageId(Long commonMessageId) {
        this.commonMessageId = commonMessageId;
    }
}
