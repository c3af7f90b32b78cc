/*
 * Maps CommonMessage entities to the four columns of COMMONMESSAGE_DB through greenDAO's
 * AbstractDao hooks. bindValues fills statement parameters 1 to 4, readEntity rebuilds or
 * refreshes an entity from cursor columns offset to offset + 3, and updateKeyAfterInsert stores
 * the new row id. TID is the only value bound unconditionally; the other three are skipped when
 * null.
 */
package com.evnotra.Pregnant1.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table COMMONMESSAGE_DB. createTable, Properties, bindValues and readEntity keep one column
 * order; columns that an upgrade step of DaoMaster adds come last, in step order.
 */
public class CommonMessageDao extends AbstractDao<CommonMessage, Long> {

    public static final String TABLENAME = "COMMONMESSAGE_DB";

    /**
     * Properties of entity CommonMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property tid = new Property(2, int.class, "tid", false, "TID");
        /**
         * Dateline is declared Integer.class, not int.class, because it may be null, so bindValues
         * and readEntity handle it with the same null checks as type.
         */
        public final static Property dateline = new Property(3, Integer.class, "dateline", false, "DATELINE");
    }

    public CommonMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table in its current form. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only TID carries NOT NULL; TYPE and DATELINE accept NULL, which is how a null type or
        // dateline is stored.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMONMESSAGE_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"TID\" INTEGER NOT NULL," + // 2: tid
                "\"DATELINE\" INTEGER);"); // 3: dateline
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMONMESSAGE_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CommonMessage entity) {
        // Clearing first makes each parameter skipped below for a null value go out as NULL rather
        // than keep an earlier binding.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        stmt.bindLong(3, entity.getTid());

        // A null dateline leaves parameter 4 NULL. For example, CommonMessage(null, "post", 7,
        // null) binds only parameters 2 and 3, and the insert gets a new id.
        Integer dateline = entity.getDateline();
        if (dateline != null) {
            stmt.bindLong(4, dateline);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CommonMessage readEntity(Cursor cursor, int offset) {
        // A NULL DATELINE comes back as a null Integer rather than 0, because isNull is tested
        // before getInt.
        CommonMessage entity = new CommonMessage(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
                cursor.getInt(offset + 2), // tid
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // dateline
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommonMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTid(cursor.getInt(offset + 2));
        entity.setDateline(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(CommonMessage entity, long rowId) {
        // Stores the SQLite row id so getKey returns it for later updates and deletes of this
        // object.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CommonMessage entity) {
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
