/*
 * Maps EarlyPregnancy objects to rows of the EARLYPREGNANCY_DB SQLite table for greenDAO's
 * AbstractDao, which calls these overrides when it inserts, loads and refreshes entities.
 * Properties fixes each column's position, and createTable lays out the same 23 columns in that
 * order. bindValues writes each field at position+1, and both readEntity methods read
 * position+offset, so all four must change together. createTableIfAbsent makes only the first
 * eight columns, and readEntity needs all 23. The key is SQLite's row id, which is copied into the
 * entity after each insert.
 */
package com.evnotra.Pregnant1.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table EARLYPREGNANCY_DB. createTable, Properties, bindValues and readEntity keep one column
 * order; columns that an upgrade step of DaoMaster adds come last, in step order.
 */
public class EarlyPregnancyDao extends AbstractDao<EarlyPregnancy, Long> {

    /**
     * Matches the literal inside createTable, createTableIfAbsent and dropTable; those strings do
     * not use this constant, so a rename must change all four.
     */
    public static final String TABLENAME = "EARLYPREGNANCY_DB";

    /**
     * Properties of entity EarlyPregnancy.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, read at cursor offset+n and bound at n+1; the
         * third is the entity field name and the fifth the SQL column. Only id is flagged as
         * primary key, mapped to _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property date = new Property(1, int.class, "date", false, "DATE");
        public final static Property value = new Property(2, float.class, "value", false, "VALUE");
        public final static Property isdelete = new Property(3, int.class, "isdelete", false, "ISDELETE");
        /**
         * Constant names are camelCase while the field-name argument keeps the entity's snake_case
         * spelling, as in sync_time.
         */
        public final static Property syncTime = new Property(4, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property syncStatus = new Property(5, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property sid = new Property(6, int.class, "sid", false, "SID");
        public final static Property rid = new Property(7, String.class, "rid", false, "RID");
        /**
         * E2 at position 8 and every column after it are absent from createTableIfAbsent, so they
         * exist only once the later upgrade steps have added them.
         */
        public final static Property e2 = new Property(8, float.class, "e2", false, "E2");
        public final static Property e2Unit = new Property(9, String.class, "e2_unit", false, "E2_UNIT");
        public final static Property isNew = new Property(10, int.class, "is_new", false, "IS_NEW");
        public final static Property name = new Property(11, String.class, "name", false, "NAME");
        public final static Property gender = new Property(12, int.class, "gender", false, "GENDER");
        public final static Property age = new Property(13, int.class, "age", false, "AGE");
        public final static Property reportUrl = new Property(14, String.class, "report_url", false, "REPORT_URL");
        public final static Property remarks = new Property(15, String.class, "remarks", false, "REMARKS");
        public final static Property originalReport = new Property(16, String.class, "original_report", false, "ORIGINAL_REPORT");
        public final static Property hcgRange = new Property(17, String.class, "hcg_range", false, "HCG_RANGE");
        public final static Property hcgSuggestion = new Property(18, String.class, "hcg_suggestion", false, "HCG_SUGGESTION");
        public final static Property progRange = new Property(19, String.class, "prog_range", false, "PROG_RANGE");
        public final static Property progSuggestion = new Property(20, String.class, "prog_suggestion", false, "PROG_SUGGESTION");
        public final static Property e2Range = new Property(21, String.class, "e2_range", false, "E2_RANGE");
        public final static Property e2Suggestion = new Property(22, String.class, "e2_suggestion", false, "E2_SUGGESTION");
    }

    public EarlyPregnancyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table in its current form. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the statement has no guard, and SQLite raises an error if the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Builds the full 23-column form in Properties order. AUTOINCREMENT keeps SQLite from
        // reusing the id of a deleted row. E2's DEFAULT 0 applies only to rows written without
        // that column, since bindValues binds E2 on every insert.
        db.execSQL("CREATE TABLE " + constraint + "\"EARLYPREGNANCY_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATE\" INTEGER NOT NULL," + // 1: date
                "\"VALUE\" REAL NOT NULL," + // 2: value
                "\"ISDELETE\" INTEGER NOT NULL," + // 3: isdelete
                "\"SYNC_TIME\" INTEGER NOT NULL," + // 4: sync_time
                "\"SYNC_STATUS\" INTEGER NOT NULL," + // 5: sync_status
                "\"SID\" INTEGER NOT NULL," + // 6: sid
                "\"RID\" TEXT," + // 7: rid
                "\"E2\" REAL NOT NULL DEFAULT 0," + // 8: e2
                "\"E2_UNIT\" TEXT," + // 9: e2_unit
                "\"IS_NEW\" INTEGER," + // 10: is_new
                "\"NAME\" TEXT," + // 11: name
                "\"GENDER\" INTEGER," + // 12: gender
                "\"AGE\" INTEGER," + // 13: age
                "\"REPORT_URL\" TEXT," + // 14: report_url
                "\"REMARKS\" TEXT," + // 15: remarks
                "\"ORIGINAL_REPORT\" TEXT," + // 16: original_report
                "\"HCG_RANGE\" TEXT," + // 17: hcg_range
                "\"HCG_SUGGESTION\" TEXT," + // 18: hcg_suggestion
                "\"PROG_RANGE\" TEXT," + // 19: prog_range
                "\"PROG_SUGGESTION\" TEXT," + // 20: prog_suggestion
                "\"E2_RANGE\" TEXT," + // 21: e2_range
                "\"E2_SUGGESTION\" TEXT);"); // 22: e2_suggestion
    }

    /**
     * Creates the table in the form it had when an upgrade step first added it; the later
     * steps of DaoMaster.UpgradeOpenHelper add the remaining columns.
     */
    public static void createTableIfAbsent(SQLiteDatabase db, boolean ifNotExists) {
        // Creates columns 0 to 7 only, with the same ifNotExists guard as createTable. readEntity
        // reads up to position 22, so the columns from E2 on must be added before any row is
        // loaded.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EARLYPREGNANCY_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATE\" INTEGER NOT NULL," + // 1: date
                "\"VALUE\" REAL NOT NULL," + // 2: value
                "\"ISDELETE\" INTEGER NOT NULL," + // 3: isdelete
                "\"SYNC_TIME\" INTEGER NOT NULL," + // 4: sync_time
                "\"SYNC_STATUS\" INTEGER NOT NULL," + // 5: sync_status
                "\"SID\" INTEGER NOT NULL," + // 6: sid
                "\"RID\" TEXT);"); // 7: rid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists SQLite raises an error when the table is absent; dropping also deletes
        // every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EARLYPREGNANCY_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EarlyPregnancy entity) {
        // Clears values left by the previous entity on this statement, which may be reused.
        // Without it, a null string below would keep the earlier entity's text instead of becoming
        // NULL.
        stmt.clearBindings();

        // A null id leaves position 1 NULL, so SQLite assigns the next row id, which
        // updateKeyAfterInsert then copies into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound, so a fresh object writes 0 rather than NULL and
        // satisfies the NOT NULL columns.
        stmt.bindLong(2, entity.getDate());
        // The float is widened to double for REAL storage: 0.1f is stored as 0.100000001490116…,
        // and getFloat in readEntity narrows it back to 0.1f.
        stmt.bindDouble(3, entity.getValue());
        stmt.bindLong(4, entity.getIsdelete());
        stmt.bindLong(5, entity.getSync_time());
        stmt.bindLong(6, entity.getSync_status());
        stmt.bindLong(7, entity.getSid());

        // Strings are bound only when non-null; the skipped position stays NULL because of
        // clearBindings above.
        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(8, rid);
        }
        stmt.bindDouble(9, entity.getE2());

        String e2_unit = entity.getE2_unit();
        if (e2_unit != null) {
            stmt.bindString(10, e2_unit);
        }
        // is_new, gender and age are bound even though their columns allow NULL, so writing an
        // entity replaces a NULL there with the int value, 0 by default.
        stmt.bindLong(11, entity.getIs_new());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
        stmt.bindLong(13, entity.getGender());
        stmt.bindLong(14, entity.getAge());

        String report_url = entity.getReport_url();
        if (report_url != null) {
            stmt.bindString(15, report_url);
        }

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(16, remarks);
        }

        String original_report = entity.getOriginal_report();
        if (original_report != null) {
            stmt.bindString(17, original_report);
        }

        String hcg_range = entity.getHcg_range();
        if (hcg_range != null) {
            stmt.bindString(18, hcg_range);
        }

        String hcg_suggestion = entity.getHcg_suggestion();
        if (hcg_suggestion != null) {
            stmt.bindString(19, hcg_suggestion);
        }

        String prog_range = entity.getProg_range();
        if (prog_range != null) {
            stmt.bindString(20, prog_range);
        }

        String prog_suggestion = entity.getProg_suggestion();
        if (prog_suggestion != null) {
            stmt.bindString(21, prog_suggestion);
        }

        String e2_range = entity.getE2_range();
        if (e2_range != null) {
            stmt.bindString(22, e2_range);
        }

        String e2_suggestion = entity.getE2_suggestion();
        if (e2_suggestion != null) {
            stmt.bindString(23, e2_suggestion);
        }
    }

    /**
     * Reads the key without building an entity; offset is the position of _id in the cursor, and a
     * NULL _id yields null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset is where this table's columns start in the cursor, so a query that puts other columns
     * first can still be read. For example, with offset 5, id comes from column 5, rid from column
     * 12 and e2_suggestion from column 27.
     */
    @Override
    public EarlyPregnancy readEntity(Cursor cursor, int offset) {
        // Arguments follow the full constructor's parameter order. The id and String columns go
        // through isNull so SQL NULL stays null, while int and float columns are read directly
        // because those fields cannot hold null.
        EarlyPregnancy entity = new EarlyPregnancy(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // date
                cursor.getFloat(offset + 2), // value
                cursor.getInt(offset + 3), // isdelete
                cursor.getInt(offset + 4), // sync_time
                cursor.getInt(offset + 5), // sync_status
                cursor.getInt(offset + 6), // sid
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // rid
                cursor.getFloat(offset + 8), // e2
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // e2_unit
                cursor.getInt(offset + 10), // is_new
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // name
                cursor.getInt(offset + 12), // gender
                cursor.getInt(offset + 13), // age
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // report_url
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remarks
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // original_report
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // hcg_range
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // hcg_suggestion
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // prog_range
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // prog_suggestion
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // e2_range
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // e2_suggestion
        );
        return entity;
    }

    /**
     * Refreshes an existing instance in place instead of creating one; every field is set, so
     * nothing from the object's earlier state survives.
     */
    @Override
    public void readEntity(Cursor cursor, EarlyPregnancy entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setValue(cursor.getFloat(offset + 2));
        entity.setIsdelete(cursor.getInt(offset + 3));
        entity.setSync_time(cursor.getInt(offset + 4));
        entity.setSync_status(cursor.getInt(offset + 5));
        entity.setSid(cursor.getInt(offset + 6));
        entity.setRid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setE2(cursor.getFloat(offset + 8));
        entity.setE2_unit(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIs_new(cursor.getInt(offset + 10));
        entity.setName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGender(cursor.getInt(offset + 12));
        entity.setAge(cursor.getInt(offset + 13));
        entity.setReport_url(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemarks(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOriginal_report(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setHcg_range(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHcg_suggestion(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setProg_range(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setProg_suggestion(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setE2_range(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setE2_suggestion(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
    }

    /**
     * Because _id is an INTEGER PRIMARY KEY, the rowId SQLite reports for the insert is the new
     * _id; storing it makes a later update or delete of the same object hit that row.
     */
    @Override
    protected Long updateKeyAfterInsert(EarlyPregnancy entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity and an entity not yet inserted both give null.
     */
    @Override
    public Long getKey(EarlyPregnancy entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returns true since EarlyPregnancy has a setter for every column, including the key that
     * updateKeyAfterInsert writes.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
