/*
 * Maps Calendar entities to rows of CALENDAR_DB through the hooks that greenDAO's AbstractDao
 * calls. bindValues fills an insert or update statement from an entity. readKey and the two
 * readEntity methods turn a cursor row back into a key or an entity, and updateKeyAfterInsert
 * writes the new row id into the entity. A field with Property ordinal n is bound at statement
 * parameter n + 1 and read from cursor column offset + n, so adding or moving a column means
 * shifting all of these by the same amount. createTable and dropTable are static and need only an
 * open database.
 */
package com.evnotra.Pregnant1.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table CALENDAR_DB. createTable, Properties, bindValues and readEntity keep one column
 * order; columns that an upgrade step of DaoMaster adds come last, in step order.
 */
public class CalendarDao extends AbstractDao<Calendar, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out instead of reading this
     * constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "CALENDAR_DB";

    /**
     * Properties of entity Calendar.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the cursor offset readEntity uses and one less than the parameter
         * index bindValues uses; for example, id is ordinal 0, bind index 1 and cursor column
         * offset + 0.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property date = new Property(1, int.class, "date", false, "DATE");
        public final static Property period = new Property(2, int.class, "period", false, "PERIOD");
        public final static Property periodStart = new Property(3, int.class, "periodStart", false, "PERIOD_START");
        public final static Property periodEnd = new Property(4, int.class, "periodEnd", false, "PERIOD_END");
        public final static Property status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property chance = new Property(6, int.class, "chance", false, "CHANCE");
        public final static Property hold = new Property(7, int.class, "hold", false, "HOLD");
        public final static Property state = new Property(8, int.class, "state", false, "STATE");
        public final static Property changed = new Property(9, int.class, "changed", false, "CHANGED");
        public final static Property sign = new Property(10, int.class, "sign", false, "SIGN");
        public final static Property predictedOvulation = new Property(11, int.class, "predictedOvulation", false, "PREDICTED_OVULATION");
        public final static Property predictedOvulationDay = new Property(12, int.class, "predictedOvulationDay", false, "PREDICTED_OVULATION_DAY");
        public final static Property baidai = new Property(13, int.class, "baidai", false, "BAIDAI");
        public final static Property drug = new Property(14, int.class, "drug", false, "DRUG");
        public final static Property night = new Property(15, int.class, "night", false, "NIGHT");
        /**
         * Weight is the only floating-point column: it is stored as REAL and goes through
         * bindDouble and getDouble, while every other number uses bindLong and getInt.
         */
        public final static Property weight = new Property(16, double.class, "weight", false, "WEIGHT");
        /**
         * Ordinals 17 to 20 are the String fields. Their columns allow NULL, and a null value
         * round-trips as null, while an empty string stays an empty string.
         */
        public final static Property zhengzhuang = new Property(17, String.class, "zhengzhuang", false, "ZHENGZHUANG");
        public final static Property remarks = new Property(18, String.class, "remarks", false, "REMARKS");
        public final static Property note = new Property(19, String.class, "note", false, "NOTE");
        public final static Property tag = new Property(20, String.class, "tag", false, "TAG");
        public final static Property pregnancy = new Property(21, int.class, "pregnancy", false, "PREGNANCY");
        public final static Property isdelete = new Property(22, int.class, "isdelete", false, "ISDELETE");
        /**
         * The Java field is syncStatus but the property name is "sync_status", matching the
         * entity's getSync_status accessor, as mateFolate matches getMate_folate below. Queries
         * built from either one use the column name.
         */
        public final static Property syncStatus = new Property(23, int.class, "sync_status", false, "SYNC_STATUS");
        public final static Property isbaidai = new Property(24, int.class, "isbaidai", false, "ISBAIDAI");
        public final static Property mood = new Property(25, int.class, "mood", false, "MOOD");
        public final static Property bloodvolume = new Property(26, int.class, "bloodvolume", false, "BLOODVOLUME");
        public final static Property folate = new Property(27, int.class, "folate", false, "FOLATE");
        public final static Property preendreason = new Property(28, int.class, "preendreason", false, "PREENDREASON");
        public final static Property preendmsg = new Property(29, String.class, "preendmsg", false, "PREENDMSG");
        public final static Property mateFolate = new Property(30, int.class, "mate_folate", false, "MATE_FOLATE");
    }

    /**
     * The session goes only to AbstractDao. This DAO keeps no copy and does not override
     * attachEntity, so loaded Calendar objects get no session reference from here.
     */
    public CalendarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table in its current form. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, inserting a row with _id NULL makes
        // SQLite assign a new id. The TEXT columns and ISBAIDAI through MATE_FOLATE are the only
        // columns without NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CALENDAR_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"DATE\" INTEGER NOT NULL," + // 1: date
                "\"PERIOD\" INTEGER NOT NULL," + // 2: period
                "\"PERIOD_START\" INTEGER NOT NULL," + // 3: periodStart
                "\"PERIOD_END\" INTEGER NOT NULL," + // 4: periodEnd
                "\"STATUS\" INTEGER NOT NULL," + // 5: status
                "\"CHANCE\" INTEGER NOT NULL," + // 6: chance
                "\"HOLD\" INTEGER NOT NULL," + // 7: hold
                "\"STATE\" INTEGER NOT NULL," + // 8: state
                "\"CHANGED\" INTEGER NOT NULL," + // 9: changed
                "\"SIGN\" INTEGER NOT NULL," + // 10: sign
                "\"PREDICTED_OVULATION\" INTEGER NOT NULL," + // 11: predictedOvulation
                "\"PREDICTED_OVULATION_DAY\" INTEGER NOT NULL," + // 12: predictedOvulationDay
                "\"BAIDAI\" INTEGER NOT NULL," + // 13: baidai
                "\"DRUG\" INTEGER NOT NULL," + // 14: drug
                "\"NIGHT\" INTEGER NOT NULL," + // 15: night
                "\"WEIGHT\" REAL NOT NULL," + // 16: weight
                "\"ZHENGZHUANG\" TEXT," + // 17: zhengzhuang
                "\"REMARKS\" TEXT," + // 18: remarks
                "\"NOTE\" TEXT," + // 19: note
                "\"TAG\" TEXT," + // 20: tag
                "\"PREGNANCY\" INTEGER NOT NULL," + // 21: pregnancy
                "\"ISDELETE\" INTEGER NOT NULL," + // 22: isdelete
                "\"SYNC_STATUS\" INTEGER NOT NULL," + // 23: sync_status
                "\"ISBAIDAI\" INTEGER," + // 24: isbaidai
                "\"MOOD\" INTEGER," + // 25: mood
                "\"BLOODVOLUME\" INTEGER," + // 26: bloodvolume
                "\"FOLATE\" INTEGER," + // 27: folate
                "\"PREENDREASON\" INTEGER," + // 28: preendreason
                "\"PREENDMSG\" TEXT," + // 29: preendmsg
                "\"MATE_FOLATE\" INTEGER);"); // 30: mate_folate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; without it, execSQL throws if the table
        // is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALENDAR_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Calendar entity) {
        // Clearing first means any parameter skipped below because its value is null is sent as
        // NULL, not as a value left over from an earlier use of the same statement.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, which on insert lets AUTOINCREMENT choose the key. A
        // non-null id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameters 2 to 16 are bound with no null check, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getPeriod());
        stmt.bindLong(4, entity.getPeriodStart());
        stmt.bindLong(5, entity.getPeriodEnd());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getChance());
        stmt.bindLong(8, entity.getHold());
        stmt.bindLong(9, entity.getState());
        stmt.bindLong(10, entity.getChanged());
        stmt.bindLong(11, entity.getSign());
        stmt.bindLong(12, entity.getPredictedOvulation());
        stmt.bindLong(13, entity.getPredictedOvulationDay());
        stmt.bindLong(14, entity.getBaidai());
        stmt.bindLong(15, entity.getDrug());
        stmt.bindLong(16, entity.getNight());
        // Parameter 17 is ordinal 16, weight, the one value bound with bindDouble.
        stmt.bindDouble(17, entity.getWeight());

        // Each of the four text fields is bound only when it is non-null. For example, an entity
        // with note null and tag "x" leaves parameter 20 NULL and binds "x" at 21.
        String zhengzhuang = entity.getZhengzhuang();
        if (zhengzhuang != null) {
            stmt.bindString(18, zhengzhuang);
        }

        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(19, remarks);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(20, note);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(21, tag);
        }
        stmt.bindLong(22, entity.getPregnancy());
        stmt.bindLong(23, entity.getIsdelete());
        stmt.bindLong(24, entity.getSync_status());
        // Parameters 25 to 31 target columns that allow NULL, yet apart from preendmsg they are
        // always bound and never skipped, so rows written through this DAO hold a number there, 0
        // included.
        stmt.bindLong(25, entity.getIsbaidai());
        stmt.bindLong(26, entity.getMood());
        stmt.bindLong(27, entity.getBloodvolume());
        stmt.bindLong(28, entity.getFolate());
        stmt.bindLong(29, entity.getPreendreason());

        // Preendmsg at parameter 30 is the last nullable text field; mate_folate after it is bound
        // unconditionally.
        String preendmsg = entity.getPreendmsg();
        if (preendmsg != null) {
            stmt.bindString(30, preendmsg);
        }
        stmt.bindLong(31, entity.getMate_folate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this row's slice of the cursor; a NULL there yields
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Calendar readEntity(Cursor cursor, int offset) {
        // The constructor's 31 arguments follow ordinal order. Since most are consecutive ints,
        // two swapped arguments still compile and silently put values in the wrong fields. The
        // offset lets the row start past column 0, as when other columns come before it in the
        // cursor.
        Calendar entity = new Calendar(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // date
                cursor.getInt(offset + 2), // period
                cursor.getInt(offset + 3), // periodStart
                cursor.getInt(offset + 4), // periodEnd
                cursor.getInt(offset + 5), // status
                cursor.getInt(offset + 6), // chance
                cursor.getInt(offset + 7), // hold
                cursor.getInt(offset + 8), // state
                cursor.getInt(offset + 9), // changed
                cursor.getInt(offset + 10), // sign
                cursor.getInt(offset + 11), // predictedOvulation
                cursor.getInt(offset + 12), // predictedOvulationDay
                cursor.getInt(offset + 13), // baidai
                cursor.getInt(offset + 14), // drug
                cursor.getInt(offset + 15), // night
                cursor.getDouble(offset + 16), // weight
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // zhengzhuang
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // remarks
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // note
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // tag
                cursor.getInt(offset + 21), // pregnancy
                cursor.getInt(offset + 22), // isdelete
                cursor.getInt(offset + 23), // sync_status
                cursor.getInt(offset + 24), // isbaidai
                cursor.getInt(offset + 25), // mood
                cursor.getInt(offset + 26), // bloodvolume
                cursor.getInt(offset + 27), // folate
                cursor.getInt(offset + 28), // preendreason
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // preendmsg
                cursor.getInt(offset + 30) // mate_folate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Calendar entity, int offset) {
        // Overwrites every field of an existing instance in the same column order, id included, so
        // afterwards the object holds exactly the row's values; any unsaved changes to its fields
        // are lost.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getInt(offset + 1));
        entity.setPeriod(cursor.getInt(offset + 2));
        entity.setPeriodStart(cursor.getInt(offset + 3));
        entity.setPeriodEnd(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setChance(cursor.getInt(offset + 6));
        entity.setHold(cursor.getInt(offset + 7));
        entity.setState(cursor.getInt(offset + 8));
        entity.setChanged(cursor.getInt(offset + 9));
        entity.setSign(cursor.getInt(offset + 10));
        entity.setPredictedOvulation(cursor.getInt(offset + 11));
        entity.setPredictedOvulationDay(cursor.getInt(offset + 12));
        entity.setBaidai(cursor.getInt(offset + 13));
        entity.setDrug(cursor.getInt(offset + 14));
        entity.setNight(cursor.getInt(offset + 15));
        // The same ordinal 16 that bindValues wrote with bindDouble at parameter 17 is read back
        // here with getDouble.
        entity.setWeight(cursor.getDouble(offset + 16));
        entity.setZhengzhuang(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRemarks(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setNote(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTag(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPregnancy(cursor.getInt(offset + 21));
        entity.setIsdelete(cursor.getInt(offset + 22));
        entity.setSync_status(cursor.getInt(offset + 23));
        entity.setIsbaidai(cursor.getInt(offset + 24));
        entity.setMood(cursor.getInt(offset + 25));
        entity.setBloodvolume(cursor.getInt(offset + 26));
        entity.setFolate(cursor.getInt(offset + 27));
        entity.setPreendreason(cursor.getInt(offset + 28));
        // Only this field and the four text fields above test isNull before reading, so they are
        // the only ones that can come back as null.
        entity.setPreendmsg(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setMate_folate(cursor.getInt(offset + 30));
    }

    @Override
    protected Long updateKeyAfterInsert(Calendar entity, long rowId) {
        // rowId is the value SQLite returned for the insert. Writing it back into the entity lets
        // getKey return it, so later update or delete calls on the same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Calendar entity) {
        // A null entity, or an entity whose id is null, yields null.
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
