/*
 * Checks RecordDbManager's record rules inside a Robolectric application. It covers soft deletes
 * that keep rows and reset their sync status, the message centre's 100-row cap, and how day
 * queries differ from raw second windows. Each test gets the manager through open with its own
 * uid, so rows from one test don't show up in another's counts. Dates are whole seconds, so adding
 * 86400 moves a record one day on.
 */
package com.evnotra.Pregnant1.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordDbRulesTest {

    /**
     * Ten days back keeps every record in the past; the tests treat DAY as the first second of
     * that day, so DAY + 86399 is still the same day.
     */
    private static final int DAY = DateUtils.toDateInt(DateUtils.today().minusDays(10));

    /**
     * Stores a user holding only this uid before asking for the singleton, so the manager is
     * fetched while that uid is the saved user.
     */
    private static RecordDbManager open(int uid) {
        Context ctx = RuntimeEnvironment.getApplication();
        User user = new User();
        user.uid = uid;
        new SharedPreferencesUtil(ctx).saveUser(user);
        return RecordDbManager.getInstance(ctx);
    }

    @Test
    public void softDeletesKeepTheRowAndMarkItForSync() {
        RecordDbManager db = open(4301);
        Sex sex = new Sex(DAY + 100);
        // Starting at status 1 shows that marking the row deleted sets it back to 0.
        sex.setSync_status(1);
        db.insertSex(sex);
        assertTrue(db.markSexDeleted(sex.getId()));
        assertFalse(db.markSexDeleted(-1));
        // The marked row drops out of the normal list but still comes back as unsynced, with
        // isdelete 1.
        assertTrue(db.getSexRecords().isEmpty());
        Sex marked = db.getSexUnsynced().get(0);
        assertEquals(1, marked.getIsdelete());
        assertEquals(0, marked.getSync_status());

        db.saveTemperature(DAY, 36.4);
        // Any second inside the day finds the day's reading; the day before has none, so that
        // delete gives false.
        assertTrue(db.deleteTemperatureOnDate(DAY + 500));
        assertFalse(db.deleteTemperatureOnDate(DAY - 86400));
        assertEquals(0, db.getTemperatureValue(DAY), 0);
        assertEquals(1, db.getUnsyncedTemperatures().get(0).getIsdelete());

        // rows queued for upload (status 2) are cleared; rows still to send (0) and sent ones (1) stay
        Temperature queued = db.getTemperatureOrDefault(DAY);
        queued.setSync_status(2);
        db.updateTemperature(queued);
        db.saveTemperature(DAY + 86400, 36.7);
        Temperature sent = db.getTemperatureForDate(DAY + 2 * 86400);
        sent.setSync_status(1);
        db.updateTemperature(sent);
        // Three readings now exist, with sync status 2, 0 and 1; only the first is removed, which
        // leaves 2 in the range and 1 unsynced.
        db.markTemperaturesDeleted();
        assertEquals(2, db.getTemperaturesInRange(DAY - 86400, DAY + 2 * 86400).size());
        assertEquals(1, db.getUnsyncedTemperatures().size());

        Calendar cal = db.getCalendarForDate(DAY);
        cal.setSync_status(1);
        db.updateCalendar(cal);
        // A plain update with status 1 leaves the day out of getDeletedCalendars; only
        // updateCalendarAndMark puts it there.
        assertTrue(db.getDeletedCalendars().isEmpty());
        db.updateCalendarAndMark(cal);
        assertEquals(1, db.getDeletedCalendars().size());
    }

    @Test
    public void theMessageCentreKeepsTheNewest100() {
        RecordDbManager db = open(4401);
        List<CommonMessage> posts = new ArrayList<>();
        // 105 posts dated 1000 to 1104, plus one system message at 2000, make 106 rows, which is 6
        // over the cap.
        for (int i = 0; i < 105; i++) {
            CommonMessage m = new CommonMessage();
            m.type = "post";
            m.tid = i;
            m.dateline = 1000 + i;
            posts.add(m);
        }
        CommonMessage system = new CommonMessage();
        system.type = "system";
        system.dateline = 2000;
        posts.add(system);
        db.saveCommonMessages(posts);
        List<CommonMessage> kept = db.getCommonMessagesPage(1, 500);
        // Newest first: 2000, then 1104 down to 1006, which is 99 posts; page 2 of 20 starts at
        // index 20, whose dateline is 1105 - 20 = 1085.
        assertEquals(100, kept.size());
        assertEquals(2000, (int) kept.get(0).dateline);
        assertEquals(1006, (int) kept.get(99).dateline);
        assertEquals(1085, (int) db.getCommonMessagesPage(2, 20).get(0).dateline);

        List<DetailMessage> details = new ArrayList<>();
        for (int i = 0; i < 103; i++) {
            DetailMessage d = new DetailMessage();
            d.setSid(i);
            d.setDateline(3000 + i);
            d.message = new ArrayList<>();
            d.message.add(new Message());
            d.quote = new Quote();
            details.add(d);
        }
        // 103 details dated 3000 to 3102 are cut to the newest 100, so the last one kept is 3003;
        // each has one Message and one Quote, and the counts show these go with their detail.
        db.saveDetailMessages(system, details);
        List<DetailMessage> page = db.getDetailMessagesPage(system, 1, 500);
        assertEquals(100, page.size());
        assertEquals(3003, page.get(99).getDateline());
        DaoSession session = RecordDbManager.getDaoSession(null);
        assertEquals(100, session.getMessageDao().count());
        assertEquals(100, session.getQuoteDao().count());
    }

    @Test
    public void dayQueriesCoverTheWholeDayWhileRawWindowsStartAtTheGivenSecond() {
        RecordDbManager db = open(4501);
        for (int date : new int[]{DAY, DAY + 86399, DAY + 86400}) {
            db.insertSex(new Sex(date));
            Ovulation ov = new Ovulation();
            ov.setDate(date);
            ov.setImage("http://img/" + date);
            db.insertOvulation(ov);
        }
        // A day query at noon takes the whole day, which is DAY and DAY + 86399, but not the next
        // day.
        assertEquals(2, db.getSexForDate(DAY + 43200).size());
        assertEquals(3, db.getSexInRange(DAY, DAY + 86400).size());
        // The range above includes both ends, so all three match; starting one second after DAY
        // leaves out the row at DAY.
        assertEquals(2, db.getSexInRangeFrom(DAY + 1).size());
        assertEquals(2, db.getOvulationsInRange(DAY, DAY + 86399).size());
        assertEquals(2, db.getOvulationsOnDate(DAY).size());
        assertEquals(2, db.getLhRecords(DAY + 43200).size());

        db.saveTemperature(DAY + 43200, 36.5);
        db.saveTemperature(DAY + 86400 + 60, 36.6);
        // Both readings count although the first is before the start second and the second is
        // after the end, so temperature ranges take in the whole days they touch.
        assertEquals(2, db.getTemperaturesInRange(DAY + 80000, DAY + 86400).size());
        assertEquals(1, db.getTemperaturesInRange(DAY + 86400, DAY + 86400).size());
    }
}
