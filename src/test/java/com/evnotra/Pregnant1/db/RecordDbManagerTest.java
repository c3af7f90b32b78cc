/*
 * Robolectric tests of RecordDbManager's per-user record store. open() saves a user with the given
 * uid in shared preferences and fetches the manager, whose database is named after that uid. The
 * first test writes one record of each kind and reads each back. It then shows that a second user
 * starts empty and that reopening the first restores his data. The second test writes a version-1
 * database by hand, opens it so the upgrade runs, and compares its columns with a freshly created
 * database.
 */
package com.evnotra.Pregnant1.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordDbManagerTest {

    /**
     * The date of three days before today. Records below add offsets in seconds to it, 86400 to a
     * day.
     */
    private static final int DAY = DateUtils.toDateInt(DateUtils.today().minusDays(3));

    private static RecordDbManager open(int uid) {
        Context ctx = RuntimeEnvironment.getApplication();
        User user = new User();
        user.uid = uid;
        new SharedPreferencesUtil(ctx).saveUser(user);
        return RecordDbManager.getInstance(ctx);
    }

    @Test
    public void storesAndQueriesEachRecordKindInTheUsersOwnDatabase() {
        RecordDbManager db = open(4101);
        // The database name follows the uid of the saved user.
        assertEquals("uid4101", db.getDbName());

        Calendar cal = db.getCalendarForDate(DAY);
        cal.setPeriodStart(1);
        cal.setPeriod(1);
        db.updateCalendarAndMark(cal);
        db.saveTemperature(DAY + 3600, 36.55);
        Ovulation ov = new Ovulation();
        ov.setDate(DAY + 600);
        ov.setImage("http://img/lh.jpg");
        ov.setLh(25);
        db.insertOvulation(ov);
        Ovulation noPhoto = new Ovulation();
        noPhoto.setDate(DAY + 700);
        // A second ovulation row on the same day, without photo or LH. The day query still returns
        // one row.
        db.insertOvulation(noPhoto);
        db.insertSex(new Sex(null, DAY + 7200, 0, 0, 0, 1, 3, Sex.LIKE_YES, null, 0, 2));
        TestKit kit = new TestKit();
        kit.setDate(DAY + 60);
        kit.setLocation("/sdcard/kit.jpg");
        db.insertTestKit(kit);
        Todo todo = new Todo(null, 0, 0, 0, Todo.TYPE_ERERY, "v", "drink", "08:30", 0, 0, "r1");
        db.insertTodo(todo);
        Bscan bscan = new Bscan();
        bscan.setDate(DAY + 30);
        db.updateBscanAndMark(bscan);
        InitPersonal init = new InitPersonal();
        init.setDays(28);
        init.setLastday(DAY);
        db.saveInitPersonal(init);
        Pregnancy pregnancy = new Pregnancy();
        pregnancy.setDate(DAY);
        pregnancy.setDue_date_final(DAY + 200 * 86400);
        db.insertPregnancy(pregnancy);
        Semen semen = new Semen();
        semen.setDate(DAY);
        semen.setVol(3f);
        semen.setRid("s1");
        db.updateSemens(new ArrayList<Semen>(Arrays.asList(semen)));
        Thyroid thyroid = new Thyroid();
        thyroid.setTsh(2.5f);
        thyroid.setIs_new(1);
        db.updateThyroidAndMark(thyroid);
        OvarianReserve amh = new OvarianReserve();
        amh.setAmh(3.1f);
        amh.setAmh_minValue("2");
        db.updateOvarianReserveAndMark(amh);
        db.updateHormoneAndMark(new Hormone());
        EarlyPregnancy early = new EarlyPregnancy();
        early.setValue(120f);
        early.setE2(300f);
        db.updateEarlyPregnancyAndMark(early);
        RestReport rest = new RestReport();
        rest.setReport_image("[]");
        db.updateRestReportAndMark(rest);
        db.saveDraftPost(new DraftPost());
        OpenIMRelation rel = new OpenIMRelation();
        rel.setUserid("im1");
        rel.setDateline(DateUtils.getDayStartSecondsOf(DateUtils.now()));
        rel.setUnreadCount(2);
        db.saveOpenIMRelation(rel, true);

        assertTrue(db.hasCalendarInRange(DAY, DAY));
        assertEquals(1, db.getCalendarsInRange(DAY - 86400, DAY).size());
        assertEquals(36.55, db.getTemperatureValue(DAY), 0.001);
        assertEquals(1, db.getOvulationsOnDate(DAY).size());
        // Asking at DAY + 5000, later that same day, returns the LH record written at DAY + 600.
        assertEquals(25, db.getLhRecords(DAY + 5000).get(0).getLh());
        assertEquals(2, db.getSexForDate(DAY).get(0).getPlace());
        assertEquals(1, db.getTestKitsOnDate(DAY).size());
        assertEquals("drink", db.getTodoByUid("r1").getTitle());
        assertEquals(1, db.getTodos().size());
        assertEquals(bscan.getId(), db.getBscan(DAY).getId());
        assertEquals(28, db.getFate().getDays());
        assertEquals(DAY + 200 * 86400, db.getBscanOnDate(DAY).getDue_date_final());
        assertEquals(3f, db.getSemenByUid("s1").getVol(), 0f);
        assertEquals(2.5f, db.getLatestThyroid().getTsh(), 0f);
        assertTrue(db.hasThyroidReport());
        assertEquals("2", db.getOvarianReserves().get(0).getAmh_minValue());
        assertEquals(1, db.getHormoneCount());
        assertEquals(300f, db.getEarlyPregnancies().get(0).getE2(), 0f);
        assertEquals(1, db.getRestReportCount());
        assertEquals(1, db.getDraftPostCount());
        assertEquals(2, db.getOpenIMRelation("im1").getUnreadCount());
        assertEquals(1, db.getOpenIMUnreadCount());

        // another user gets a database of his own; the first user's records come back with him
        RecordDbManager other = open(4102);
        assertEquals("uid4102", other.getDbName());
        // A user without records reads 0 for the temperature and null for getFate.
        assertEquals(0, other.getTemperatureValue(DAY), 0);
        assertNull(other.getFate());
        // Saving user 4101 again switches the manager back to his database and his earlier value.
        assertEquals(36.55, open(4101).getTemperatureValue(DAY), 0.001);
    }

    @Test
    public void anOldDatabaseUpgradedTo13KeepsItsRowsAndMatchesANewOne() {
        Context ctx = RuntimeEnvironment.getApplication();
        // a new user's database is created at 13; the old one is written beside it
        open(4202);
        // The path of user 4202's database gives its folder. The hand-made "uid4201" file is put
        // there, so open(4201) finds it.
        SQLiteDatabase created = RecordDbManager.getDaoMaster(ctx).getDatabase();
        File file = new File(new File(created.getPath()).getParentFile(), "uid4201");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // the schema of version 1: today's tables without the tables and columns the upgrade steps add
        List<String> later = Arrays.asList("TESTKIT_DB", "EARLYPREGNANCY_DB", "HORMONE_DB", "COMMONMESSAGE_DB",
                "DETAILMESSAGE_DB", "MESSAGE_DB", "QUOTE_DB", "OPENIMRELATION_DB", "PREGNANCY_DB", "RESTREPORT_DB",
                "OVARIANRESERVE_DB", "SEMEN_DB", "THYROID_DB");
        // Columns the upgrade steps add, as a regex alternation.
        String added = "LH|PLACE|ISBAIDAI|MOOD|BLOODVOLUME|FOLATE|PREENDREASON|PREENDMSG|MATE_FOLATE|IS_SMART|HEIGHT|BIRTHDAY";
        SQLiteDatabase now = SQLiteDatabase.create(null);
        // Creates the current tables in an in-memory database only to read their CREATE statements
        // from sqlite_master.
        DaoMaster.createAllTables(now, false);
        Cursor tables = now.rawQuery("SELECT name, sql FROM sqlite_master WHERE type = 'table' AND name LIKE '%_DB'", null);
        while (tables.moveToNext()) {
            if (!later.contains(tables.getString(0))) {
                // Strips each listed column from the statement, with its leading comma and type up
                // to the next comma or closing parenthesis. For example, `, "LH" INTEGER` is
                // removed.
                old.execSQL(tables.getString(1).replaceAll(",\\s*\"(" + added + ")\" [^,)]*", ""));
            }
        }
        tables.close();
        // LIKE is quoted because it is an SQL keyword. The row has no PLACE column, which the
        // upgrade adds later.
        old.execSQL("INSERT INTO SEX_DB (DATE, SYNC_STATUS, SYNC_TIME, ISDELETE, TYPE, POST, \"LIKE\", RID, SID)"
                + " VALUES (" + DAY + ", 1, 5, 0, 1, 2, 1, 'x1', 9)");
        old.execSQL("INSERT INTO INITPERSONAL_DB (LASTDAY, DAYS) VALUES (" + DAY + ", 30)");
        // Version 1 makes opening this file run every upgrade step from 1 to 13.
        old.setVersion(1);
        old.close();

        RecordDbManager db = open(4201);
        Sex sex = db.getSexByUid("x1");
        assertEquals(2, sex.getPost());
        // The column added by the upgrade reads 0 on the old row, while the old POST value 2
        // survives.
        assertEquals(0, sex.getPlace());
        assertEquals(30, db.getValidInitPersonal().getDays());
        Thyroid thyroid = new Thyroid();
        thyroid.setTsh_suggestion("ok");
        // THYROID_DB was left out of the version-1 schema, so this write works only if the upgrade
        // created it with the suggestion column.
        db.updateThyroidAndMark(thyroid);
        assertEquals("ok", db.getThyroids().get(0).getTsh_suggestion());
        // The upgraded database must have the same columns and types per table as the freshly
        // created one.
        assertEquals(columns(created), columns(RecordDbManager.getDaoMaster(ctx).getDatabase()));
    }

    /** Each table's columns with their types, by table name. */
    private static TreeMap<String, List<String>> columns(SQLiteDatabase db) {
        TreeMap<String, List<String>> tables = new TreeMap<>();
        Cursor t = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE '%_DB'", null);
        while (t.moveToNext()) {
            List<String> cols = new ArrayList<>();
            Cursor c = db.rawQuery("PRAGMA table_info(\"" + t.getString(0) + "\")", null);
            while (c.moveToNext()) {
                // In table_info, column 1 is the name and column 2 the type, giving entries such
                // as "DATE INTEGER".
                cols.add(c.getString(1) + " " + c.getString(2));
            }
            c.close();
            // Sorted so that column order, which differs after ALTER TABLE additions, does not
            // affect the comparison.
            Collections.sort(cols);
            tables.put(t.getString(0), cols);
        }
        t.close();
        return tables;
    }
}
