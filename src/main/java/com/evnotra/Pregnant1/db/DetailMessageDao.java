/*
 * Maps DetailMessage entities to DETAILMESSAGE_DB through greenDAO's AbstractDao hooks, and keeps
 * the DaoSession so that each entity it attaches can resolve its message and quote relations.
 * bindValues writes parameters 1 to 6 from an entity, readEntity reads cursor columns offset to
 * offset + 5, and updateKeyAfterInsert copies the new row id back. COMMON_MESSAGE_ID holds the id
 * that DetailMessage.setCommonMessage copies from a CommonMessage.
 */
package com.evnotra.Pregnant1.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table DETAILMESSAGE_DB. createTable, Properties, bindValues and readEntity keep one column
 * order; columns that an upgrade step of DaoMaster adds come last, in step order.
 */
public class DetailMessageDao extends AbstractDao<DetailMessage, Long> {

    public static final String TABLENAME = "DETAILMESSAGE_DB";

    /**
     * Properties of entity DetailMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property chainsid = new Property(1, int.class, "chainsid", false, "CHAINSID");
        public final static Property sid = new Property(2, int.class, "sid", false, "SID");
        public final static Property status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property dateline = new Property(4, int.class, "dateline", false, "DATELINE");
        public final static Property commonMessageId = new Property(5, Long.class, "commonMessageId", false, "COMMON_MESSAGE_ID");
    }

    /**
     * Kept with its DaoSession type so attachEntity can hand each entity a session that offers
     * getMessageDao and getQuoteDao.
     */
    private DaoSession daoSession;

    public DetailMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table in its current form. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // COMMON_MESSAGE_ID has no NOT NULL, so a detail message need not be linked to any
        // CommonMessage. Every other column except _id is required.
        db.execSQL("CREATE TABLE " + constraint + "\"DETAILMESSAGE_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"CHAINSID\" INTEGER NOT NULL," + // 1: chainsid
                "\"SID\" INTEGER NOT NULL," + // 2: sid
                "\"STATUS\" INTEGER NOT NULL," + // 3: status
                "\"DATELINE\" INTEGER NOT NULL," + // 4: dateline
                "\"COMMON_MESSAGE_ID\" INTEGER);"); // 5: commonMessageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DETAILMESSAGE_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DetailMessage entity) {
        // Clearing first means a null id or commonMessageId skipped below is sent as NULL, not
        // left over from an earlier binding.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getChainsid());
        stmt.bindLong(3, entity.getSid());
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getDateline());

        // Parameter 6 is the link to a COMMONMESSAGE_DB row. For example, an entity with
        // commonMessageId 12 binds 12, and one with null leaves the column NULL.
        Long commonMessageId = entity.getCommonMessageId();
        if (commonMessageId != null) {
            stmt.bindLong(6, commonMessageId);
        }
    }

    @Override
    protected void attachEntity(DetailMessage entity) {
        // Without this session, getMessage and getQuote on entities from this DAO would throw
        // DaoException. The super call keeps whatever handling AbstractDao does first.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DetailMessage readEntity(Cursor cursor, int offset) {
        // The six-argument constructor sets no session; the entity gets one only when AbstractDao
        // attaches it through attachEntity above.
        DetailMessage entity = new DetailMessage(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // chainsid
                cursor.getInt(offset + 2), // sid
                cursor.getInt(offset + 3), // status
                cursor.getInt(offset + 4), // dateline
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // commonMessageId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DetailMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChainsid(cursor.getInt(offset + 1));
        entity.setSid(cursor.getInt(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setDateline(cursor.getInt(offset + 4));
        // A NULL link is read back as null rather than 0, so an unlinked message stays unlinked
        // after a refresh.
        entity.setCommonMessageId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(DetailMessage entity, long rowId) {
        // Writing rowId into the entity lets getKey return it, and getMessage and getQuote then
        // query by this id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DetailMessage entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
