/*
 * Tests the basal temperature chart screen: entering a reading through its input dialog and record
 * panel menu, switching between ℃ and ℉, the range check, scrolling back over stored days, and the
 * tip popup about the current cycle. setUp starts the server, runs the app initializer for its
 * remote config and signs in. signIn also refreshes the record database and today's start in
 * seconds, which readings and cycle dates are keyed by. The helpers open the screen, let the chart
 * settle, type into the dialog and tap the panel menu, and each one runs the main looper so posted
 * work finishes before the asserts.
 */
package com.evnotra.Pregnant1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotra.Pregnant1.AppInitializer;
import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.db.InitPersonal;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.fragments.dialog.DialogInputFragment;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.Pregnant1.views.bbtchart.ScrollListenableHorizontalScrollView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TemperatureChartActivityTest {

    /**
     * Incremented before each sign-in, so each call to signIn uses a uid one higher than the one
     * before.
     */
    private static int uid = 23000;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both fields are set by signIn and must be read again after any new sign-in, as the second
     * chart test does.
     */
    private RecordDbManager db;
    private int today;

    @Before
    public void setUp() throws Exception {
        TestHost.runApp();
        // the remote config the app fetches at start
        AppInitializer.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        signIn();
    }

    /** A new uid opens a new record database. */
    private void signIn() throws Exception {
        new SharedPreferencesUtil(app).saveUser(User.fromJson(new JSONObject("{\"uid\":" + (++uid)
                + ",\"username\":\"好孕妈妈\",\"access_token\":\"seeded-account-2\",\"role\":1}")));
        db = RecordDbManager.getInstance(app);
        // Readings are keyed by this day start in seconds minus whole days of 86400 s.
        today = DateUtils.getDayStartSecondsOf(DateUtils.today());
    }

    private TemperatureChartActivity open() {
        TemperatureChartActivity activity = Robolectric.buildActivity(TemperatureChartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lets the chart snap its indicated day back under the indicator, as it does once a scroll stops. */
    private void settle(TemperatureChartActivity activity) {
        // Advancing one second runs the delayed tasks posted in that time, including the chart's
        // snap back under the indicator.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the smooth scroll moves on the frame a device would draw next
        activity.findViewById(R.id.hsv_chart).computeScroll();
        // Runs whatever computeScroll posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String record(TemperatureChartActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_record)).getText().toString();
    }

    /** Types {@code value} into the open input dialog and confirms it. */
    private void type(TemperatureChartActivity activity, String expectedInitial, String value) {
        DialogInputFragment dialog = (DialogInputFragment) activity.getSupportFragmentManager().findFragmentByTag("TemperatureDialog");
        EditText input = (EditText) dialog.getView().findViewById(R.id.et_input);
        // Checks the text the dialog was pre-filled with before replacing it, so the edit paths
        // also test the pre-fill.
        assertEquals(expectedInitial, input.getText().toString());
        input.setText(value);
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        settle(activity);
    }

    /** Taps an entry of the record panel's edit menu. */
    private void menu(TemperatureChartActivity activity, int entry) {
        activity.findViewById(R.id.ll_record_panel).performClick();
        // The menu is a PopupWindow opened by the panel click, so it is taken as the application's
        // latest popup.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        settle(activity);
    }

    @Test
    public void aTypedTemperatureIsStoredInCelsiusAndShownInTheChosenUnit() {
        TemperatureChartActivity activity = open();
        // With no reading for today, the panel shows its prompt.
        assertEquals("点击记录", record(activity));

        // With no reading yet, clicking the panel opens the input dialog directly rather than the
        // menu, and idling lets the dialog's view be created before type looks it up.
        activity.findViewById(R.id.ll_record_panel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, "", "36.7");
        // The reading is stored in ℃ exactly as typed.
        assertEquals(36.7, db.getTemperatureValue(today), 1e-9);
        assertEquals("36.70℃", record(activity));
        menu(activity, R.id.tv_pop_change);
        // 36.7 × 9 / 5 + 32 = 98.06, shown with two decimals.
        assertEquals("98.06℉", record(activity));
        // edited in ℉, stored in ℃
        menu(activity, R.id.tv_pop_edit);
        // The dialog is pre-filled in ℉. 99.5 ℉ becomes (99.5 − 32) × 5 / 9 = 37.5 ℃ when stored.
        type(activity, "98.06", "99.5");
        assertEquals(37.5, db.getTemperatureValue(today), 1e-9);
        assertEquals("99.50℉", record(activity));

        // 45 ℃ is out of the 31-42 range: refused
        menu(activity, R.id.tv_pop_change);
        // After switching back to ℃ the pre-fill is 37.50. 45 is refused with a toast, and the
        // stored 37.5 is left as it was.
        menu(activity, R.id.tv_pop_edit);
        type(activity, "37.50", "45");
        assertEquals("体温必须在31.0℃和42.0℃之间!", ShadowToast.getTextOfLatestToast());
        assertEquals(37.5, db.getTemperatureValue(today), 1e-9);
    }

    /** A cycle that began {@code daysAgo} days ago, one reading a day up to today: low, then {@code highDays} high. */
    private void cycleWithReadings(int daysAgo, int highDays) {
        InitPersonal personal = new InitPersonal();
        // The cycle starts daysAgo whole days before today's start, with a 28-day length.
        personal.setLastday(today - daysAgo * 86400);
        personal.setDays(28);
        db.saveInitPersonal(personal);
        ((CrazyApplication) app).updatePoMenses();
        // Goes from the oldest day to today. Days with day ≥ highDays get the low 36.3 and the
        // last highDays days get the high 36.9; for (8, 3), days 8 to 3 are six low days and days
        // 2 to 0 are three high ones.
        for (int day = daysAgo; day >= 0; day--) {
            db.saveTemperature(today - day * 86400, day >= highDays ? 36.3 : 36.9);
        }
    }

    private String tip() {
        // The tip appears after a delay, so one second is run first; its popup content is read as
        // a TextView.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((TextView) shadowOf(app).getLatestPopupWindow().getContentView()).getText().toString();
    }

    @Test
    public void theChartHoldsTheStoredDaysAndTheTipTellsTheRiseInTheCurrentCycle() throws Exception {
        // six low days, then three high ones
        cycleWithReadings(8, 3);
        TemperatureChartActivity activity = open();
        // Today's reading is one of the high days.
        assertEquals("36.90℃", record(activity));
        assertEquals("已高温3天", tip());

        // the chart's days, one step back each
        int step = app.getResources().getDisplayMetrics().widthPixels / 28;
        ScrollListenableHorizontalScrollView chart = (ScrollListenableHorizontalScrollView) activity.findViewById(R.id.hsv_chart);
        // One step back shows yesterday in the dot-date title, still a high 36.90 day.
        chart.scrollBy(-step, 0);
        assertEquals(DateUtils.formatDotDate(DateUtils.today().minusDays(1)),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("36.90℃", record(activity));
        // Two more steps reach day 3, the last low day.
        chart.scrollBy(-2 * step, 0);
        assertEquals("36.30℃", record(activity));
        View chartView = activity.findViewById(R.id.bbt_chartview);
        // Draws the chart into an off-screen bitmap of its own size, running its drawing code over
        // the stored readings.
        chartView.draw(new Canvas(Bitmap.createBitmap(chartView.getWidth(), chartView.getHeight(), Bitmap.Config.ARGB_8888)));

        // eighteen high days: may be pregnant, and the status dialog offers the switch
        signIn();
        // Days 23 to 18 are six low days, followed by eighteen high days up to today.
        cycleWithReadings(23, 18);
        activity = open();
        assertEquals("可能怀孕了", tip());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ModifyPrenacyStatusDialogFragment"));
    }

    @Test
    public void aScreenLeftBeforeItsTipShowsNoTip() {
        cycleWithReadings(8, 3);
        // Back is pressed before the one-second delay ends, and no popup is ever made.
        open().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app).getLatestPopupWindow());
    }
}
