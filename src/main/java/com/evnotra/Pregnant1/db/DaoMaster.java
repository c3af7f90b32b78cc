/*
 * Builds and migrates the SQLite schema, at version 13, for twenty-two record tables, and hands
 * out sessions over it. The static createAllTables and dropAllTables call each DAO's createTable
 * or dropTable in one fixed list. The constructor registers the same DAO classes, so newSession
 * can pass their configs on, and the nested open helpers call back into the statics. On a new file
 * onCreate builds every table. On an older file onUpgrade either rebuilds everything or walks a
 * fall-through switch that applies each later version's changes in turn.
 */
package com.evnotra.Pregnant1.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 13): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        CalendarDao.createTable(db, ifNotExists);
        BscanDao.createTable(db, ifNotExists);
        OvulationDao.createTable(db, ifNotExists);
        TodoDao.createTable(db, ifNotExists);
        TemperatureDao.createTable(db, ifNotExists);
        SexDao.createTable(db, ifNotExists);
        DraftReplyDao.createTable(db, ifNotExists);
        DraftPostDao.createTable(db, ifNotExists);
        InitPersonalDao.createTable(db, ifNotExists);
        TestKitDao.createTable(db, ifNotExists);
        EarlyPregnancyDao.createTable(db, ifNotExists);
        HormoneDao.createTable(db, ifNotExists);
        CommonMessageDao.createTable(db, ifNotExists);
        DetailMessageDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        QuoteDao.createTable(db, ifNotExists);
        OpenIMRelationDao.createTable(db, ifNotExists);
        PregnancyDao.createTable(db, ifNotExists);
        RestReportDao.createTable(db, ifNotExists);
        OvarianReserveDao.createTable(db, ifNotExists);
        SemenDao.createTable(db, ifNotExists);
        ThyroidDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw and skips the remaining drops.
        // onUpgrade passes true so that a partly built database can still be cleared.
        CalendarDao.dropTable(db, ifExists);
        BscanDao.dropTable(db, ifExists);
        OvulationDao.dropTable(db, ifExists);
        TodoDao.dropTable(db, ifExists);
        TemperatureDao.dropTable(db, ifExists);
        SexDao.dropTable(db, ifExists);
        DraftReplyDao.dropTable(db, ifExists);
        DraftPostDao.dropTable(db, ifExists);
        InitPersonalDao.dropTable(db, ifExists);
        TestKitDao.dropTable(db, ifExists);
        EarlyPregnancyDao.dropTable(db, ifExists);
        HormoneDao.dropTable(db, ifExists);
        CommonMessageDao.dropTable(db, ifExists);
        DetailMessageDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        QuoteDao.dropTable(db, ifExists);
        OpenIMRelationDao.dropTable(db, ifExists);
        PregnancyDao.dropTable(db, ifExists);
        RestReportDao.dropTable(db, ifExists);
        OvarianReserveDao.dropTable(db, ifExists);
        SemenDao.dropTable(db, ifExists);
        ThyroidDao.dropTable(db, ifExists);
    }

    /**
     * The 13 passed up is the schema version and must equal the one SchemaOpenHelper gives
     * SQLiteOpenHelper. Registering each DAO class fills daoConfigMap, which both newSession
     * overloads hand to DaoSession.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, 13);
        registerDaoClass(CalendarDao.class);
        registerDaoClass(BscanDao.class);
        registerDaoClass(OvulationDao.class);
        registerDaoClass(TodoDao.class);
        registerDaoClass(TemperatureDao.class);
        registerDaoClass(SexDao.class);
        registerDaoClass(DraftReplyDao.class);
        registerDaoClass(DraftPostDao.class);
        registerDaoClass(InitPersonalDao.class);
        registerDaoClass(TestKitDao.class);
        registerDaoClass(EarlyPregnancyDao.class);
        registerDaoClass(HormoneDao.class);
        registerDaoClass(CommonMessageDao.class);
        registerDaoClass(DetailMessageDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(QuoteDao.class);
        registerDaoClass(OpenIMRelationDao.class);
        registerDaoClass(PregnancyDao.class);
        registerDaoClass(RestReportDao.class);
        registerDaoClass(OvarianReserveDao.class);
        registerDaoClass(SemenDao.class);
        registerDaoClass(ThyroidDao.class);
    }

    /**
     * Session is greenDAO's identity scope in which a session returns the same object for a key it
     * has already loaded. The overload below lets the caller choose another scope.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Left abstract because SQLiteOpenHelper requires onUpgrade and only the subclass supplies it.
     * SQLiteOpenHelper compares the 13 passed here with the version stored in the file to choose
     * between onCreate and onUpgrade.
     */
    public static abstract class SchemaOpenHelper extends SQLiteOpenHelper {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 13);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Reached for a file with no stored version, and from onUpgrade after every table was
            // dropped. In both cases no table should remain, so ifNotExists is false.
            Log.i("greenDAO", "Creating tables for schema version 13");
            createAllTables(db, false);
        }
    }

/**
 * SQLiteOpenHelper runs onUpgrade inside a transaction and records the new version only when it
 * returns. A statement that throws therefore leaves the file at its old version.
 */
public static class UpgradeOpenHelper extends SchemaOpenHelper {

    public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /** 从旧版本逐级升级：每个 case 依次落到下一个，直到当前版本 */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A stored version below 1 has no step path, so all tables are dropped and rebuilt. The
        // return keeps the switch from altering tables that were just created with every current
        // column.
        if (oldVersion < 1 ) {
            dropAllTables(db, true);
            onCreate(db);
            return;
        }
        // No case ends in break, so control enters at the stored version and falls through every
        // later case down to 12. For example, oldVersion 9 creates the pregnancy table, adds
        // HEIGHT, runs all of case 11 and then case 12. A stored version above 12 matches no case
        // and changes nothing.
        switch (oldVersion) {
        case 1:
            // ALTER TABLE ADD throws when the column already exists, so each step may run at most
            // once per database. Entering at the stored version keeps to that rule.
            db.execSQL("ALTER TABLE 'OVULATION_DB' ADD 'LH' INTEGER;");
        case 2:
            db.execSQL("ALTER TABLE 'SEX_DB' ADD 'PLACE' INTEGER;");
        case 3:
            db.execSQL("ALTER TABLE 'CALENDAR_DB' ADD 'ISBAIDAI' INTEGER;");
            db.execSQL("ALTER TABLE 'CALENDAR_DB' ADD 'MOOD' INTEGER;");
            db.execSQL("ALTER TABLE 'CALENDAR_DB' ADD 'BLOODVOLUME' INTEGER;");
            db.execSQL("ALTER TABLE 'CALENDAR_DB' ADD 'FOLATE' INTEGER;");
            db.execSQL("ALTER TABLE 'CALENDAR_DB' ADD 'PREENDREASON' INTEGER;");
            db.execSQL("ALTER TABLE 'CALENDAR_DB' ADD 'PREENDMSG' TEXT;");
            TestKitDao.createTable(db, true);
        case 4:
            // Both tables get the columns of cases 11 and 12 from those steps, so they are created
            // here without them.
            EarlyPregnancyDao.createTableIfAbsent(db, true);
            HormoneDao.createTableIfAbsent(db, true);
        case 5:
            CommonMessageDao.createTable(db, true);
            DetailMessageDao.createTable(db, true);
            MessageDao.createTable(db, true);
        case 6:
            db.execSQL("ALTER TABLE 'CALENDAR_DB' ADD 'MATE_FOLATE' INTEGER;");
        case 7:
            QuoteDao.createTable(db, true);
            OpenIMRelationDao.createTable(db, true);
        case 8:
            db.execSQL("ALTER TABLE 'OVULATION_DB' ADD 'IS_SMART' INTEGER;");
        case 9:
            PregnancyDao.createTable(db, true);
        case 10:
            db.execSQL("ALTER TABLE 'INITPERSONAL_DB' ADD 'HEIGHT' REAL;");
        case 11:
             // The OVARIANRESERVE_DB and THYROID_DB tables set up here are altered in case 12, so
             // this step must stay ahead of those ALTERs.
             RestReportDao.createTableIfAbsent(db, true);
             OvarianReserveDao.createTableIfAbsent(db, true);
             SemenDao.createTableIfAbsent(db, true);
             ThyroidDao.createTableIfAbsent(db, true);
             
             // Nullable columns need no default; existing rows read NULL in each new column.
             db.execSQL("ALTER TABLE 'HORMONE_DB' ADD 'IS_NEW' INTEGER;");
             db.execSQL("ALTER TABLE 'HORMONE_DB' ADD 'NAME' TEXT;");
             db.execSQL("ALTER TABLE 'HORMONE_DB' ADD 'GENDER' INTEGER;");
             db.execSQL("ALTER TABLE 'HORMONE_DB' ADD 'AGE' INTEGER;");
             db.execSQL("ALTER TABLE 'HORMONE_DB' ADD 'REPORT_URL' TEXT;");
             db.execSQL("ALTER TABLE 'HORMONE_DB' ADD 'REMARKS' TEXT;");
             db.execSQL("ALTER TABLE 'HORMONE_DB' ADD 'ORIGINAL_REPORT' TEXT;");

             // SQLite accepts a NOT NULL column in ALTER TABLE ADD only with a non-null default,
             // so every existing row gets E2 = 0.
             db.execSQL("ALTER TABLE 'EARLYPREGNANCY_DB' ADD 'E2' REAL NOT NULL DEFAULT 0;");
             db.execSQL("ALTER TABLE 'EARLYPREGNANCY_DB' ADD 'E2_UNIT' TEXT;");
             db.execSQL("ALTER TABLE 'EARLYPREGNANCY_DB' ADD 'IS_NEW' INTEGER;");
             db.execSQL("ALTER TABLE 'EARLYPREGNANCY_DB' ADD 'NAME' TEXT;");
             db.execSQL("ALTER TABLE 'EARLYPREGNANCY_DB' ADD 'GENDER' INTEGER;");
             db.execSQL("ALTER TABLE 'EARLYPREGNANCY_DB' ADD 'AGE' INTEGER;");
             db.execSQL("ALTER TABLE 'EARLYPREGNANCY_DB' ADD 'REPORT_URL' TEXT;");
             db.execSQL("ALTER TABLE 'EARLYPREGNANCY_DB' ADD 'REMARKS' TEXT;");
             db.execSQL("ALTER TABLE 'EARLYPREGNANCY_DB' ADD 'ORIGINAL_REPORT' TEXT;");

             db.execSQL("ALTER TABLE 'INITPERSONAL_DB' ADD 'BIRTHDAY' TEXT;");
        case 12:
        	// A database stored at 12 enters here directly, so the tables this case alters must
        	// already exist from an earlier upgrade or from onCreate.
        	db.execSQL("ALTER TABLE 'OVARIANRESERVE_DB' ADD 'AMH_MIN_VALUE' TEXT;");
        	// Same SQLite rule as E2 in case 11: existing rows take the default 0.
        	db.execSQL("ALTER TABLE 'OVARIANRESERVE_DB' ADD 'AMH_MAX_VALUE' REAL NOT NULL DEFAULT 0;");
        	db.execSQL("ALTER TABLE 'OVARIANRESERVE_DB' ADD 'AMH_SUGGESTION' TEXT;");
        	
        	
        	db.execSQL("ALTER TABLE 'HORMONE_DB' ADD 'FSH_RANGE' TEXT;");
        	db.execSQL("ALTER TABLE 'HORMONE_DB' ADD 'FSH_SUGGESTION' TEXT;");
        	db.execSQL("ALTER TABLE 'HORMONE_DB' ADD 'LH_RANGE' TEXT;");
        	db.execSQL("ALTER TABLE 'HORMONE_DB' ADD 'LH_SUGGESTION' TEXT;");
        	db.execSQL("ALTER TABLE 'HORMONE_DB' ADD 'E2_RANGE' TEXT;");
        	db.execSQL("ALTER TABLE 'HORMONE_DB' ADD 'E2_SUGGESTION' TEXT;");
        	db.execSQL("ALTER TABLE 'HORMONE_DB' ADD 'PROG_RANGE' TEXT;");
        	db.execSQL("ALTER TABLE 'HORMONE_DB' ADD 'PROG_SUGGESTION' TEXT;");
        	db.execSQL("ALTER TABLE 'HORMONE_DB' ADD 'TESTOSTERONE_RANGE' TEXT;");
        	db.execSQL("ALTER TABLE 'HORMONE_DB' ADD 'TESTOSTERONE_SUGGESTION' TEXT;");
        	db.execSQL("ALTER TABLE 'HORMONE_DB' ADD 'PRL_RANGE' TEXT;");
        	db.execSQL("ALTER TABLE 'HORMONE_DB' ADD 'PRL_SUGGESTION' TEXT;");
        	
        	db.execSQL("ALTER TABLE 'EARLYPREGNANCY_DB' ADD 'HCG_RANGE' TEXT;");
        	db.execSQL("ALTER TABLE 'EARLYPREGNANCY_DB' ADD 'HCG_SUGGESTION' TEXT;");
        	db.execSQL("ALTER TABLE 'EARLYPREGNANCY_DB' ADD 'PROG_RANGE' TEXT;");
        	db.execSQL("ALTER TABLE 'EARLYPREGNANCY_DB' ADD 'PROG_SUGGESTION' TEXT;");
        	db.execSQL("ALTER TABLE 'EARLYPREGNANCY_DB' ADD 'E2_RANGE' TEXT;");
        	db.execSQL("ALTER TABLE 'EARLYPREGNANCY_DB' ADD 'E2_SUGGESTION' TEXT;");
        	
        	db.execSQL("ALTER TABLE 'THYROID_DB' ADD 'TT3_SUGGESTION' TEXT;");
        	db.execSQL("ALTER TABLE 'THYROID_DB' ADD 'TT4_SUGGESTION' TEXT;");
        	db.execSQL("ALTER TABLE 'THYROID_DB' ADD 'TSH_SUGGESTION' TEXT;");
        	db.execSQL("ALTER TABLE 'THYROID_DB' ADD 'FT3_SUGGESTION' TEXT;");
        	db.execSQL("ALTER TABLE 'THYROID_DB' ADD 'FT4_SUGGESTION' TEXT;");
        	db.execSQL("ALTER TABLE 'THYROID_DB' ADD 'TPO_AB_SUGGESTION' TEXT;");
        	// After this step the tables match version 13. A later schema change belongs in a new
        	// case below this one, with the version raised in both the DaoMaster constructor and
        	// SchemaOpenHelper.
        	db.execSQL("ALTER TABLE 'THYROID_DB' ADD 'TG_AB_SUGGESTION' TEXT;");
        }
    }
}
}
