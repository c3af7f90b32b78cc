/*
 * Drives DialogUtil's prompts inside a Robolectric FragmentActivity and follows each through to
 * the activity its right button starts. Every test starts with the RecordDbManager and
 * PregnancyStageManager singletons cleared, and reads and writes the SharedPreferences file the
 * app uses, so stored counters, times and records decide whether a dialog appears. Dialogs are
 * found by fragment tag after pending fragment transactions run. A tap is followed by idling the
 * main looper so posted work finishes before the started intent is read.
 */
package com.evnotra.Pregnant1.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.NotifyPermissionGuideActivity;
import com.evnotra.Pregnant1.activity.PersonActivity;
import com.evnotra.Pregnant1.db.InitPersonal;
import com.evnotra.Pregnant1.db.RecordDbManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
    private static final int DAY = 86400;
    private FragmentActivity activity;
    private SharedPreferencesUtil prefs;

    @Before
    public void setUp() {
        // a new process: no records or stage kept from an earlier one
        ReflectionHelpers.setStaticField(RecordDbManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PregnancyStageManager.class, "instance", null);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        prefs = new SharedPreferencesUtil(activity);
    }

    /**
     * Dialog show() commits its fragment transaction asynchronously; running pending transactions
     * first lets the tag lookup find it.
     */
    private DialogFragment shown(String tag) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Clicks a button in the dialog's view, runs posted main-thread work, and returns the next
     * intent the activity started, or null when none was.
     */
    private Intent tap(DialogFragment dialog, int button) {
        dialog.getView().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aPagesPayActionOffersTheUpdateAndItsButtonOpensTheDownload() {
        // A stored remote config whose mjupdate block has show1 set, a download address url_a and
        // the message text wenan.
        activity.getSharedPreferences(SharedPreferencesUtil.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("config_json", "{\"error_code\":0,\"data\":{\"mjupdate\":{\"show1\":1,\"url_a\":\"http://dl.example/app.apk\",\"wenan\":\"新版本\"}}}")
                .commit();
        // Drops the cached config so the app reads the one just written.
        CrazyApplication.getInstance().clearCrazyConfig();
        UrlOverrideHelper.create(activity, new WebView(activity), "x").shouldOverrideUrl("fkzr://{\"type\":\"goToUnifiedPay\"}");

        DialogFragment update = shown("updateToCrazy");
        assertEquals("新版本", ((TextView) update.getView().findViewById(R.id.tv_message)).getText().toString());
        // The right button opens url_a with ACTION_VIEW.
        Intent download = tap(update, R.id.btn_right);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://dl.example/app.apk", download.getDataString());
    }

    @Test
    public void theNotificationTipShowsWhileNotificationsAreOffAtItsIntervals() {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications start enabled under Robolectric, so no tip is shown and the call returns
        // false.
        assertFalse(DialogUtil.showNotifyPermissionDialog(activity, 1, false));
        shadowOf(nm).setNotificationsEnabled(false);

        assertTrue(DialogUtil.showNotifyPermissionDialog(activity, 1, false));
        DialogFragment tip = shown("NotificationDialog");
        // The expected message is the HTML string resource rendered to plain text.
        assertEquals(android.text.Html.fromHtml(activity.getString(R.string.enable_notification_dialog_bbs)).toString(),
                ((TextView) tip.getView().findViewById(R.id.tv_message)).getText().toString());
        assertEquals(NotifyPermissionGuideActivity.class.getName(), tap(tip, R.id.btn_right).getComponent().getClassName());
        // Shown once a day at most, each kind counted on its own.
        assertFalse(DialogUtil.showNotifyPermissionDialog(activity, 1, false));
        assertTrue(DialogUtil.showNotifyPermissionDialog(activity, 3, false));

        // The last time is read in China time and today in the device's zone: a day either way.
        int now = DateUtils.getNowTimestamp();
        // With the last argument true, the count and last time come from setHomeNotifyDialogInfo:
        // a second showing, the last one two days ago.
        prefs.setHomeNotifyDialogInfo(2, now - 2 * DAY);
        assertTrue(DialogUtil.showNotifyPermissionDialog(activity, 2, true));
        // Showing raises the stored count at index 0 from 2 to 3.
        assertEquals(3, prefs.getHomeNotifyDialogInfo()[0]);
        // From the third time on, a week apart.
        prefs.setHomeNotifyDialogInfo(3, now - 6 * DAY);
        // Six days is short of the weekly gap, while eight days passes it.
        assertFalse(DialogUtil.showNotifyPermissionDialog(activity, 2, true));
        prefs.setHomeNotifyDialogInfo(3, now - 8 * DAY);
        assertTrue(DialogUtil.showNotifyPermissionDialog(activity, 2, true));
    }

    @Test
    public void theSwitchStageTipShowsOncePerPeriodOutsidePregnancy() {
        InitPersonal personal = new InitPersonal();
        // The last period started three days ago in a 28-day cycle; updatePoMenses recomputes the
        // cycle state from the saved record.
        personal.setLastday(DateUtils.toDateInt(DateUtils.getToday().minusDays(3)));
        personal.setDays(28);
        RecordDbManager.getInstance(activity).saveInitPersonal(personal);
        CrazyApplication.getInstance().updatePoMenses();

        assertTrue(DialogUtil.showModifyStatusDialog(activity, prefs, "基础体温V2plus"));
        Intent person = tap(shown("ModifyPrenacyStatusDialogFragment"), R.id.btn_right);
        assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
        // PersonActivity learns through the isFromModifyDialog extra that it was opened from this
        // dialog.
        assertTrue(person.getBooleanExtra("isFromModifyDialog", false));
        // A second request in the same period is refused.
        assertFalse(DialogUtil.showModifyStatusDialog(activity, prefs, "基础体温V2plus"));

        // A new period brings it back.
        personal.setLastday(DateUtils.toDateInt(DateUtils.getToday().minusDays(1)));
        // The record already exists, so it is updated rather than saved again.
        RecordDbManager.getInstance(activity).updateInitPersonal(personal);
        CrazyApplication.getInstance().updatePoMenses();
        assertTrue(DialogUtil.showModifyStatusDialog(activity, prefs, "基础体温V2plus"));
    }
}
