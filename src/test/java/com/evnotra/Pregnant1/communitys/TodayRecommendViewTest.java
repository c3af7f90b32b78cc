/*
 * Checks TodayRecommendView against the local server's seeded "today_recommend" data. Loading
 * shows three rows: the first two open AboutActivity with a page in the "URL" extra, and the third
 * opens the post detail for its tid. After the seed entry is removed, a reload hides the view.
 * Each idle of the main looper lets a fetch's response be applied before the asserts.
 */
package com.evnotra.Pregnant1.communitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.AboutActivity;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.views.AdapterLinearLayout;
import com.evnotra.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TodayRecommendViewTest {

    /** The HTTP client is a process-wide singleton bound to this test's application: leave none behind. */
    @After
    public void dropHttpClient() throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("com.evnotra.Pregnant1.https.CrazyHttpClientImpl"), "instance", null);
    }

    @Test
    public void showsTodaysPicksOpensEachByItsKindAndHidesWhenThereAreNone() throws Exception {
        StandInServer server = TestHost.runApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TodayRecommendView view = new TodayRecommendView(host);
        view.getRecommends();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, view.getVisibility());
        AdapterLinearLayout rows = view.findViewById(R.id.lv_recommend);
        // All three seeded picks appear, in order; the third is a post titled "终于两道杠了".
        assertEquals(3, rows.getChildCount());
        assertEquals("终于两道杠了", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());

        // Expected URLs in row order. The first is the recommend page with the ids "30001,30003"
        // appended; the second is a plain link.
        String[] pages = {ApiUrls.RECOMMEND_PAGE + "30001,30003", "http://m.app.example/strip/"};
        for (int i = 0; i < pages.length; i++) {
            rows.getChildAt(i).performClick();
            Intent page = shadowOf(host).getNextStartedActivity();
            assertEquals(AboutActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i], page.getStringExtra("URL"));
        }
        rows.getChildAt(2).performClick();
        Intent post = shadowOf(host).getNextStartedActivity();
        assertEquals(CommunityPostDetailActivity.class.getName(), post.getComponent().getClassName());
        // The third row opens the post detail with tid 30003, passed as an int extra.
        assertEquals(30003, post.getIntExtra("tid", 0));

        // Without the key, the next response carries no picks, and the view turns GONE rather than
        // keeping its old rows.
        server.store.seed.getAsJsonObject("community").remove("today_recommend");
        view.getRecommends();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view.getVisibility());
    }
}
