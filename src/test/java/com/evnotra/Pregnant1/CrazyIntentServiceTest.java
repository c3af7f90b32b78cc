package com.evnotra.Pregnant1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.evnotra.Pregnant1.activity.MainActivity;
import com.evnotra.Pregnant1.communitys.CommunityPostListActivity;
import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.utils.ActivityLauncher;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.server.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CrazyIntentServiceTest {
    private StandInServer server;
    private Context app;
    private SharedPreferencesUtil prefs;

    @Before
    public void setUp() throws Exception {
        // Starts and resets the server, and rebuilds the app's HTTP client on this test's
        // Application.
        server = TestHost.server();
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedPreferencesUtil(app);
        User user = new User();
        user.uid = 81;
        user.access_token = "token-d3";
        prefs.saveUser(user);
    }

    /** Runs the service on the intent the app's start method sent. */
    private void runStartedService() {
        // Robolectric does not run started services by itself: the intent the start method queued
        // is taken here and handled on this thread, so the upload has finished before the
        // assertions run.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(CrazyIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void forumViewsAreUploadedOnePerDayAndForumThenCleared() {
        // day is the start of yesterday in seconds. The four logs are: forum 3 at day+100 and
        // day+5000, forum 4 at day+200, and forum 3 at 10 s after the start of the day before.
        // That gives three groups: (3, day), (4, day) and (3, day-86400).
        int day = DateUtils.getDayStartSeconds(DateUtils.getNowTimestamp()) - 86400;
        Set<String> logs = new HashSet<>();
        logs.add("{\"date\":" + (day + 100) + ",\"fid\":3,\"times\":2,\"duration_time\":30}");
        logs.add("{\"date\":" + (day + 5000) + ",\"fid\":3,\"times\":3,\"duration_time\":40}");
        logs.add("{\"date\":" + (day + 200) + ",\"fid\":4,\"times\":1,\"duration_time\":5}");
        logs.add("{\"date\":" + (day - 86400 + 10) + ",\"fid\":3,\"times\":1,\"duration_time\":1}");
        // Written straight into the app's preferences as a string set under forum_views_logs, the
        // key getForumViewsLogs reads below.
        app.getSharedPreferences(SharedPreferencesUtil.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putStringSet("forum_views_logs", logs).commit();
        // Only entries added after this index belong to this run.
        int before = server.store.groupStatistics.size();

        CrazyIntentService.startGroupStatistics(app);
        runStartedService();

        List<JsonElement> sent = server.store.groupStatistics.subList(before, server.store.groupStatistics.size());
        assertEquals(3, sent.size());
        JsonObject forum3 = null;
        for (JsonElement e : sent) {
            JsonObject o = e.getAsJsonObject();
            // The merged record's date is the day start, not the time of either log, so it is
            // matched on day.
            if (o.get("fid").getAsInt() == 3 && o.get("date").getAsInt() == day) {
                forum3 = o;
            }
        }
        // The two forum 3 logs of that day are summed: times 2+3 = 5 and duration_time 30+40 = 70.
        assertEquals(5, forum3.get("times").getAsInt());
        assertEquals(70, forum3.get("duration_time").getAsInt());
        assertTrue(prefs.getForumViewsLogs().isEmpty());
    }

    @Test
    public void aForumVisitIsRecordedWhenItsPostListIsLeftAndThenUploaded() throws Exception {
        // Replaces the server from setUp with runApp's, which also binds the statistics service
        // and runs AsyncTasks inline.
        server = TestHost.runApp();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openPostList(page, 4);
        ActivityController<CommunityPostListActivity> posts = Robolectric.buildActivity(CommunityPostListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        // Under Robolectric this advances the system clock by 30 s without waiting, so leaving the
        // list records a 30-second visit.
        SystemClock.sleep(30000);
        // Pausing the post list is what records the visit: forum 4, once, 30 s, dated today's day
        // start.
        posts.pause();
        int before = server.store.groupStatistics.size();

        CrazyIntentService.startGroupStatistics(app);
        runStartedService();
        JsonObject sent = server.store.groupStatistics.get(before).getAsJsonObject();
        assertEquals(4, sent.get("fid").getAsInt());
        assertEquals(1, sent.get("times").getAsInt());
        assertEquals(30, sent.get("duration_time").getAsInt());
        assertEquals(DateUtils.getDayStartSeconds(DateUtils.getNowTimestamp()), sent.get("date").getAsInt());
    }

    @Test
    public void theMainTabStartsBothUploads() {
        Set<String> logs = new HashSet<>();
        // Dated now, so the one log forms a single group and yields exactly one upload record.
        logs.add("{\"date\":" + DateUtils.getNowTimestamp() + ",\"fid\":5,\"times\":1,\"duration_time\":9}");
        app.getSharedPreferences(SharedPreferencesUtil.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putStringSet("forum_views_logs", logs).commit();
        int before = server.store.groupStatistics.size();

        TestHost.bindStatisticsService();
        Robolectric.buildActivity(MainActivity.class).setup();
        Set<String> actions = new HashSet<>();
        // Every started service is drained, but only CrazyIntentService intents are handled. Their
        // distinct actions are collected, and two are expected, one for each upload.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (CrazyIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                actions.add(intent.getAction());
                Robolectric.buildIntentService(CrazyIntentService.class, intent).create().get().onHandleIntent(intent);
            }
        }
        assertEquals(2, actions.size());
        assertEquals(before + 1, server.store.groupStatistics.size());
        assertTrue(prefs.getForumViewsLogs().isEmpty());
    }

    @Test
    public void theErrorLogIsUploadedLineByLineAndDeletedOnlyOnSuccess() throws Exception {
        File log = new File(app.getCacheDir(), "Crazy_err.log");
        FileWriter writer = new FileWriter(log);
        // Four lines: two JSON objects, one line that is not JSON and one blank line. Only the two
        // JSON lines are expected to reach the server.
        writer.write("{\"type\":1,\"message\":\"http status:500\"}\nnot json\n\n{\"type\":2,\"message\":\"error code:1705\"}\n");
        writer.close();
        int before = server.store.errorLogs.size();

        // With the token revoked the upload is refused, and the log file must survive for a later
        // try.
        server.store.revokedTokens.add("token-d3");
        CrazyIntentService.startReportErrLogs(app);
        runStartedService();
        assertTrue(log.exists());

        server.store.revokedTokens.remove("token-d3");
        CrazyIntentService.startReportErrLogs(app);
        runStartedService();
        assertFalse(log.exists());
        // Both JSON lines arrived in file order, the second carrying the 1705 message.
        assertEquals(before + 2, server.store.errorLogs.size());
        assertEquals("error code:1705", server.store.errorLogs.get(before + 1).getAsJsonObject().get("message").getAsString());
    }
}
