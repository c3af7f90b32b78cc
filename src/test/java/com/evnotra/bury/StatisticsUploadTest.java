package com.evnotra.bury;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.evnotra.Pregnant1.fragments.HospitalsFragmentTest;
import com.evnotra.bury.db.DatabaseManager;
import com.evnotra.server.StandInServer;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * D4: pages and events go over AIDL to BzRemoteService, into its SQLite store, and once the app has been in
 * the background they are packed and uploaded, compressed, to the statistics host at the next session.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsUploadTest {

    @Test
    public void pagesAndEventsReachTheUploadHost() throws Exception {
        StandInServer server = StandInServer.start();
        server.reset();
        HospitalsFragmentTest.runAppOnMainThread();
        Application app = RuntimeEnvironment.getApplication();
        // A device with its storage mounted and the storage permission granted, as the module needs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);

        StatisticsAgent.onPageStart(app, "首页");
        shadowOf(Looper.getMainLooper()).idle();
        StatisticsAgent.addEventData(app, "点击", "{\"id\":1}");
        StatisticsAgent.onPageStart(app, "社区");

        // Without GET_TASKS the service counts the app as in the background; after two seconds it
        // packs what it stored, and the next session start uploads it.
        String upload = null;
        for (int i = 0; i < 100 && upload == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (i % 10 == 9) {
                StatisticsAgent.onPageStart(app, i % 20 == 9 ? "诊所" : "首页");
            }
            for (JsonElement flow : server.store.appFlows) {
                upload = flow.toString();
            }
        }
        System.out.println("DBG appflows reqs=" + server.requests(System.getProperty("pregnant1.server") + "/api/appflows.json").size());
        System.out.println("DBG startDate=" + com.evnotra.bury.core.PreferencesHelper.getInstance(app).getAppStartDate()+" exit="+com.evnotra.bury.core.PreferencesHelper.getInstance(app).getAppExitDate());
        System.out.println("DBG remote=" + ReflectionHelpers.getStaticField(EventManager.class, "remoteService"));
        System.out.println("DBG page=" + com.evnotra.bury.db.EventDao.getPageData(app) + " ev=" + com.evnotra.bury.db.EventDao.getEventData(app) + " up=" + com.evnotra.bury.db.EventDao.getUploadEvents(app).size());
        assertTrue(upload, upload != null && upload.contains("点击") && upload.contains("首页"));
    }
}
