package com.evnotra.bury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.evnotra.Pregnant1.TestHost;
import com.evnotra.bury.core.PreferencesHelper;
import com.evnotra.bury.db.BzDBHelp;
import com.evnotra.bury.db.EventDao;
import com.evnotra.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * D4: pages and events go over AIDL to BzRemoteService, into its SQLite store, and once the app has been in
 * the background they are packed and uploaded, compressed, to the statistics host at the next session.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsUploadTest {

    @Test
    public void aPageLeftWithItsEventsReachesTheUploadHostAtTheNextSession() throws Exception {
        StandInServer server = TestHost.runApp();
        Application app = RuntimeEnvironment.getApplication();
        // A device with its storage mounted; the manifest grants WRITE_EXTERNAL_STORAGE.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(BzDBHelp.DATABASE_DIR).mkdirs();

        StatisticsAgent.onPageStart(app, "社区");
        shadowOf(Looper.getMainLooper()).idle();
        StatisticsAgent.onPageStart(app, "首页");
        StatisticsAgent.addEvent(app, "首页", "点击");
        StatisticsAgent.addEventData(app, "首页", "{\"id\":1}");
        StatisticsAgent.onPageStart(app, "诊所");

        // Without GET_TASKS the service counts the app as in the background: two seconds on, it packs
        // what it stored and clears the start date, so the next session start uploads the pack.
        await(() -> PreferencesHelper.getInstance(app).getAppStartDate() == 0);
        StatisticsAgent.onPageStart(app, "首页");
        await(() -> !server.store.appFlows.isEmpty());

        JsonObject upload = server.store.appFlows.get(0).getAsJsonObject();
        String left = null;
        for (JsonElement page : upload.getAsJsonObject("stat").getAsJsonArray("data")) {
            if (page.getAsJsonObject().get("category").getAsString().equals("首页")) {
                left = page.getAsJsonObject().get("events").getAsString();
            }
        }
        assertEquals(upload.toString(), "点击", left);
        assertEquals("{\"type\":\"首页\",\"data\":{\"id\":1}}", upload.getAsJsonArray("event").get(0).toString());
    }

    @Test
    public void eventsSavedOnceStorageIsMountedAreKeptThoughTheFirstSaveCameBefore() {
        TestHost.bindStatisticsService();
        Application app = RuntimeEnvironment.getApplication();
        // The device's storage is not mounted yet when the first event is saved.
        EventDao.insertEvent(app, "page_data", "{\"category\":\"社区\"}");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(BzDBHelp.DATABASE_DIR).mkdirs();
        EventDao.insertEvent(app, "page_data", "{\"category\":\"首页\"}");
        assertTrue(EventDao.getPageData(app).contains("{\"category\":\"首页\"}"));
    }

    /** Real time passes for the service's threads, and the same time on the clock of its delayed checks. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
