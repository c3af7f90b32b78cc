/*
 * A greenDAO data-access class that stores Semen entities as rows of the SQLite table SEMEN_DB,
 * which has 38 columns. Its static methods create or drop the table, and its instance methods
 * convert between one entity and one row. bindValues fills placeholders 1 to 38 of an insert or
 * update statement, the two readEntity methods rebuild fields from cursor positions offset+0 to
 * offset+37, and updateKeyAfterInsert stores the generated row id back on the entity. The property
 * ordinals, the column order in both CREATE statements, the bind indexes and the cursor offsets
 * all follow one column order, so adding or moving a column means changing all of them together.
 */
package com.evnotra.Pregnant1.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class SemenDao extends AbstractDao<Semen, Long> {

    /**
     * The table name is also written out literally in createTable, createTableIfAbsent and dropTable,
     * so a rename has to touch all four places.
     */
    public static final String TABLENAME = "SEMEN_DB";

    /**
     * Properties of entity Semen.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal. It is the cursor position relative to
         * offset, and the bind index is one higher, so id is ordinal 0, cursor offset+0 and bind
         * index 1. This is the only property marked as primary key, and its column "_id" is the
         * one readKey reads.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property date = new Property(1, int.class, "date", false, "DATE");
        public final static Property vol = new Property(2, float.class, "vol", false, "VOL");
        public final static Property aggl1 = new Property(3, String.class, "aggl1", false, "AGGL1");
        public final static Property appr1 = new Property(4, String.class, "appr1", false, "APPR1");
        public final static Property qw = new Property(5, String.class, "qw", false, "QW");
        public final static Property ph = new Property(6, float.class, "ph", false, "PH");
        public final static Property abstinency = new Property(7, float.class, "abstinency", false, "ABSTINENCY");
        public final static Property liquefy = new Property(8, float.class, "liquefy", false, "LIQUEFY");
        /**
         * The Java field name here is liquefyTime, but the property name and column keep the
         * underscore form LIQUEFY_TIME. The same holds for totalSample, isNew, reportUrl,
         * originalReport, syncTime and syncStatus below.
         */
        public final static Property liquefyTime = new Property(9, float.class, "liquefy_time", false, "LIQUEFY_TIME");
        public final static Property totalSample = new Property(10, String.class, "total_sample", false, "TOTAL_SAMPLE");
        public final static Property density = new Property(11, float.class, "density", false, "DENSITY");
        public final static Property detectedtotal = new Property(12, float.class, "detectedtotal", false, "DETECTEDTOTAL");
        public final static Property abnormalrate = new Property(13, float.class, "abnormalrate", false, "ABNORMALRATE");
        public final static Property wbc = new Property(14, float.class, "wbc", false, "WBC");
        public final static Property rbc = new Property(15, float.class, "rbc", false, "RBC");
        public final static Property msctotal = new Property(16, float.class, "msctotal", false, "MSCTOTAL");
        public final static Property msc = new Property(17, float.class, "msc", false, "MSC");
        public final static Property livingrate = new Property(18, float.class, "livingrate", false, "LIVINGRATE");
        public final static Property alv = new Property(19, float.class, "alv", false, "ALV");
        public final static Property blv = new Property(20, float.class, "blv", false, "BLV");
        public final static Property clv = new Property(21, float.class, "clv", false, "CLV");
        public final static Property dlv = new Property(22, float.class, "dlv", false, "DLV");
        public final static Property funcs = new Property(23, float.class, "funcs", false, "FUNCS");
        public final static Property fsc = new Property(24, float.class, "fsc", false, "FSC");
        public final static Property livingindex = new Property(25, float.class, "livingindex", false, "LIVINGINDEX");

        /**
         * The ordinals continue without a gap after livingindex (25), so is_new is 26 and rid ends
         * the list at 37, which gives 38 columns in total.
         */
        public final static Property isNew = new Property(26, int.class, "is_new", false, "IS_NEW");
        public final static Property name = new Property(27, String.class, "name", false, "NAME");
        public final static Property gender = new Property(28, int.class, "gender", false, "GENDER");
        public final static Property age = new Property(29, int.class, "age", false, "AGE");
        public final static Property reportUrl = new Property(30, String.class, "report_url", false, "REPORT_URL");
        public final static Property remarks = new Property(31, String.class, "remarks", false, "REMARKS");
        public final static Property originalReport = new Property(32, String.class, "original_report", false, "ORIGINAL_REPORT");
        public final static Property isdelete = new Property(33, int.class, "isdelete", false, "ISDELETE");
        public final static Property syncTime = new Property(34, int.class, "sync_time", false, "SYNC_TIME");
        public final static Property syncStatus = new Property(35, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property sid = new Property(36, int.class, "sid", false, "SID");
        public final static Property rid = new Property(37, String.class, "rid", false, "RID");
    }

    /**
     * The config and session are passed straight to AbstractDao, which uses them to prepare the
     * statements this class later fills in bindValues.
     */
    public SemenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it does
        // nothing on an existing table. With false, SQLite rejects the statement when SEMEN_DB
        // already exists, and execSQL throws a SQLException.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every numeric field is a Java primitive and its column is declared NOT NULL, while every
        // String field gets a nullable TEXT column. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so
        // an insert that leaves it NULL gets a new row id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"SEMEN_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"VOL\" REAL NOT NULL ," + // 2: vol
                "\"AGGL1\" TEXT," + // 3: aggl1
                "\"APPR1\" TEXT," + // 4: appr1
                "\"QW\" TEXT," + // 5: qw
                "\"PH\" REAL NOT NULL ," + // 6: ph
                "\"ABSTINENCY\" REAL NOT NULL ," + // 7: abstinency
                "\"LIQUEFY\" REAL NOT NULL ," + // 8: liquefy
                "\"LIQUEFY_TIME\" REAL NOT NULL ," + // 9: liquefy_time
                "\"TOTAL_SAMPLE\" TEXT," + // 10: total_sample
                "\"DENSITY\" REAL NOT NULL ," + // 11: density
                "\"DETECTEDTOTAL\" REAL NOT NULL ," + // 12: detectedtotal
                "\"ABNORMALRATE\" REAL NOT NULL ," + // 13: abnormalrate
                "\"WBC\" REAL NOT NULL ," + // 14: wbc
                "\"RBC\" REAL NOT NULL ," + // 15: rbc
                "\"MSCTOTAL\" REAL NOT NULL ," + // 16: msctotal
                "\"MSC\" REAL NOT NULL ," + // 17: msc
                "\"LIVINGRATE\" REAL NOT NULL ," + // 18: livingrate
                "\"ALV\" REAL NOT NULL ," + // 19: alv
                "\"BLV\" REAL NOT NULL ," + // 20: blv
                "\"CLV\" REAL NOT NULL ," + // 21: clv
                "\"DLV\" REAL NOT NULL ," + // 22: dlv
                "\"FUNCS\" REAL NOT NULL ," + // 23: funcs
                "\"FSC\" REAL NOT NULL ," + // 24: fsc
                "\"LIVINGINDEX\" REAL NOT NULL ," + // 25: livingindex

                "\"IS_NEW\" INTEGER NOT NULL ," + // 26: is_new
                "\"NAME\" TEXT," + // 27: name
                "\"GENDER\" INTEGER NOT NULL ," + // 28: gender
                "\"AGE\" INTEGER NOT NULL ," + // 29: age
                "\"REPORT_URL\" TEXT," + // 30: report_url
                "\"REMARKS\" TEXT," + // 31: remarks
                "\"ORIGINAL_REPORT\" TEXT," + // 32: original_report
                "\"ISDELETE\" INTEGER NOT NULL ," + // 33: isdelete
                "\"SYNC_TIME\" INTEGER NOT NULL ," + // 34: sync_time
                "\"SYNC_STATUS\" INTEGER NOT NULL ," + // 35: sync_status
                "\"SID\" INTEGER NOT NULL ," + // 36: sid
                "\"RID\" TEXT);"); // 37: rid
    }

    /**
     * Creates the underlying database table with the same statement as {@link #createTable}; the
     * upgrade step that adds SEMEN_DB calls it. No later step changes the table.
     */
    public static void createTableIfAbsent(SQLiteDatabase db, boolean ifNotExists) {
        // This holds the same column list as createTable, written as a single literal, so any
        // column change must be copied here character for character. Otherwise tables built by the
        // upgrade path would differ from freshly created ones.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
                + "\"SEMEN_DB\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"DATE\" INTEGER NOT NULL ,\"VOL\" REAL NOT NULL ,\"AGGL1\" TEXT,\"APPR1\" TEXT,\"QW\" TEXT,\"PH\" REAL NOT NULL ,\"ABSTINENCY\" REAL NOT NULL ,\"LIQUEFY\" REAL NOT NULL ,\"LIQUEFY_TIME\" REAL NOT NULL ,\"TOTAL_SAMPLE\" TEXT,\"DENSITY\" REAL NOT NULL ,\"DETECTEDTOTAL\" REAL NOT NULL ,\"ABNORMALRATE\" REAL NOT NULL ,\"WBC\" REAL NOT NULL ,\"RBC\" REAL NOT NULL ,\"MSCTOTAL\" REAL NOT NULL ,\"MSC\" REAL NOT NULL ,\"LIVINGRATE\" REAL NOT NULL ,\"ALV\" REAL NOT NULL ,\"BLV\" REAL NOT NULL ,\"CLV\" REAL NOT NULL ,\"DLV\" REAL NOT NULL ,\"FUNCS\" REAL NOT NULL ,\"FSC\" REAL NOT NULL ,\"LIVINGINDEX\" REAL NOT NULL ,\"IS_NEW\" INTEGER NOT NULL ,\"NAME\" TEXT,\"GENDER\" INTEGER NOT NULL ,\"AGE\" INTEGER NOT NULL ,\"REPORT_URL\" TEXT,\"REMARKS\" TEXT,\"ORIGINAL_REPORT\" TEXT,\"ISDELETE\" INTEGER NOT NULL ,\"SYNC_TIME\" INTEGER NOT NULL ,\"SYNC_STATUS\" INTEGER NOT NULL ,\"SID\" INTEGER NOT NULL ,\"RID\" TEXT);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw. With
        // true, that case is silently skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEMEN_DB\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Semen entity) {
        // The compiled statement is reused for many entities, and null Strings and a null id are
        // simply left unbound below. Without clearing first, such a slot would keep the value
        // bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();

        // A null id leaves placeholder 1 unbound, so _id is inserted as NULL and SQLite assigns
        // the key. updateKeyAfterInsert then copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are the property ordinal plus one, because SQLiteStatement placeholders
        // start at 1. For example, date has ordinal 1 and binds at index 2.
        stmt.bindLong(2, entity.getDate());
        // Float fields are widened to double by bindDouble, and readEntity narrows them back with
        // getFloat. For example, 7.2f is stored as 7.199999809265137 and read back as exactly
        // 7.2f, so the round trip loses nothing.
        stmt.bindDouble(3, entity.getVol());

        // Each String column follows this pattern: bind only when the value is non-null, otherwise
        // leave the cleared slot so the column is stored as NULL. This matches the nullable TEXT
        // declaration.
        String aggl1 = entity.getAggl1();
        if (aggl1 != null) {
            stmt.bindString(4, aggl1);
        }

        String appr1 = entity.getAppr1();
        if (appr1 != null) {
            stmt.bindString(5, appr1);
        }

        String qw = entity.getQw();
        if (qw != null) {
            stmt.bindString(6, qw);
        }
        // Numeric fields are primitives and can never be null, so they are always bound. That
        // satisfies the NOT NULL constraint on their columns.
        stmt.bindDouble(7, entity.getPh());
        stmt.bindDouble(8, entity.getAbstinency());
        stmt.bindDouble(9, entity.getLiquefy());
        stmt.bindDouble(10, entity.getLiquefy_time());

        String total_sample = entity.getTotal_sample();
        if (total_sample != null) {
            stmt.bindString(11, total_sample);
        }
        // Density has ordinal 11 and binds at 12. The commented binds that follow keep the same
        // one-higher offset through livingindex at index 26.
        stmt.bindDouble(12, entity.getDensity());
        // 12: detectedtotal
        stmt.bindDouble(13, entity.getDetectedtotal());
        // 13: abnormalrate
        stmt.bindDouble(14, entity.getAbnormalrate());
        // 14: wbc
        stmt.bindDouble(15, entity.getWbc());
        // 15: rbc
        stmt.bindDouble(16, entity.getRbc());
        // 16: msctotal
        stmt.bindDouble(17, entity.getMsctotal());
        // 17: msc
        stmt.bindDouble(18, entity.getMsc());
        // 18: livingrate
        stmt.bindDouble(19, entity.getLivingrate());
        // 19: alv
        stmt.bindDouble(20, entity.getAlv());
        // 20: blv
        stmt.bindDouble(21, entity.getBlv());
        // 21: clv
        stmt.bindDouble(22, entity.getClv());
        // 22: dlv
        stmt.bindDouble(23, entity.getDlv());
        // 23: funcs
        stmt.bindDouble(24, entity.getFuncs());
        // 24: fsc
        stmt.bindDouble(25, entity.getFsc());
        // 25: livingindex
        stmt.bindDouble(26, entity.getLivingindex());
        // is_new is an int widened to long. Index 27 is ordinal 26, which resumes the sequence
        // after livingindex.
        stmt.bindLong(27, entity.getIs_new());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(28, name);
        }
        // Gender and age are plain ints and are always bound, even when zero.
        stmt.bindLong(29, entity.getGender());
        stmt.bindLong(30, entity.getAge());
        String report_url = entity.getReport_url();
        if (report_url != null) {
            stmt.bindString(31, report_url);
        }
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(32, remarks);
        }
        String original_report = entity.getOriginal_report();
        if (original_report != null) {
            stmt.bindString(33, original_report);
        }
        // The four sync and deletion fields at indexes 34 to 37 are ints widened by bindLong, so
        // their columns are always filled.
        stmt.bindLong(34, entity.getIsdelete());
        stmt.bindLong(35, entity.getSync_time());
        stmt.bindLong(36, entity.getSync_status());
        stmt.bindLong(37, entity.getSid());

        // rid is the last placeholder, 38. The statement prepared from the 38 properties expects
        // exactly this many parameters.
        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(38, rid);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Semen entity) {
        // A null entity gives a null key rather than an exception. A saved entity gives its row
        // id, while an entity not yet inserted also gives null because its id is still null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Semen readEntity(Cursor cursor, int offset) {
        // Columns are read by position, not by name, starting at offset. The query feeding the
        // cursor must therefore list SEMEN_DB columns in Properties order, and a nonzero offset
        // lets the row start after other columns, for example in a joined select.
        Semen entity = new Semen(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // date
                cursor.getFloat(offset + 2), // vol
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // aggl1
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appr1
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // qw
                cursor.getFloat(offset + 6), // ph
                cursor.getFloat(offset + 7), // abstinency
                cursor.getFloat(offset + 8), // liquefy
                cursor.getFloat(offset + 9), // liquefy_time
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // total_sample
                cursor.getFloat(offset + 11), // density
                cursor.getFloat(offset + 12), // detectedtotal
                cursor.getFloat(offset + 13), // abnormalrate
                cursor.getFloat(offset + 14), // wbc
                cursor.getFloat(offset + 15), // rbc
                cursor.getFloat(offset + 16), // msctotal
                cursor.getFloat(offset + 17), // msc
                cursor.getFloat(offset + 18), // livingrate
                cursor.getFloat(offset + 19), // alv
                cursor.getFloat(offset + 20), // blv
                cursor.getFloat(offset + 21), // clv
                cursor.getFloat(offset + 22), // dlv
                cursor.getFloat(offset + 23), // funcs
                cursor.getFloat(offset + 24), // fsc
                cursor.getFloat(offset + 25), // livingindex

                cursor.getInt(offset + 26), // is_new
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // name
                cursor.getInt(offset + 28), // gender
                cursor.getInt(offset + 29), // age
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // report_url
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // remarks
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // original_report
                cursor.getInt(offset + 33), // isdelete
                cursor.getInt(offset + 34), // sync_time
                cursor.getInt(offset + 35), // sync_status
                cursor.getInt(offset + 36), // sid
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37) // rid
        );
        // The constructor arguments are in ordinal order, 0 to 37, and a fresh instance is created
        // for each row.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Semen entity, int offset) {
        // This overload refreshes an existing instance in place. All 38 fields are overwritten
        // from the same offsets as the constructor-based readEntity, so both overloads must be
        // changed together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setVol(cursor.getFloat(offset + 2));
        entity.setAggl1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppr1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQw(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPh(cursor.getFloat(offset + 6));
        entity.setAbstinency(cursor.getFloat(offset + 7));
        entity.setLiquefy(cursor.getFloat(offset + 8));
        entity.setLiquefy_time(cursor.getFloat(offset + 9));
        entity.setTotal_sample(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDensity(cursor.getFloat(offset + 11));
        entity.setDetectedtotal(cursor.getFloat(offset + 12));
        entity.setAbnormalrate(cursor.getFloat(offset + 13));
        entity.setWbc(cursor.getFloat(offset + 14));
        entity.setRbc(cursor.getFloat(offset + 15));
        entity.setMsctotal(cursor.getFloat(offset + 16));
        entity.setMsc(cursor.getFloat(offset + 17));
        entity.setLivingrate(cursor.getFloat(offset + 18));
        entity.setAlv(cursor.getFloat(offset + 19));
        entity.setBlv(cursor.getFloat(offset + 20));
        entity.setClv(cursor.getFloat(offset + 21));
        entity.setDlv(cursor.getFloat(offset + 22));
        entity.setFuncs(cursor.getFloat(offset + 23));
        entity.setFsc(cursor.getFloat(offset + 24));
        entity.setLivingindex(cursor.getFloat(offset + 25));

        entity.setIs_new(cursor.getInt(offset + 26));
        // The same isNull guard as in the other overload turns SQL NULL into a Java null for each
        // TEXT column.
        entity.setName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setGender(cursor.getInt(offset + 28));
        entity.setAge(cursor.getInt(offset + 29));
        entity.setReport_url(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setRemarks(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setOriginal_report(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setIsdelete(cursor.getInt(offset + 33));
        entity.setSync_time(cursor.getInt(offset + 34));
        entity.setSync_status(cursor.getInt(offset + 35));
        entity.setSid(cursor.getInt(offset + 36));
        entity.setRid(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));

    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(Semen entity, long rowId) {
        // rowId is the value SQLite assigned to the AUTOINCREMENT _id, because INTEGER PRIMARY KEY
        // aliases the rowid. Storing it on the entity lets later update or delete calls find the
        // same row through getKey.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at offset+0 is read, so the key can be fetched without building an
        // entity. A NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run UPDATE statements for this entity type, using the
        // bindValues layout plus the key.
        return true;
    }

}
