package com.evnotra.Pregnant1.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.MainActivity;
import com.evnotra.Pregnant1.db.InitPersonal;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.entity.FeedFlowEntity;
import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.bury.server.BzRemoteService;
import com.evnotra.server.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifeFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.reset();
        // The statistics service runs in its own process on a device; here its binder is handed over directly.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BzRemoteService.class),
                Robolectric.buildService(BzRemoteService.class).create().get().onBind(new Intent()));
        new SharedPreferencesUtil(app).saveUser(User.fromJson(new JSONObject(
                "{\"uid\":10001,\"username\":\"小造\",\"access_token\":\"seeded-account\",\"role\":1}")));
    }

    /** Runs the main looper until the home feed holds posts (the requests run on real threads). */
    private List<FeedFlowEntity.FeedFlowItem> awaitPosts(ListView feed) throws InterruptedException {
        List<FeedFlowEntity.FeedFlowItem> posts = new ArrayList<>();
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
        InitPersonal personal = new InitPersonal();
        personal.setLastday(DateUtils.toDateInt(DateUtils.getToday().minusDays(2)));
        personal.setDays(28);
        RecordDbManager.getInstance(app).saveInitPersonal(personal);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = (ListView) activity.findViewById(R.id.lv_feed_flow);
        List<FeedFlowEntity.FeedFlowItem> posts = awaitPosts(feed);

        String status = ((TextView) activity.findViewById(R.id.tv_luck_pregnancy)).getText().toString();
        assertTrue(status, status.startsWith("好孕率:") && status.endsWith("月经期"));

        // The trying-to-conceive feed: the seeded threads of status 1, numbered in order, shown as rows.
        assertEquals("1", server.lastRequest(ApiUrls.FEED_FLOW).query("status"));
        assertTrue(posts.size() >= 1);
        assertEquals("备孕第三个月，求好孕", posts.get(0).title);
        assertEquals(1, posts.get(0).realPosition);
        int row = 0;
        while (feed.getAdapter().getItem(row) != posts.get(0)) row++;
        TextView title = (TextView) feed.getAdapter().getView(row, null, feed).findViewById(R.id.tv_title);
        assertEquals("备孕第三个月，求好孕", title.getText().toString());
    }
}
