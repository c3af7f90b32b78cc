/*
 * Maps RestReport objects to rows of RESTREPORT_DB for greenDAO's AbstractDao, which drives
 * insert, update and load through the overrides here. One column order ties four places together:
 * the DDL in createTable, the ordinals in Properties, the 1-based indices in bindValues and the
 * cursor offsets in readEntity. A column at ordinal n is bound at n + 1 and read at offset + n.
 * The key is the autoincrement _id, and after an insert the new rowid is copied into the entity so
 * later updates find the row.
 */
package com.evnotra.Pregnant1.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table RESTREPORT_DB. createTable, Properties, bindValues and readEntity keep one column
 * order; columns that an upgrade step of DaoMaster adds come last, in step order.
 */
public class RestReportDao extends AbstractDao<RestReport, Long> {

    public static final String TABLENAME = "RESTREPORT_DB";

    /**
     * Properties of entity RestReport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark _id as the primary key that readKey and getKey expose.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property date = new Property(1, int.class, "date", false, "DATE");
        /**
         * Ordinal 2 matches bind index 3 and cursor offset + 2; moving a constant without moving
         * the other three places would read and write the wrong column.
         */
        public final static Property reportImage = new Property(2, String.class, "report_image", false, "REPORT_IMAGE");
        public final static Property isNew = new Property(3, int.class, "is_new", false, "IS_NEW");
        public final static Property isdelete = new Property(4, int.class, "isdelete", false, "ISDELETE");
        public final static Property syncTime = new Property(5, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property syncStatus = new Property(6, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property sid = new Property(7, int.class, "sid", false, "SID");
        public final static Property rid = new Property(8, String.class, "rid", false, "RID");
    }

    public RestReportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table in its current form. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched; with false, execSQL throws if
        // the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RESTREPORT_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATE\" INTEGER NOT NULL," + // 1: date
                "\"REPORT_IMAGE\" TEXT," + // 2: report_image
                "\"IS_NEW\" INTEGER NOT NULL," + // 3: is_new
                "\"ISDELETE\" INTEGER NOT NULL," + // 4: isdelete
                "\"SYNC_TIME\" INTEGER NOT NULL," + // 5: sync_time
                "\"SYNC_STATUS\" INTEGER NOT NULL," + // 6: sync_status
                "\"SID\" INTEGER NOT NULL," + // 7: sid
                "\"RID\" TEXT);"); // 8: rid
    }

    /** Creates the table for the upgrade step that adds it; no later step changes it. */
    public static void createTableIfAbsent(SQLiteDatabase db, boolean ifNotExists) {
        // Passes the flag through unchanged, so calling it with false on a database that already
        // has the table still fails.
        createTable(db, ifNotExists);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESTREPORT_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RestReport entity) {
        // Clearing first matters because null strings are skipped below; without it a reused
        // statement would keep the previous entity's report_image or rid.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns the next autoincrement key on
            // insert.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());

        String report_image = entity.getReport_image();
        if (report_image != null) {
            stmt.bindString(3, report_image);
        }
        stmt.bindLong(4, entity.getIs_new());
        stmt.bindLong(5, entity.getIsdelete());
        stmt.bindLong(6, entity.getSync_time());
        stmt.bindLong(7, entity.getSync_status());
        stmt.bindLong(8, entity.getSid());

        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(9, rid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null rather than a number for a NULL key, so a missing key is not mistaken for
        // id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RestReport readEntity(Cursor cursor, int offset) {
        // Int columns are read with getInt and no null check because createTable declares them NOT
        // NULL; only the key and the two TEXT columns are tested for NULL.
        RestReport entity = new RestReport(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // date
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // report_image
                cursor.getInt(offset + 3), // is_new
                cursor.getInt(offset + 4), // isdelete
                cursor.getInt(offset + 5), // sync_time
                cursor.getInt(offset + 6), // sync_status
                cursor.getInt(offset + 7), // sid
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // rid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RestReport entity, int offset) {
        // Fills an existing object in place with the same offsets as the constructor form, so both
        // forms must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setReport_image(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIs_new(cursor.getInt(offset + 3));
        entity.setIsdelete(cursor.getInt(offset + 4));
        entity.setSync_time(cursor.getInt(offset + 5));
        entity.setSync_status(cursor.getInt(offset + 6));
        entity.setSid(cursor.getInt(offset + 7));
        entity.setRid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(RestReport entity, long rowId) {
        // Writes the new rowid into the entity so a later update or delete of the same object
        // targets this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RestReport entity) {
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
