/*
 * Translates Thyroid objects to and from rows of the 44-column THYROID_DB SQLite table for
 * greenDAO's AbstractDao. Writes go through bindValues, which fills statement parameters 1 to 44
 * from the entity. Reads go through readKey and the two readEntity forms, which take columns
 * offset+0 to offset+43 from a cursor, and after an insert updateKeyAfterInsert copies the new row
 * id into the entity. createTable builds all 44 columns at once, while createTableIfAbsent builds
 * only the first 37 and leaves out the seven suggestion columns. Each of these paths depends on
 * the same column order.
 */
package com.evnotra.Pregnant1.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table THYROID_DB. createTable, Properties, bindValues and readEntity keep one column
 * order; columns that an upgrade step of DaoMaster adds come last, in step order.
 */
public class ThyroidDao extends AbstractDao<Thyroid, Long> {

    /**
     * The SQL below writes the table name out literally and does not read this constant, so a
     * rename has to change both.
     */
    public static final String TABLENAME = "THYROID_DB";

    /**
     * Properties of entity Thyroid.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal equals the cursor column index relative to offset and is one below the bind
         * index; id, ordinal 0, is the only primary-key Property.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property date = new Property(1, int.class, "date", false, "DATE");
        /**
         * Float properties map to REAL NOT NULL columns; SQLite stores REAL as an 8-byte double,
         * so a float comes back unchanged through bindDouble and getFloat.
         */
        public final static Property tt3 = new Property(2, float.class, "tt3", false, "TT3");
        public final static Property tt3Unit = new Property(3, String.class, "tt3_unit", false, "TT3_UNIT");
        /**
         * Lower bounds are String properties with TEXT columns, unlike the float upper bounds
         * beside them, so a query ordering or comparing on TT3_MIN_VALUE compares text: "10" sorts
         * before "9".
         */
        public final static Property tt3MinValue = new Property(4, String.class, "tt3_minValue", false, "TT3_MIN_VALUE");
        public final static Property tt3MaxValue = new Property(5, float.class, "tt3_maxValue", false, "TT3_MAX_VALUE");
        public final static Property tt4 = new Property(6, float.class, "tt4", false, "TT4");
        public final static Property tt4Unit = new Property(7, String.class, "tt4_unit", false, "TT4_UNIT");
        public final static Property tt4MinValue = new Property(8, String.class, "tt4_minValue", false, "TT4_MIN_VALUE");
        public final static Property tt4MaxValue = new Property(9, float.class, "tt4_maxValue", false, "TT4_MAX_VALUE");
        public final static Property tsh = new Property(10, float.class, "tsh", false, "TSH");
        public final static Property tshUnit = new Property(11, String.class, "tsh_unit", false, "TSH_UNIT");
        public final static Property tshMinValue = new Property(12, String.class, "tsh_minValue", false, "TSH_MIN_VALUE");
        public final static Property tshMaxValue = new Property(13, float.class, "tsh_maxValue", false, "TSH_MAX_VALUE");
        public final static Property ft3 = new Property(14, float.class, "ft3", false, "FT3");
        public final static Property ft3Unit = new Property(15, String.class, "ft3_unit", false, "FT3_UNIT");
        public final static Property ft3MinValue = new Property(16, String.class, "ft3_minValue", false, "FT3_MIN_VALUE");
        public final static Property ft3MaxValue = new Property(17, float.class, "ft3_maxValue", false, "FT3_MAX_VALUE");
        public final static Property ft4 = new Property(18, float.class, "ft4", false, "FT4");
        public final static Property ft4Unit = new Property(19, String.class, "ft4_unit", false, "FT4_UNIT");
        public final static Property ft4MinValue = new Property(20, String.class, "ft4_minValue", false, "FT4_MIN_VALUE");
        public final static Property ft4MaxValue = new Property(21, float.class, "ft4_maxValue", false, "FT4_MAX_VALUE");
        public final static Property tpoAb = new Property(22, float.class, "tpo_ab", false, "TPO_AB");
        public final static Property tpoAbUnit = new Property(23, String.class, "tpo_ab_unit", false, "TPO_AB_UNIT");
        public final static Property tpoAbMinValue = new Property(24, String.class, "tpo_ab_minValue", false, "TPO_AB_MIN_VALUE");
        public final static Property tpoAbMaxValue = new Property(25, float.class, "tpo_ab_maxValue", false, "TPO_AB_MAX_VALUE");
        public final static Property tgAb = new Property(26, float.class, "tg_ab", false, "TG_AB");
        public final static Property tgAbUnit = new Property(27, String.class, "tg_ab_unit", false, "TG_AB_UNIT");
        public final static Property tgAbMinValue = new Property(28, String.class, "tg_ab_minValue", false, "TG_AB_MIN_VALUE");
        public final static Property tgAbMaxValue = new Property(29, float.class, "tg_ab_maxValue", false, "TG_AB_MAX_VALUE");
        /**
         * Ordinals 30 to 36 are the non-item fields; rid, at 36, is the last column that
         * createTableIfAbsent creates.
         */
        public final static Property isNew = new Property(30, int.class, "is_new", false, "IS_NEW");
        public final static Property originalReport = new Property(31, String.class, "original_report", false, "ORIGINAL_REPORT");
        public final static Property isdelete = new Property(32, int.class, "isdelete", false, "ISDELETE");
        public final static Property syncTime = new Property(33, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property syncStatus = new Property(34, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property sid = new Property(35, int.class, "sid", false, "SID");
        public final static Property rid = new Property(36, String.class, "rid", false, "RID");
        /**
         * Ordinals 37 to 43 are the per-item suggestions in item order TT3, TT4, TSH, FT3, FT4,
         * TPO-Ab, TG-Ab; createTableIfAbsent does not create these columns.
         */
        public final static Property tt3Suggestion = new Property(37, String.class, "tt3_suggestion", false, "TT3_SUGGESTION");
        public final static Property tt4Suggestion = new Property(38, String.class, "tt4_suggestion", false, "TT4_SUGGESTION");
        public final static Property tshSuggestion = new Property(39, String.class, "tsh_suggestion", false, "TSH_SUGGESTION");
        public final static Property ft3Suggestion = new Property(40, String.class, "ft3_suggestion", false, "FT3_SUGGESTION");
        public final static Property ft4Suggestion = new Property(41, String.class, "ft4_suggestion", false, "FT4_SUGGESTION");
        public final static Property tpoAbSuggestion = new Property(42, String.class, "tpo_ab_suggestion", false, "TPO_AB_SUGGESTION");
        public final static Property tgAbSuggestion = new Property(43, String.class, "tg_ab_suggestion", false, "TG_AB_SUGGESTION");
    }

    /**
     * The config and session go to AbstractDao; this class has no instance fields of its own.
     */
    public ThyroidDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table in its current form. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call harmless on a database that already has the table, even one
        // in the shorter 37-column form, which it leaves unchanged.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Full schema of 44 columns, whose order must match the Properties ordinals, the
        // bindValues indices and the readEntity offsets; primitive fields get NOT NULL columns and
        // String fields nullable TEXT columns.
        db.execSQL("CREATE TABLE " + constraint + "\"THYROID_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATE\" INTEGER NOT NULL," + // 1: date
                "\"TT3\" REAL NOT NULL," + // 2: tt3
                "\"TT3_UNIT\" TEXT," + // 3: tt3_unit
                "\"TT3_MIN_VALUE\" TEXT," + // 4: tt3_minValue
                "\"TT3_MAX_VALUE\" REAL NOT NULL," + // 5: tt3_maxValue
                "\"TT4\" REAL NOT NULL," + // 6: tt4
                "\"TT4_UNIT\" TEXT," + // 7: tt4_unit
                "\"TT4_MIN_VALUE\" TEXT," + // 8: tt4_minValue
                "\"TT4_MAX_VALUE\" REAL NOT NULL," + // 9: tt4_maxValue
                "\"TSH\" REAL NOT NULL," + // 10: tsh
                "\"TSH_UNIT\" TEXT," + // 11: tsh_unit
                "\"TSH_MIN_VALUE\" TEXT," + // 12: tsh_minValue
                "\"TSH_MAX_VALUE\" REAL NOT NULL," + // 13: tsh_maxValue
                "\"FT3\" REAL NOT NULL," + // 14: ft3
                "\"FT3_UNIT\" TEXT," + // 15: ft3_unit
                "\"FT3_MIN_VALUE\" TEXT," + // 16: ft3_minValue
                "\"FT3_MAX_VALUE\" REAL NOT NULL," + // 17: ft3_maxValue
                "\"FT4\" REAL NOT NULL," + // 18: ft4
                "\"FT4_UNIT\" TEXT," + // 19: ft4_unit
                "\"FT4_MIN_VALUE\" TEXT," + // 20: ft4_minValue
                "\"FT4_MAX_VALUE\" REAL NOT NULL," + // 21: ft4_maxValue
                "\"TPO_AB\" REAL NOT NULL," + // 22: tpo_ab
                "\"TPO_AB_UNIT\" TEXT," + // 23: tpo_ab_unit
                "\"TPO_AB_MIN_VALUE\" TEXT," + // 24: tpo_ab_minValue
                "\"TPO_AB_MAX_VALUE\" REAL NOT NULL," + // 25: tpo_ab_maxValue
                "\"TG_AB\" REAL NOT NULL," + // 26: tg_ab
                "\"TG_AB_UNIT\" TEXT," + // 27: tg_ab_unit
                "\"TG_AB_MIN_VALUE\" TEXT," + // 28: tg_ab_minValue
                "\"TG_AB_MAX_VALUE\" REAL NOT NULL," + // 29: tg_ab_maxValue
                "\"IS_NEW\" INTEGER NOT NULL," + // 30: is_new
                "\"ORIGINAL_REPORT\" TEXT," + // 31: original_report
                "\"ISDELETE\" INTEGER NOT NULL," + // 32: isdelete
                "\"SYNC_TIME\" INTEGER NOT NULL," + // 33: sync_time
                "\"SYNC_STATUS\" INTEGER NOT NULL," + // 34: sync_status
                "\"SID\" INTEGER NOT NULL," + // 35: sid
                "\"RID\" TEXT," + // 36: rid
                "\"TT3_SUGGESTION\" TEXT," + // 37: tt3_suggestion
                "\"TT4_SUGGESTION\" TEXT," + // 38: tt4_suggestion
                "\"TSH_SUGGESTION\" TEXT," + // 39: tsh_suggestion
                "\"FT3_SUGGESTION\" TEXT," + // 40: ft3_suggestion
                "\"FT4_SUGGESTION\" TEXT," + // 41: ft4_suggestion
                "\"TPO_AB_SUGGESTION\" TEXT," + // 42: tpo_ab_suggestion
                "\"TG_AB_SUGGESTION\" TEXT);"); // 43: tg_ab_suggestion
    }

    /**
     * Creates the table in the form it had when an upgrade step first added it; the later
     * steps of DaoMaster.UpgradeOpenHelper add the remaining columns.
     */
    public static void createTableIfAbsent(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists behaves as in createTable: with true, an existing table is left untouched
        // whatever columns it has.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns 0 to 36 must stay identical in name, type and order to createTable, so that
        // suggestion columns appended later as 37 to 43 line up with the indices used by
        // bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"THYROID_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATE\" INTEGER NOT NULL," + // 1: date
                "\"TT3\" REAL NOT NULL," + // 2: tt3
                "\"TT3_UNIT\" TEXT," + // 3: tt3_unit
                "\"TT3_MIN_VALUE\" TEXT," + // 4: tt3_minValue
                "\"TT3_MAX_VALUE\" REAL NOT NULL," + // 5: tt3_maxValue
                "\"TT4\" REAL NOT NULL," + // 6: tt4
                "\"TT4_UNIT\" TEXT," + // 7: tt4_unit
                "\"TT4_MIN_VALUE\" TEXT," + // 8: tt4_minValue
                "\"TT4_MAX_VALUE\" REAL NOT NULL," + // 9: tt4_maxValue
                "\"TSH\" REAL NOT NULL," + // 10: tsh
                "\"TSH_UNIT\" TEXT," + // 11: tsh_unit
                "\"TSH_MIN_VALUE\" TEXT," + // 12: tsh_minValue
                "\"TSH_MAX_VALUE\" REAL NOT NULL," + // 13: tsh_maxValue
                "\"FT3\" REAL NOT NULL," + // 14: ft3
                "\"FT3_UNIT\" TEXT," + // 15: ft3_unit
                "\"FT3_MIN_VALUE\" TEXT," + // 16: ft3_minValue
                "\"FT3_MAX_VALUE\" REAL NOT NULL," + // 17: ft3_maxValue
                "\"FT4\" REAL NOT NULL," + // 18: ft4
                "\"FT4_UNIT\" TEXT," + // 19: ft4_unit
                "\"FT4_MIN_VALUE\" TEXT," + // 20: ft4_minValue
                "\"FT4_MAX_VALUE\" REAL NOT NULL," + // 21: ft4_maxValue
                "\"TPO_AB\" REAL NOT NULL," + // 22: tpo_ab
                "\"TPO_AB_UNIT\" TEXT," + // 23: tpo_ab_unit
                "\"TPO_AB_MIN_VALUE\" TEXT," + // 24: tpo_ab_minValue
                "\"TPO_AB_MAX_VALUE\" REAL NOT NULL," + // 25: tpo_ab_maxValue
                "\"TG_AB\" REAL NOT NULL," + // 26: tg_ab
                "\"TG_AB_UNIT\" TEXT," + // 27: tg_ab_unit
                "\"TG_AB_MIN_VALUE\" TEXT," + // 28: tg_ab_minValue
                "\"TG_AB_MAX_VALUE\" REAL NOT NULL," + // 29: tg_ab_maxValue
                "\"IS_NEW\" INTEGER NOT NULL," + // 30: is_new
                "\"ORIGINAL_REPORT\" TEXT," + // 31: original_report
                "\"ISDELETE\" INTEGER NOT NULL," + // 32: isdelete
                "\"SYNC_TIME\" INTEGER NOT NULL," + // 33: sync_time
                "\"SYNC_STATUS\" INTEGER NOT NULL," + // 34: sync_status
                "\"SID\" INTEGER NOT NULL," + // 35: sid
                "\"RID\" TEXT);"); // 36: rid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; with true
        // the statement does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THYROID_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Thyroid entity) {
        // The statement may be reused between entities; without clearing, a null string skipped
        // below would keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        // With no id, parameter 1 stays NULL, so SQLite picks the next AUTOINCREMENT key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The parameter index is the Property ordinal plus one: date, ordinal 1, binds at 2, and
        // TT3, ordinal 2, binds at 3.
        stmt.bindLong(2, entity.getDate());
        // A float widens exactly to double for the REAL column; primitives are always bound, so a
        // value that was never set is written as 0.0.
        stmt.bindDouble(3, entity.getTt3());

        String tt3_unit = entity.getTt3_unit();
        if (tt3_unit != null) {
            stmt.bindString(4, tt3_unit);
        }

        // A null string is skipped and stays NULL because of clearBindings, while an empty string
        // is bound as text, so readers see null and an empty string as different values.
        String tt3_minValue = entity.getTt3_minValue();
        if (tt3_minValue != null) {
            stmt.bindString(5, tt3_minValue);
        }
        stmt.bindDouble(6, entity.getTt3_maxValue());
        // Each of the seven items takes four parameters in the order value, unit, lower bound,
        // upper bound: TT3 starts at 3, TT4 at 7, TSH at 11, FT3 at 15, FT4 at 19, TPO-Ab at 23
        // and TG-Ab at 27.
        stmt.bindDouble(7, entity.getTt4());

        String tt4_unit = entity.getTt4_unit();
        if (tt4_unit != null) {
            stmt.bindString(8, tt4_unit);
        }

        String tt4_minValue = entity.getTt4_minValue();
        if (tt4_minValue != null) {
            stmt.bindString(9, tt4_minValue);
        }
        stmt.bindDouble(10, entity.getTt4_maxValue());
        stmt.bindDouble(11, entity.getTsh());

        String tsh_unit = entity.getTsh_unit();
        if (tsh_unit != null) {
            stmt.bindString(12, tsh_unit);
        }

        String tsh_minValue = entity.getTsh_minValue();
        if (tsh_minValue != null) {
            stmt.bindString(13, tsh_minValue);
        }
        stmt.bindDouble(14, entity.getTsh_maxValue());
        stmt.bindDouble(15, entity.getFt3());

        String ft3_unit = entity.getFt3_unit();
        if (ft3_unit != null) {
            stmt.bindString(16, ft3_unit);
        }

        String ft3_minValue = entity.getFt3_minValue();
        if (ft3_minValue != null) {
            stmt.bindString(17, ft3_minValue);
        }
        stmt.bindDouble(18, entity.getFt3_maxValue());
        stmt.bindDouble(19, entity.getFt4());

        String ft4_unit = entity.getFt4_unit();
        if (ft4_unit != null) {
            stmt.bindString(20, ft4_unit);
        }

        String ft4_minValue = entity.getFt4_minValue();
        if (ft4_minValue != null) {
            stmt.bindString(21, ft4_minValue);
        }
        stmt.bindDouble(22, entity.getFt4_maxValue());
        stmt.bindDouble(23, entity.getTpo_ab());

        String tpo_ab_unit = entity.getTpo_ab_unit();
        if (tpo_ab_unit != null) {
            stmt.bindString(24, tpo_ab_unit);
        }

        String tpo_ab_minValue = entity.getTpo_ab_minValue();
        if (tpo_ab_minValue != null) {
            stmt.bindString(25, tpo_ab_minValue);
        }
        stmt.bindDouble(26, entity.getTpo_ab_maxValue());
        stmt.bindDouble(27, entity.getTg_ab());

        String tg_ab_unit = entity.getTg_ab_unit();
        if (tg_ab_unit != null) {
            stmt.bindString(28, tg_ab_unit);
        }

        String tg_ab_minValue = entity.getTg_ab_minValue();
        if (tg_ab_minValue != null) {
            stmt.bindString(29, tg_ab_minValue);
        }
        stmt.bindDouble(30, entity.getTg_ab_maxValue());
        // is_new follows the item block at parameter 31, ordinal 30.
        stmt.bindLong(31, entity.getIs_new());

        String original_report = entity.getOriginal_report();
        if (original_report != null) {
            stmt.bindString(32, original_report);
        }
        // Parameters 33 to 36 are the int sync fields and are always bound; rid at 37 is text and
        // may stay NULL.
        stmt.bindLong(33, entity.getIsdelete());
        stmt.bindLong(34, entity.getSync_time());
        stmt.bindLong(35, entity.getSync_status());
        stmt.bindLong(36, entity.getSid());

        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(37, rid);
        }

        // Suggestions take parameters 38 to 44, one per item in item order, and each stays NULL
        // when the entity has none.
        String tt3_suggestion = entity.getTt3_suggestion();
        if (tt3_suggestion != null) {
            stmt.bindString(38, tt3_suggestion);
        }

        String tt4_suggestion = entity.getTt4_suggestion();
        if (tt4_suggestion != null) {
            stmt.bindString(39, tt4_suggestion);
        }

        String tsh_suggestion = entity.getTsh_suggestion();
        if (tsh_suggestion != null) {
            stmt.bindString(40, tsh_suggestion);
        }

        String ft3_suggestion = entity.getFt3_suggestion();
        if (ft3_suggestion != null) {
            stmt.bindString(41, ft3_suggestion);
        }

        String ft4_suggestion = entity.getFt4_suggestion();
        if (ft4_suggestion != null) {
            stmt.bindString(42, ft4_suggestion);
        }

        String tpo_ab_suggestion = entity.getTpo_ab_suggestion();
        if (tpo_ab_suggestion != null) {
            stmt.bindString(43, tpo_ab_suggestion);
        }

        // tg_ab_suggestion, ordinal 43, binds at 44, the highest index this method uses.
        String tg_ab_suggestion = entity.getTg_ab_suggestion();
        if (tg_ab_suggestion != null) {
            stmt.bindString(44, tg_ab_suggestion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from column offset+0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Thyroid readEntity(Cursor cursor, int offset) {
        // Arguments follow the Thyroid constructor order from column offset+0 to offset+43. Float
        // and int columns are read directly because the schema marks them NOT NULL, while each
        // TEXT column goes through isNull so that NULL maps to null explicitly. Example: with
        // offset 0 and a NULL TSH_UNIT, column 11 yields null for tsh_unit.
        Thyroid entity = new Thyroid(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // date
                cursor.getFloat(offset + 2), // tt3
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tt3_unit
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tt3_minValue
                cursor.getFloat(offset + 5), // tt3_maxValue
                cursor.getFloat(offset + 6), // tt4
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tt4_unit
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tt4_minValue
                cursor.getFloat(offset + 9), // tt4_maxValue
                cursor.getFloat(offset + 10), // tsh
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tsh_unit
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tsh_minValue
                cursor.getFloat(offset + 13), // tsh_maxValue
                cursor.getFloat(offset + 14), // ft3
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // ft3_unit
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // ft3_minValue
                cursor.getFloat(offset + 17), // ft3_maxValue
                cursor.getFloat(offset + 18), // ft4
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // ft4_unit
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // ft4_minValue
                cursor.getFloat(offset + 21), // ft4_maxValue
                cursor.getFloat(offset + 22), // tpo_ab
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // tpo_ab_unit
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // tpo_ab_minValue
                cursor.getFloat(offset + 25), // tpo_ab_maxValue
                cursor.getFloat(offset + 26), // tg_ab
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // tg_ab_unit
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // tg_ab_minValue
                cursor.getFloat(offset + 29), // tg_ab_maxValue
                cursor.getInt(offset + 30), // is_new
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // original_report
                cursor.getInt(offset + 32), // isdelete
                cursor.getInt(offset + 33), // sync_time
                cursor.getInt(offset + 34), // sync_status
                cursor.getInt(offset + 35), // sid
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // rid
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // tt3_suggestion
                cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // tt4_suggestion
                cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // tsh_suggestion
                cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // ft3_suggestion
                cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // ft4_suggestion
                cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // tpo_ab_suggestion
                cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43) // tg_ab_suggestion
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Thyroid entity, int offset) {
        // Fills an existing object in place with the same index mapping as the constructor form,
        // reassigning all 44 fields, including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        // getFloat on REAL column 2 narrows the stored double back to the float that bindValues
        // wrote.
        entity.setTt3(cursor.getFloat(offset + 2));
        entity.setTt3_unit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTt3_minValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTt3_maxValue(cursor.getFloat(offset + 5));
        entity.setTt4(cursor.getFloat(offset + 6));
        entity.setTt4_unit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTt4_minValue(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTt4_maxValue(cursor.getFloat(offset + 9));
        entity.setTsh(cursor.getFloat(offset + 10));
        entity.setTsh_unit(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTsh_minValue(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTsh_maxValue(cursor.getFloat(offset + 13));
        entity.setFt3(cursor.getFloat(offset + 14));
        entity.setFt3_unit(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFt3_minValue(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFt3_maxValue(cursor.getFloat(offset + 17));
        entity.setFt4(cursor.getFloat(offset + 18));
        entity.setFt4_unit(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFt4_minValue(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFt4_maxValue(cursor.getFloat(offset + 21));
        entity.setTpo_ab(cursor.getFloat(offset + 22));
        entity.setTpo_ab_unit(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTpo_ab_minValue(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTpo_ab_maxValue(cursor.getFloat(offset + 25));
        entity.setTg_ab(cursor.getFloat(offset + 26));
        entity.setTg_ab_unit(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setTg_ab_minValue(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTg_ab_maxValue(cursor.getFloat(offset + 29));
        // Indices 30 to 36 hold is_new, original_report and the five sync fields, in that order.
        entity.setIs_new(cursor.getInt(offset + 30));
        entity.setOriginal_report(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setIsdelete(cursor.getInt(offset + 32));
        entity.setSync_time(cursor.getInt(offset + 33));
        entity.setSync_status(cursor.getInt(offset + 34));
        entity.setSid(cursor.getInt(offset + 35));
        entity.setRid(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        // Indices 37 to 43 are the suggestion columns, so the cursor must supply all 44 columns
        // starting at offset.
        entity.setTt3_suggestion(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setTt4_suggestion(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setTsh_suggestion(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setFt3_suggestion(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setFt4_suggestion(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setTpo_ab_suggestion(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setTg_ab_suggestion(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
    }

    @Override
    protected Long updateKeyAfterInsert(Thyroid entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite row id equals _id, so storing it gives the
        // entity the key of its row; the same value is returned to AbstractDao.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Thyroid entity) {
        // A null entity returns null rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing THYROID_DB rows, not only insert and
        // delete them.
        return true;
    }

}
