package com.evnotra.Pregnant1.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table HORMONE_DB. createTable, Properties, bindValues and readEntity keep one column
 * order; columns that an upgrade step of DaoMaster adds come last, in step order.
 */
public class HormoneDao extends AbstractDao<Hormone, Long> {

    public static final String TABLENAME = "HORMONE_DB";

    /**
     * Properties of entity Hormone.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property date = new Property(1, int.class, "date", false, "DATE");
        public final static Property isdelete = new Property(2, int.class, "isdelete", false, "ISDELETE");
        public final static Property syncTime = new Property(3, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property syncStatus = new Property(4, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property sid = new Property(5, int.class, "sid", false, "SID");
        public final static Property rid = new Property(6, String.class, "rid", false, "RID");
        public final static Property isNew = new Property(7, int.class, "is_new", false, "IS_NEW");
        public final static Property name = new Property(8, String.class, "name", false, "NAME");
        public final static Property gender = new Property(9, int.class, "gender", false, "GENDER");
        public final static Property age = new Property(10, int.class, "age", false, "AGE");
        public final static Property reportUrl = new Property(11, String.class, "report_url", false, "REPORT_URL");
        public final static Property remarks = new Property(12, String.class, "remarks", false, "REMARKS");
        public final static Property originalReport = new Property(13, String.class, "original_report", false, "ORIGINAL_REPORT");
        public final static Property fshRange = new Property(14, String.class, "fsh_range", false, "FSH_RANGE");
        public final static Property fshSuggestion = new Property(15, String.class, "fsh_suggestion", false, "FSH_SUGGESTION");
        public final static Property lhRange = new Property(16, String.class, "lh_range", false, "LH_RANGE");
        public final static Property lhSuggestion = new Property(17, String.class, "lh_suggestion", false, "LH_SUGGESTION");
        public final static Property e2Range = new Property(18, String.class, "e2_range", false, "E2_RANGE");
        public final static Property e2Suggestion = new Property(19, String.class, "e2_suggestion", false, "E2_SUGGESTION");
        public final static Property progRange = new Property(20, String.class, "prog_range", false, "PROG_RANGE");
        public final static Property progSuggestion = new Property(21, String.class, "prog_suggestion", false, "PROG_SUGGESTION");
        public final static Property testosteroneRange = new Property(22, String.class, "testosterone_range", false, "TESTOSTERONE_RANGE");
        public final static Property testosteroneSuggestion = new Property(23, String.class, "testosterone_suggestion", false, "TESTOSTERONE_SUGGESTION");
        public final static Property prlRange = new Property(24, String.class, "prl_range", false, "PRL_RANGE");
        public final static Property prlSuggestion = new Property(25, String.class, "prl_suggestion", false, "PRL_SUGGESTION");
    }

    public HormoneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table in its current form. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HORMONE_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATE\" INTEGER NOT NULL," + // 1: date
                "\"ISDELETE\" INTEGER NOT NULL," + // 2: isdelete
                "\"SYNC_TIME\" INTEGER NOT NULL," + // 3: sync_time
                "\"SYNC_STATUS\" INTEGER NOT NULL," + // 4: sync_status
                "\"SID\" INTEGER NOT NULL," + // 5: sid
                "\"RID\" TEXT," + // 6: rid
                "\"IS_NEW\" INTEGER," + // 7: is_new
                "\"NAME\" TEXT," + // 8: name
                "\"GENDER\" INTEGER," + // 9: gender
                "\"AGE\" INTEGER," + // 10: age
                "\"REPORT_URL\" TEXT," + // 11: report_url
                "\"REMARKS\" TEXT," + // 12: remarks
                "\"ORIGINAL_REPORT\" TEXT," + // 13: original_report
                "\"FSH_RANGE\" TEXT," + // 14: fsh_range
                "\"FSH_SUGGESTION\" TEXT," + // 15: fsh_suggestion
                "\"LH_RANGE\" TEXT," + // 16: lh_range
                "\"LH_SUGGESTION\" TEXT," + // 17: lh_suggestion
                "\"E2_RANGE\" TEXT," + // 18: e2_range
                "\"E2_SUGGESTION\" TEXT," + // 19: e2_suggestion
                "\"PROG_RANGE\" TEXT," + // 20: prog_range
                "\"PROG_SUGGESTION\" TEXT," + // 21: prog_suggestion
                "\"TESTOSTERONE_RANGE\" TEXT," + // 22: testosterone_range
                "\"TESTOSTERONE_SUGGESTION\" TEXT," + // 23: testosterone_suggestion
                "\"PRL_RANGE\" TEXT," + // 24: prl_range
                "\"PRL_SUGGESTION\" TEXT);"); // 25: prl_suggestion
    }

    /**
     * Creates the table in the form it had when an upgrade step first added it; the later
     * steps of DaoMaster.UpgradeOpenHelper add the remaining columns.
     */
    public static void createTableIfAbsent(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HORMONE_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATE\" INTEGER NOT NULL," + // 1: date
                "\"ISDELETE\" INTEGER NOT NULL," + // 2: isdelete
                "\"SYNC_TIME\" INTEGER NOT NULL," + // 3: sync_time
                "\"SYNC_STATUS\" INTEGER NOT NULL," + // 4: sync_status
                "\"SID\" INTEGER NOT NULL," + // 5: sid
                "\"RID\" TEXT);"); // 6: rid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HORMONE_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Hormone entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getIsdelete());
        stmt.bindLong(4, entity.getSync_time());
        stmt.bindLong(5, entity.getSync_status());
        stmt.bindLong(6, entity.getSid());

        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(7, rid);
        }
        stmt.bindLong(8, entity.getIs_new());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
        stmt.bindLong(10, entity.getGender());
        stmt.bindLong(11, entity.getAge());

        String report_url = entity.getReport_url();
        if (report_url != null) {
            stmt.bindString(12, report_url);
        }

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(13, remarks);
        }

        String original_report = entity.getOriginal_report();
        if (original_report != null) {
            stmt.bindString(14, original_report);
        }

        String fsh_range = entity.getFsh_range();
        if (fsh_range != null) {
            stmt.bindString(15, fsh_range);
        }

        String fsh_suggestion = entity.getFsh_suggestion();
        if (fsh_suggestion != null) {
            stmt.bindString(16, fsh_suggestion);
        }

        String lh_range = entity.getLh_range();
        if (lh_range != null) {
            stmt.bindString(17, lh_range);
        }

        String lh_suggestion = entity.getLh_suggestion();
        if (lh_suggestion != null) {
            stmt.bindString(18, lh_suggestion);
        }

        String e2_range = entity.getE2_range();
        if (e2_range != null) {
            stmt.bindString(19, e2_range);
        }

        String e2_suggestion = entity.getE2_suggestion();
        if (e2_suggestion != null) {
            stmt.bindString(20, e2_suggestion);
        }

        String prog_range = entity.getProg_range();
        if (prog_range != null) {
            stmt.bindString(21, prog_range);
        }

        String prog_suggestion = entity.getProg_suggestion();
        if (prog_suggestion != null) {
            stmt.bindString(22, prog_suggestion);
        }

        String testosterone_range = entity.getTestosterone_range();
        if (testosterone_range != null) {
            stmt.bindString(23, testosterone_range);
        }

        String testosterone_suggestion = entity.getTestosterone_suggestion();
        if (testosterone_suggestion != null) {
            stmt.bindString(24, testosterone_suggestion);
        }

        String prl_range = entity.getPrl_range();
        if (prl_range != null) {
            stmt.bindString(25, prl_range);
        }

        String prl_suggestion = entity.getPrl_suggestion();
        if (prl_suggestion != null) {
            stmt.bindString(26, prl_suggestion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Hormone readEntity(Cursor cursor, int offset) {
        Hormone entity = new Hormone(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // date
                cursor.getInt(offset + 2), // isdelete
                cursor.getInt(offset + 3), // sync_time
                cursor.getInt(offset + 4), // sync_status
                cursor.getInt(offset + 5), // sid
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // rid
                cursor.getInt(offset + 7), // is_new
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
                cursor.getInt(offset + 9), // gender
                cursor.getInt(offset + 10), // age
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // report_url
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // remarks
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // original_report
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // fsh_range
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // fsh_suggestion
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // lh_range
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // lh_suggestion
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // e2_range
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // e2_suggestion
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // prog_range
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // prog_suggestion
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // testosterone_range
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // testosterone_suggestion
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // prl_range
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // prl_suggestion
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Hormone entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setIsdelete(cursor.getInt(offset + 2));
        entity.setSync_time(cursor.getInt(offset + 3));
        entity.setSync_status(cursor.getInt(offset + 4));
        entity.setSid(cursor.getInt(offset + 5));
        entity.setRid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIs_new(cursor.getInt(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGender(cursor.getInt(offset + 9));
        entity.setAge(cursor.getInt(offset + 10));
        entity.setReport_url(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRemarks(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOriginal_report(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFsh_range(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFsh_suggestion(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLh_range(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLh_suggestion(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setE2_range(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setE2_suggestion(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setProg_range(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setProg_suggestion(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTestosterone_range(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTestosterone_suggestion(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setPrl_range(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPrl_suggestion(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
    }

    @Override
    protected Long updateKeyAfterInsert(Hormone entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Hormone entity) {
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
