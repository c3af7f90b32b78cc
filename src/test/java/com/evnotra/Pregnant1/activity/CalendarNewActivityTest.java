/*
 * Tests the calendar day screen against a seeded day. setUp runs the app, fetches the remote
 * config and signs in a fresh uid. It stores a period start two days ago and today as a bleeding
 * day with symptoms, the night flag and a remark, plus one intercourse at 21:00, then calls
 * updatePoMenses. One test reads the widgets and checks that symptom ticks are saved; the other
 * records a pregnancy and checks the upload, the stored row and the stage.
 */
package com.evnotra.Pregnant1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.AppInitializer;
import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.db.Calendar;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.db.Sex;
import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.PregnancyStageManager;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.server.StandInServer;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarNewActivityTest {

    /**
     * The same token signs in every test's user and keys the server's stored records read below.
     */
    private static final String TOKEN = "seeded-account-2";
    /**
     * Static so that it keeps rising across tests in one JVM: ++uid gives 21001, then 21002, and
     * so on.
     */
    private static int uid = 21000;

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private RecordDbManager db;
    private int today;

    @Before
    public void setUp() throws Exception {
        server = TestHost.runApp();
        // The remote config the app fetches at start.
        AppInitializer.getInstance().init(app);
        // Delivers the config answer posted to the main looper before the user is saved.
        shadowOf(Looper.getMainLooper()).idle();
        // A new uid per test opens a new record database.
        new SharedPreferencesUtil(app).saveUser(User.fromJson(new JSONObject("{\"uid\":" + (++uid)
                + ",\"username\":\"好孕妈妈\",\"access_token\":\"" + TOKEN + "\",\"role\":1}")));
        db = RecordDbManager.getInstance(app);
        today = DateUtils.getDayStartSecondsOf(DateUtils.today());

        // The period began two days ago and is still bleeding today.
        Calendar start = new Calendar(DateUtils.getDayStartSecondsOf(DateUtils.today().minusDays(2)));
        start.setPeriodStart(1);
        start.setStatus(2);
        db.updateCalendarAndMark(start);
        Calendar day = new Calendar(today);
        day.setStatus(2);
        // Symptoms are stored as a comma-separated code list.
        day.setZhengzhuang("1,3");
        day.setNight(1);
        day.setRemarks("腰有点酸");
        db.updateCalendarAndMark(day);
        Sex sex = new Sex();
        // 21:00 today, shown below as the row's leading "21:00".
        sex.setDate(DateUtils.toEpochSeconds(DateUtils.atHour(DateUtils.today(), 21)));
        sex.setPost(Sex.POST_CJS);
        sex.setPlace(0);
        db.insertSex(sex);
        ((CrazyApplication) app).updatePoMenses();
    }

    private CalendarNewActivity openToday() {
        CalendarNewActivity activity = Robolectric.buildActivity(CalendarNewActivity.class).setup().get();
        // Lets the screen's posted loading finish before its widgets are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsTheStoredDayThroughItsAdaptersAndSavesASymptomTick() {
        CalendarNewActivity activity = openToday();

        String header = ((TextView) activity.findViewById(R.id.tv_calendar_day)).getText().toString();
        // The header is the date, two spaces, the cycle day, two spaces and the phase.
        assertEquals(DateUtils.formatYmdOf(DateUtils.today()) + "  周期第3天  月经期", header);
        // symptoms 1 and 3, and the night flag's code 12
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_ystt)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_tt)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.cb_smbz)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_fr)).isChecked());
        // one intercourse row and its divider; the note shows its pen mark only
        LinearLayout sexRows = (LinearLayout) activity.findViewById(R.id.ll_sex);
        assertEquals(2, sexRows.getChildCount());
        assertEquals("21:00  传教士  家里卧室", ((TextView) sexRows.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_note_pen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_note_img).getVisibility());
        assertFalse(((Switch) activity.findViewById(R.id.cb_prent)).isChecked());

        // Ticking cb_fr and unticking cb_tt turns "1,3" into "1,2", so cb_fr stands for code 2 and
        // cb_tt for code 3. Each tick is written to the database at once, with sync status 0.
        activity.findViewById(R.id.cb_fr).performClick();
        activity.findViewById(R.id.cb_tt).performClick();
        Calendar stored = db.getCalendarForDate(today);
        assertEquals("1,2", stored.getZhengzhuang());
        assertEquals(0, stored.getSync_status());
    }

    @Test
    public void recordingPregnancyUploadsTheDayAndSavesItOnceTheServerTookIt() {
        CalendarNewActivity activity = openToday();

        // Switching pregnancy on sends the day to the server; idling delivers the answer and the
        // pregnancy broadcast.
        activity.findViewById(R.id.cb_prent).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The server keeps records per token and kind, here "menses", keyed by "d" plus the
        // day-start seconds.
        JsonObject uploaded = server.store.records(TOKEN, "menses").get("d" + today);
        assertNotNull(uploaded);
        assertEquals(1, uploaded.get("pregnancy").getAsInt());
        assertEquals(1, db.getCalendarForDate(today).getPregnancy());
        // The stage manager sees the pregnancy from today, the same day the header reads below.
        assertTrue(PregnancyStageManager.getInstance().isPregnant(today));
        // The open day reads itself again on the pregnancy broadcast, as a newly opened one reads it.
        String header = ((TextView) activity.findViewById(R.id.tv_calendar_day)).getText().toString();
        assertTrue(header, header.contains("孕0周"));
        // The header refreshed by the broadcast must match the header of a newly opened screen.
        assertEquals(((TextView) openToday().findViewById(R.id.tv_calendar_day)).getText().toString(), header);
    }
}
