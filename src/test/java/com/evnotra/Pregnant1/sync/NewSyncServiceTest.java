/*
 * Runs the sync IntentService against the test server and checks pushing local records, pulling
 * them into a new database, merging two phones' edits, B-scan picture uploads and page sizes. The
 * uid picks the local database while the access token picks the server account, so two uids with
 * one token act as two phones of one account. sync() schedules the sync alarm and takes the Intent
 * saved in its PendingIntent. It then calls onHandleIntent directly, so each sync runs on the test
 * thread and has finished when sync() returns.
 */
package com.evnotra.Pregnant1.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;

import com.evnotra.Pregnant1.AppInitializer;
import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.db.Bscan;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.db.Sex;
import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.utils.Constant;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.ReminderAlarmUtil;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.server.StandInServer;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class NewSyncServiceTest {
    private StandInServer server;
    private Context app;
    private int day;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        app = RuntimeEnvironment.getApplication();
        // Start of the day three days back, so records at day plus up to one day lie in the past.
        day = DateUtils.getDayStartSeconds(DateUtils.getNowTimestamp()) - 3 * 86400;
    }

    /** Signs in on a phone: each uid has its own database, the token names the account. */
    private RecordDbManager signIn(int uid, String token) {
        User user = new User();
        user.uid = uid;
        user.access_token = token;
        new SharedPreferencesUtil(app).saveUser(user);
        return RecordDbManager.getInstance(app);
    }

    private void sync() {
        ReminderAlarmUtil.setSyncAlarm(app, Constant.SYNC_TIME_RUNNING);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The intent the alarm would broadcast, so the service gets the same action and extras as
        // in the app.
        Intent intent = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        // Calling onHandleIntent directly instead of starting the service keeps the work
        // synchronous.
        Robolectric.buildIntentService(NewSyncService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void localRecordsArePushedGetServerIdsAndAFreshDatabasePullsThemBack() {
        RecordDbManager db = signIn(51, "token-d2");
        db.insertSex(new Sex(day + 3600));
        db.saveTemperature(day, 36.55);
        sync();

        Sex pushed = db.getSexRecords().get(0);
        // After the push the record has status 1, a server sid above 0 and a non-empty rid.
        assertEquals(1, pushed.getSync_status());
        assertTrue(pushed.getSid() > 0);
        assertFalse(TextUtils.isEmpty(pushed.getRid()));
        assertEquals(1, db.getTemperatureForDate(day).getSync_status());

        // Same token, new uid: an empty database on the same account.
        db = signIn(52, "token-d2");
        assertTrue(db.getSexRecords().isEmpty());
        sync();
        Sex pulled = db.getSexRecords().get(0);
        // The pulled record keeps the rid of the pushed one, which ties the two copies together.
        assertEquals(pushed.getRid(), pulled.getRid());
        assertEquals(day + 3600, pulled.getDate());
        assertEquals(36.55, db.getTemperatureValue(day), 0.001);
    }

    @Test
    public void anotherPhonesChangesMergeByIdAndByDate() {
        RecordDbManager a = signIn(61, "token-merge");
        a.insertSex(new Sex(day + 60));
        a.insertSex(new Sex(day + 120));
        a.saveTemperature(day, 36.5);
        sync();

        RecordDbManager b = signIn(62, "token-merge");
        sync();
        List<Sex> onB = b.getSexRecords();
        assertEquals(2, onB.size());
        // On phone B one record is marked deleted, the other changed and marked, and the day's
        // temperature overwritten.
        b.markSexDeleted(onB.get(0).getId());
        Sex changed = onB.get(1);
        changed.setPlace(3);
        b.updateSexAndMark(changed);
        b.saveTemperature(day, 37.1);
        sync();

        // Signing in as 61 again reopens phone A's database.
        a = signIn(61, "token-merge");
        sync();
        List<Sex> onA = a.getSexRecords();
        // The deletion and the place change reach A through the records' ids; the temperature, one
        // per day, is replaced by its date.
        assertEquals(1, onA.size());
        assertEquals(day + 120, onA.get(0).getDate());
        assertEquals(3, onA.get(0).getPlace());
        assertEquals(37.1, a.getTemperatureValue(day), 0.001);
    }

    @Test
    public void bscansWhosePicturesFailToUploadStayForTheNextSync() throws Exception {
        RecordDbManager db = signIn(81, "token-bscan");
        File photo = new File(app.getCacheDir(), "bscan.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        for (int i = 0; i < 2; i++) {
            Bscan bscan = new Bscan();
            bscan.setDate(day + i * 86400);
            bscan.setLocation(photo.getAbsolutePath());
            db.updateBscanAndMark(bscan);
        }
        // A config without the B-scan upload entry: no picture can be uploaded. The start's config
        // request is let finish first, or its answer could land during the sync.
        while (((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // An empty config string together with clearing the in-memory config leaves no upload
        // entry.
        new SharedPreferencesUtil(app).setConfigJson("");
        ((CrazyApplication) app).clearCrazyConfig();
        sync();
        // Both B-scans stay local and the server's "bchao" records stay empty.
        assertEquals(2, db.getBscans().size());
        assertTrue(server.store.records("token-bscan", "bchao").isEmpty());

        // With the server's config the next sync uploads both pictures and pushes both records.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppInitializer.getInstance().init((CrazyApplication) app);
        shadowOf(Looper.getMainLooper()).idle();
        sync();
        for (Bscan bscan : db.getBscans()) {
            assertEquals(1, bscan.getSync_status());
            // The URL is the assertion message, shown if it does not start with the server's
            // "/files/" path.
            assertTrue(bscan.getPicurl(), bscan.getPicurl().startsWith(ApiUrls.BASE_URL + "/files/"));
        }
        assertEquals(2, server.store.records("token-bscan", "bchao").size());
    }

    @Test
    public void recordsArePushedInPagesOf20WithOneRequestForNewIds() {
        RecordDbManager db = signIn(71, "token-pages");
        // 45 records one second apart, more than two pages.
        for (int i = 0; i < 45; i++) {
            db.insertSex(new Sex(day + i));
        }
        sync();
        List<Integer> pages = new ArrayList<>();
        for (StandInServer.Request r : server.requests(ApiUrls.SYNC)) {
            if ("POST".equals(r.method) && "token-pages".equals(r.query("access_token"))) {
                // Each POST to ApiUrls.SYNC for this token carries a JSON array in "param"; its
                // size is the page size.
                pages.add(JsonParser.parseString(r.form.get("param")).getAsJsonArray().size());
            }
        }
        // 45 records split as 20 + 20 + 5.
        assertEquals("[20, 20, 5]", pages.toString());
        List<StandInServer.Request> idRequests = new ArrayList<>();
        for (StandInServer.Request r : server.requests(ApiUrls.newIds)) {
            if ("token-pages".equals(r.query("access_token"))) {
                idRequests.add(r);
            }
        }
        assertEquals(1, idRequests.size());
        // A single newIds request with limit 45 fetches ids for every record at once, not one per
        // page.
        assertEquals("45", idRequests.get(0).query("limit"));
        for (Sex sex : db.getSexRecords()) {
            assertEquals(1, sex.getSync_status());
        }
    }
}
