/*
 * Checks the reminder settings screen against the preferences it saves and the alarms it sets. The
 * alarms are read from Robolectric's AlarmManager shadow as the request codes of their
 * PendingIntents. setUp starts the app without the server's personal record and signs in a new
 * uid. It then saves a 28-day cycle locally and has the application recompute from it, so the
 * date-bound reminders have dates to use. The tests reach the screen by way of the main screen and
 * the temperature chart, open it on its own, or only start the main screen to see which alarms it
 * sets from the saved switches.
 */
package com.evnotra.Pregnant1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.evnotra.Pregnant1.AppInitializer;
import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.db.InitPersonal;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest {

    /**
     * Incremented before each sign-in, so each sign-in in a run uses a uid one higher than the one
     * before.
     */
    private static int uid = 24000;
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferencesUtil prefs;

    @Before
    public void setUp() throws Exception {
        // Removes init_personal from the seeded home response before the app's start-up init
        // requests it, leaving the cycle saved below as the only one.
        TestHost.runApp().store.seed.getAsJsonObject("home").remove("init_personal");
        AppInitializer.getInstance().init(app);
        // Runs the tasks that init posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        prefs = new SharedPreferencesUtil(app);
        prefs.saveUser(User.fromJson(new JSONObject("{\"uid\":" + (++uid)
                + ",\"username\":\"好孕妈妈\",\"access_token\":\"seeded-account-2\",\"role\":1}")));
        // period began 13 days ago, 28-day cycle: today is in the test-strip and the B-scan window
        InitPersonal personal = new InitPersonal();
        personal.setLastday(DateUtils.toDateInt(DateUtils.getToday().minusDays(13)));
        personal.setDays(28);
        // updatePoMenses is called only after this save, so it works from this cycle.
        RecordDbManager.getInstance(app).saveInitPersonal(personal);
        ((CrazyApplication) app).updatePoMenses();
    }

    /** The task ids of the alarms set now. */
    private Set<Integer> alarms() {
        // The TreeSet sorts and de-duplicates the codes, so toString gives an ascending list
        // whatever order the alarms were set in.
        Set<Integer> ids = new TreeSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // The request code of each alarm's PendingIntent is the id the assertions compare.
            ids.add(shadowOf(alarm.operation).getRequestCode());
        }
        return ids;
    }

    @Test
    public void theSettingsFromTheTemperatureChartSaveEachSwitchAndSetOrCancelItsAlarm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ctv_temp).performClick();
        TemperatureChartActivity chart = Robolectric.buildActivity(TemperatureChartActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        chart.findViewById(R.id.btn_remind).performClick();
        // Each screen is built from the intent the previous one started, so the remind screen gets
        // the extras the chart passes.
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class, shadowOf(chart).getNextStartedActivity()).setup().get();

        ((EditText) remind.findViewById(R.id.et_temperature_time)).setText("07:30");
        // The time is typed before the box is ticked, so the switch turns on with a valid time in
        // place.
        remind.findViewById(R.id.cb_temperature).performClick();
        remind.findViewById(R.id.cb_temperature_repeat).performClick();
        remind.findViewById(R.id.cb_sign_in).performClick();
        // a time that is none or out of range is not taken: no alarm is set
        ((EditText) remind.findViewById(R.id.et_dipstick_time)).setText("7点");
        remind.findViewById(R.id.cb_dipstick).performClick();
        ((EditText) remind.findViewById(R.id.et_bscan_time)).setText("24:00");
        remind.findViewById(R.id.cb_bscan).performClick();
        // Only the three switches with valid times are saved as on. Dipstick and B-scan stay off
        // because "7点" and "24:00" were refused.
        assertTrue(prefs.isTemperatureRemindOn() && prefs.isTemperatureRepeatAlarmOn() && prefs.isSignInReminderEnabled());
        assertEquals("07:30", prefs.getTemperatureRemindTime());
        assertFalse(prefs.isDipstickRemindOn() || prefs.isBscanReminderEnabled());
        // These are the exact request codes after these switches are set; none are added for the
        // two refused times.
        assertEquals("[12003, 12016, 12017, 12018, 12019, 12020, 13033]", alarms().toString());

        // Unticking repeat and sign-in cancels their alarms, so only two codes remain and the
        // sign-in preference is off.
        remind.findViewById(R.id.cb_temperature_repeat).performClick();
        remind.findViewById(R.id.cb_sign_in).performClick();
        assertFalse(prefs.isSignInReminderEnabled());
        assertEquals("[12003, 12020]", alarms().toString());
    }

    @Test
    public void openingTheAppSchedulesTheRemindersSwitchedOn() {
        // All four switches and all seven weekdays are saved before any screen runs.
        prefs.setTemperatureRemind(true, "07:00");
        prefs.setDipstickRemind(true, "08:00");
        prefs.setBscanRemind(true, "09:00");
        prefs.setSignInReminderEnabled(true);
        prefs.setRepeatWeekDays("1234567");
        // Starting the main screen alone sets these alarms from the saved preferences, with no
        // visit to the remind screen.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("[12003, 12004, 12005, 12020, 12100, 13033]", alarms().toString());
    }

    @Test
    public void aTimeTypedKeyByKeyIsTakenOnlyWhenComplete() {
        // Built without an intent, unlike the first test.
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
        remind.findViewById(R.id.cb_temperature).performClick();
        EditText time = remind.findViewById(R.id.et_temperature_time);
        // Each partial text fires the field's change handling. None of them is a complete time, so
        // the saved time stays empty and no 12003 alarm is set; the typed text is the assertion
        // message, so a failure names the prefix that failed.
        for (String typed : new String[]{"0", "07", "07:", "07:3"}) {
            time.setText(typed);
            assertEquals(typed, "", prefs.getTemperatureRemindTime());
            assertFalse(alarms().contains(12003));
        }
        // Only the complete "07:30" is saved, and saving it also sets the alarm.
        time.setText("07:30");
        assertEquals("07:30", prefs.getTemperatureRemindTime());
        assertTrue(alarms().contains(12003));
        // a later start reschedules it
        Robolectric.buildActivity(MainActivity.class).setup();
    }
}
