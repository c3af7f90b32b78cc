/*
 * Drives the home tab of MainActivity against the StandInServer, with period data that each test
 * stores itself in the record database. A test saves its records, calls updatePoMenses on the
 * application, then builds the activity. The feed requests run on real AsyncTask threads, so
 * awaitPosts and the @After method sleep and run the main looper until the answers land.
 */
package com.evnotra.Pregnant1.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.activity.MainActivity;
import com.evnotra.Pregnant1.db.Calendar;
import com.evnotra.Pregnant1.db.InitPersonal;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.activity.TemperatureChartActivity;
import com.evnotra.Pregnant1.entity.FeedFlowEntity;
import com.evnotra.Pregnant1.entity.FeedFlowType;
import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.server.StandInServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class WifeFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by all tests in the class and raised before each one, so the first test runs as
     * 20001.
     */
    private static int uid = 20000;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        // Each test stores its own period data; none comes from the server's personal data.
        server.store.seed.getAsJsonObject("home").remove("init_personal");
        TestHost.bindStatisticsService();
        // A new uid per test opens a new record database (the database handles are static).
        new SharedPreferencesUtil(app).saveUser(User.fromJson(new JSONObject("{\"uid\":" + (++uid)
                + ",\"username\":\"好孕妈妈\",\"access_token\":\"seeded-account-2\",\"role\":1}")));
    }

    /** The home tab's requests run on real threads: their answers land here, not in the next test's start. */
    @After
    public void letRequestsAnswer() throws InterruptedException {
        // The cast exposes getActiveCount; the loop runs up to 250 times 20 ms (5 s), until no
        // pool task is running and the main looper has nothing left.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 250 && (pool.getActiveCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the home feed holds posts (the requests run on real threads). */
    private List<FeedFlowEntity.FeedFlowItem> awaitPosts(ListView feed) throws InterruptedException {
        List<FeedFlowEntity.FeedFlowItem> posts = new ArrayList<>();
        // The list is never cleared, but the loop stops after the first pass that finds any post,
        // so it holds one pass's items in adapter order; rows that aren't posts are skipped.
        for (int i = 0; i < 250 && posts.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            for (int p = 0; p < feed.getAdapter().getCount(); p++) {
                if (feed.getAdapter().getItem(p) instanceof FeedFlowEntity.FeedFlowItem) {
                    posts.add((FeedFlowEntity.FeedFlowItem) feed.getAdapter().getItem(p));
                }
            }
        }
        return posts;
    }

    @Test
    public void homeTabShowsTodaysStatusFromStoredPeriodAndTheServersFeed() throws Exception {
        // Period began two days ago, 28-day cycle: today is a period day.
        savePeriodStartedDaysAgo(2);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = (ListView) activity.findViewById(R.id.lv_feed_flow);
        List<FeedFlowEntity.FeedFlowItem> posts = awaitPosts(feed);

        String status = ((TextView) activity.findViewById(R.id.tv_luck_pregnancy)).getText().toString();
        // Checks the status text's fixed prefix and the period label at its end, since today is
        // expected to be a period day.
        assertTrue(status, status.startsWith("好孕率:") && status.endsWith("月经期"));

        // The trying-to-conceive feed: the seeded threads of status 1, latest hour slot first (the
        // 7 o'clock one is always out by now), numbered in order and shown as rows.
        assertEquals("1", server.lastRequest(ApiUrls.FEED_FLOW).query("status"));
        // The last post found belongs to the oldest slot; its realPosition equals the post count,
        // so the numbering starts at 1.
        FeedFlowEntity.FeedFlowItem morning = posts.get(posts.size() - 1);
        assertEquals("备孕第三个月，求好孕", morning.title);
        assertEquals(posts.size(), morning.realPosition);
        int row = 0;
        while (feed.getAdapter().getItem(row) != morning) row++;
        TextView title = (TextView) feed.getAdapter().getView(row, null, feed).findViewById(R.id.tv_title);
        assertEquals("备孕第三个月，求好孕", title.getText().toString());
    }

    /**
     * Stores a 28-day cycle that started the given number of days before today, then has the
     * application recompute from it.
     */
    private void savePeriodStartedDaysAgo(int days) {
        InitPersonal personal = new InitPersonal();
        personal.setLastday(DateUtils.toDateInt(DateUtils.getToday().minusDays(days)));
        personal.setDays(28);
        RecordDbManager.getInstance(app).saveInitPersonal(personal);
        ((CrazyApplication) app).updatePoMenses();
    }

    @Test
    public void feedPutsAnAdAfterEveryFivePostsWithTheFlashDealInTheSecondSlot() throws Exception {
        JsonObject seed = server.store.seed;
        // Adds ten threads, 31001 to 31010, each with a status 1 feed entry in the 7 o'clock slot,
        // plus a second feed ad, a3.
        for (int i = 1; i <= 10; i++) {
            seed.getAsJsonArray("threads").add(JsonParser.parseString("{\"tid\":" + (31000 + i)
                    + ",\"fid\":4,\"author\":\"a\",\"subject\":\"p" + i + "\",\"views\":1}"));
            seed.getAsJsonObject("home").getAsJsonArray("feedflow").add(JsonParser.parseString(
                    "{\"tid\":" + (31000 + i) + ",\"status\":1,\"slot\":7}"));
        }
        seed.getAsJsonObject("home").getAsJsonArray("ad_list").add(JsonParser.parseString("{\"ad_id\":\"a3\",\"title\":\"second\"}"));
        // These removals change the seed's own feed entries; with them in place the test expects
        // exactly 10 posts.
        seed.getAsJsonObject("home").getAsJsonArray("feedflow").remove(0);
        seed.getAsJsonObject("home").getAsJsonArray("feedflow").remove(0);
        seed.getAsJsonObject("home").getAsJsonArray("feedflow").remove(1);
        savePeriodStartedDaysAgo(2);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = (ListView) activity.findViewById(R.id.lv_feed_flow);
        assertEquals(10, awaitPosts(feed).size());

        // After the header: the day row, the big picture ad, then posts with an ad at 4, the flash
        // deal at 9 and the next ad at 14, and the row to the community last.
        String layout = "";
        // Skips position 0, the header, and the adapter's final item; posts are written as their
        // realPosition and other rows as their class name.
        for (int p = 1; p < feed.getAdapter().getCount() - 1; p++) {
            Object item = feed.getAdapter().getItem(p);
            layout += item instanceof FeedFlowEntity.FeedFlowItem ? ((FeedFlowEntity.FeedFlowItem) item).realPosition + ","
                    : item.getClass().getSimpleName() + ",";
        }
        // After the first two posts a special row follows every four posts, so each group, with
        // its row, spans five positions.
        assertEquals("TodayRecommond,BigPicAdvertise,1,2,FeedFlowAdvertise,3,4,5,6,StoreFlashDeal,7,8,9,10,"
                + "FeedFlowAdvertise,CommunityPageIndex,", layout);
    }

    @Test
    public void aBrokenSavedBabyAnimationLibraryOffersTheDownloadAgain() throws Exception {
        // With the period twenty days in, today's calendar row is then marked as pregnant and the
        // application recomputes.
        savePeriodStartedDaysAgo(20);
        Calendar day = RecordDbManager.getInstance(app).getCalendarForDate(DateUtils.toDateInt(DateUtils.getToday()));
        day.setPregnancy(1);
        RecordDbManager.getInstance(app).updateCalendar(day);
        ((CrazyApplication) app).updatePoMenses();
        // Three bytes written as libcocos2dcpp.so in the app's libs directory make a saved library
        // that can't be loaded, which is the broken case the test names.
        Files.write(new File(app.getDir("libs", Context.MODE_PRIVATE), "libcocos2dcpp.so").toPath(), new byte[]{1, 2, 3});

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_baby_download).getVisibility());
    }

    @Test
    public void shortcutsWaitForPersonalData() throws Exception {
        // setUp removed init_personal from the seed and this test has saved nothing yet, so the
        // temperature shortcut starts no activity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.ctv_temp).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        savePeriodStartedDaysAgo(2);
        activity.findViewById(R.id.ctv_temp).performClick();
        assertEquals(TemperatureChartActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
