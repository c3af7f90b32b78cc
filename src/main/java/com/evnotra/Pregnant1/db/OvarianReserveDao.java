/*
 * Maps OvarianReserve objects to the OVARIANRESERVE_DB SQLite table for greenDAO's AbstractDao.
 * The static methods create the table, either in its full thirteen-column form or in its earlier
 * ten-column form, and drop it. On a write, values go from the entity's getters through bindValues
 * into a statement. On a read, a cursor row goes through readEntity into the constructor or the
 * setters, and after an insert updateKeyAfterInsert copies the new row id into the entity.
 */
package com.evnotra.Pregnant1.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table OVARIANRESERVE_DB. createTable, Properties, bindValues and readEntity keep one column
 * order; columns that an upgrade step of DaoMaster adds come last, in step order.
 */
public class OvarianReserveDao extends AbstractDao<OvarianReserve, Long> {

    /**
     * Must equal the table name that the CREATE and DROP statements below spell out literally.
     */
    public static final String TABLENAME = "OVARIANRESERVE_DB";

    /**
     * Properties of entity OvarianReserve.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the 0-based column index that readEntity reads at. bindValues uses
         * that index plus one because statement parameters start at 1, so amhMaxValue at index 11
         * binds as parameter 12.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property date = new Property(1, int.class, "date", false, "DATE");
        public final static Property amh = new Property(2, float.class, "amh", false, "AMH");
        public final static Property isNew = new Property(3, int.class, "is_new", false, "IS_NEW");
        public final static Property originalReport = new Property(4, String.class, "original_report", false, "ORIGINAL_REPORT");
        public final static Property isdelete = new Property(5, int.class, "isdelete", false, "ISDELETE");
        public final static Property syncTime = new Property(6, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property syncStatus = new Property(7, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property sid = new Property(8, int.class, "sid", false, "SID");
        public final static Property rid = new Property(9, String.class, "rid", false, "RID");
        public final static Property amhMinValue = new Property(10, String.class, "amh_minValue", false, "AMH_MIN_VALUE");
        public final static Property amhMaxValue = new Property(11, float.class, "amh_maxValue", false, "AMH_MAX_VALUE");
        public final static Property amhSuggestion = new Property(12, String.class, "amh_suggestion", false, "AMH_SUGGESTION");
    }

    public OvarianReserveDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table in its current form. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With an empty prefix the statement throws if the table already exists, so pass true
        // whenever the table may be present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AMH_MAX_VALUE is the only NOT NULL column with a DEFAULT. SQLite requires a non-null
        // default when ALTER TABLE ADD COLUMN adds a NOT NULL column, and rows that existed before
        // such an add read it as 0.
        db.execSQL("CREATE TABLE " + constraint + "\"OVARIANRESERVE_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATE\" INTEGER NOT NULL," + // 1: date
                "\"AMH\" REAL NOT NULL," + // 2: amh
                "\"IS_NEW\" INTEGER NOT NULL," + // 3: is_new
                "\"ORIGINAL_REPORT\" TEXT," + // 4: original_report
                "\"ISDELETE\" INTEGER NOT NULL," + // 5: isdelete
                "\"SYNC_TIME\" INTEGER NOT NULL," + // 6: sync_time
                "\"SYNC_STATUS\" INTEGER NOT NULL," + // 7: sync_status
                "\"SID\" INTEGER NOT NULL," + // 8: sid
                "\"RID\" TEXT," + // 9: rid
                "\"AMH_MIN_VALUE\" TEXT," + // 10: amh_minValue
                "\"AMH_MAX_VALUE\" REAL NOT NULL DEFAULT 0," + // 11: amh_maxValue
                "\"AMH_SUGGESTION\" TEXT);"); // 12: amh_suggestion
    }

    /**
     * Creates the table in the form it had when an upgrade step first added it; the later
     * steps of DaoMaster.UpgradeOpenHelper add the remaining columns.
     */
    public static void createTableIfAbsent(SQLiteDatabase db, boolean ifNotExists) {
        // Same prefix choice as createTable. With true, an existing table is left as it is,
        // whichever columns it already has.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns 0 to 9 here must match createTable exactly, because the later columns are
        // appended after them and readEntity reads by position.
        db.execSQL("CREATE TABLE " + constraint + "\"OVARIANRESERVE_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATE\" INTEGER NOT NULL," + // 1: date
                "\"AMH\" REAL NOT NULL," + // 2: amh
                "\"IS_NEW\" INTEGER NOT NULL," + // 3: is_new
                "\"ORIGINAL_REPORT\" TEXT," + // 4: original_report
                "\"ISDELETE\" INTEGER NOT NULL," + // 5: isdelete
                "\"SYNC_TIME\" INTEGER NOT NULL," + // 6: sync_time
                "\"SYNC_STATUS\" INTEGER NOT NULL," + // 7: sync_status
                "\"SID\" INTEGER NOT NULL," + // 8: sid
                "\"RID\" TEXT);"); // 9: rid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws. Dropping also deletes every stored
        // row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OVARIANRESERVE_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OvarianReserve entity) {
        // The statement may be reused, and a null string below is simply not bound. Clearing first
        // makes such a parameter NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the AUTOINCREMENT key assigns a new row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        // The float widens exactly to a double for the REAL column, and readEntity narrows it back
        // with getFloat. Any float therefore round-trips unchanged, for example 0.1f.
        stmt.bindDouble(3, entity.getAmh());
        stmt.bindLong(4, entity.getIs_new());

        String original_report = entity.getOriginal_report();
        if (original_report != null) {
            stmt.bindString(5, original_report);
        }
        stmt.bindLong(6, entity.getIsdelete());
        stmt.bindLong(7, entity.getSync_time());
        stmt.bindLong(8, entity.getSync_status());
        stmt.bindLong(9, entity.getSid());

        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(10, rid);
        }

        // Property index 10 binds as parameter 11, following the ordinal-plus-one rule.
        String amh_minValue = entity.getAmh_minValue();
        if (amh_minValue != null) {
            stmt.bindString(11, amh_minValue);
        }
        stmt.bindDouble(12, entity.getAmh_maxValue());

        String amh_suggestion = entity.getAmh_suggestion();
        if (amh_suggestion != null) {
            stmt.bindString(13, amh_suggestion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so the same code
        // reads rows whose columns do not start at 0. A NULL _id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OvarianReserve readEntity(Cursor cursor, int offset) {
        // Nullable TEXT and key columns are checked with isNull so that they come back as null,
        // while NOT NULL columns are read directly. The values are passed by position, so their
        // order must follow the constructor's parameter list.
        OvarianReserve entity = new OvarianReserve(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // date
                cursor.getFloat(offset + 2), // amh
                cursor.getInt(offset + 3), // is_new
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // original_report
                cursor.getInt(offset + 5), // isdelete
                cursor.getInt(offset + 6), // sync_time
                cursor.getInt(offset + 7), // sync_status
                cursor.getInt(offset + 8), // sid
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // rid
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // amh_minValue
                cursor.getFloat(offset + 11), // amh_maxValue
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // amh_suggestion
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OvarianReserve entity, int offset) {
        // Fills an existing object instead of creating one. It must read the same offsets as the
        // other readEntity so that both give identical results.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setAmh(cursor.getFloat(offset + 2));
        entity.setIs_new(cursor.getInt(offset + 3));
        entity.setOriginal_report(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsdelete(cursor.getInt(offset + 5));
        entity.setSync_time(cursor.getInt(offset + 6));
        entity.setSync_status(cursor.getInt(offset + 7));
        entity.setSid(cursor.getInt(offset + 8));
        entity.setRid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAmh_minValue(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAmh_maxValue(cursor.getFloat(offset + 11));
        entity.setAmh_suggestion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected Long updateKeyAfterInsert(OvarianReserve entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity, so after an insert the
        // object carries the key that a later update or delete needs.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OvarianReserve entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returns true because OvarianReserve has setters, which updateKeyAfterInsert and the
        // in-place readEntity both call.
        return true;
    }

}
