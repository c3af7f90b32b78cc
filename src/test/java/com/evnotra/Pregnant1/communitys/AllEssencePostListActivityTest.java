/*
 * Exercises the essence-thread list of one forum against the server TestHost.runApp starts: the
 * first page, loading a second page from the footer, re-sorting through the title bar's popup,
 * opening a thread, and a refresh after paging. setUp enlarges the server's seed so forum 4 has
 * enough essence threads for two pages, and the tests read the last request the server received to
 * check its page and order parameters. The HTTP client singleton is cleared after each test.
 */
package com.evnotra.Pregnant1.communitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.views.OvulationPullDownView;
import com.evnotra.server.StandInServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllEssencePostListActivityTest {

    private StandInServer server;
    private AllEssencePostListActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = TestHost.runApp();
        // 22 more essence threads in forum 4, beside the two seeded: two pages
        JsonObject community = server.store.seed.getAsJsonObject("community");
        // Twenty-two threads beside the two seeded make 24, so the 20-row first page is full and
        // the second page holds 4. Thread i gets tid 32000+i, i replies and 10*i views, so i = 21
        // (tid 32021, 210 views) leads any most-viewed ordering.
        for (int i = 0; i < 22; i++) {
            server.store.seed.getAsJsonArray("threads").add(JsonParser.parseString("{\"tid\":" + (32000 + i)
                    + ",\"fid\":4,\"authorid\":10002,\"author\":\"好孕妈妈\",\"subject\":\"精华" + i
                    + "\",\"content\":\"\",\"dateline\":\"2016-04-01 08:00\",\"replies\":" + i + ",\"views\":" + (10 * i) + "}"));
            community.getAsJsonArray("essence").add(JsonParser.parseString("{\"tid\":" + (32000 + i)
                    + ",\"lastpost\":\"2016-04-" + (10 + i) + " 08:00\"}"));
        }
        // The extra_data extra carries the forum id whose essence threads are listed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllEssencePostListActivity.class).putExtra("extra_data", 4);
        activity = Robolectric.buildActivity(AllEssencePostListActivity.class, intent).setup().get();
        list = ((OvulationPullDownView) activity.findViewById(R.id.community_list)).getListView();
    }

    /** The HTTP client is a process-wide singleton bound to this test's application: leave none behind. */
    @After
    public void dropHttpClient() throws Exception {
        // Nulling the static instance field by reflection makes the next test build a client for
        // its own application.
        ReflectionHelpers.setStaticField(Class.forName("com.evnotra.Pregnant1.https.CrazyHttpClientImpl"), "instance", null);
    }

    /**
     * The adapter also counts the load-more footer, so it is subtracted to leave only data rows.
     */
    private int rows() {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private String subject(int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_subject)).getText().toString();
    }

    private TextView footer() {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the adapter's last view; its first child is the TextView that shows the
        // load-more label and takes the click.
        return (TextView) ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
    }

    @Test
    public void pagesThroughTheEssencePostsAndSortsThemAgain() {
        // The first load asks for order 1, under which the seeded thread 备孕第三个月，求好孕 comes first.
        assertEquals(20, rows());
        assertEquals("备孕第三个月，求好孕", subject(0));
        assertEquals("1", server.lastRequest(ApiUrls.ESSENCE_POST_LIST).query("order"));

        // The footer click requests page 2, whose 4 rows are appended to the 20 (24 in all), after
        // which the footer reports there is nothing more.
        footer().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", server.lastRequest(ApiUrls.ESSENCE_POST_LIST).query("page"));
        assertEquals(24, rows());
        assertEquals("没有更多了", footer().getText().toString());

        // The title-bar button opens a popup of sort options; choosing most-viewed sends order 2
        // and starts over at page 1, so the list drops back to 20 rows led by 精华21 with its 210
        // views.
        activity.findViewById(R.id.btn_title_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rb_most_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StandInServer.Request request = server.lastRequest(ApiUrls.ESSENCE_POST_LIST);
        assertEquals("2", request.query("order"));
        assertEquals("1", request.query("page"));
        assertEquals(20, rows());
        assertEquals("精华21", subject(0));

        // Tapping row 0 starts the detail screen with that row's tid, 32000 + 21.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunityPostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(32021, detail.getIntExtra("tid", 0));
    }

    @Test
    public void aForumsPostListFromTheWebActionLeadsToItsEssenceList() {
        // A web page's goToPostList action opens forum 4's post list, and that list's title-bar
        // button opens the essence list for the same forum id.
        android.support.v4.app.FragmentActivity page = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        com.evnotra.Pregnant1.utils.UrlOverrideHelper.create(page, new android.webkit.WebView(page), "x")
                .shouldOverrideUrl("fkzr://" + android.net.Uri.encode("{\"type\":\"goToPostList\",\"fid\":4}"));
        CommunityPostListActivity posts = Robolectric.buildActivity(CommunityPostListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        posts.findViewById(R.id.btn_title_right).performClick();
        Intent essence = shadowOf(posts).getNextStartedActivity();
        assertEquals(AllEssencePostListActivity.class.getName(), essence.getComponent().getClassName());
        assertEquals(4, essence.getIntExtra("extra_data", 0));
    }

    @Test
    public void aRefreshAfterPagingStartsAgainFromTheFirstPage() {
        footer().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(24, rows());

        ((OvulationPullDownView) activity.findViewById(R.id.community_list)).refreshView();
        // After refreshView, page 1 is requested again and its rows replace the 24 loaded ones
        // (20, not 44), and the footer returns to its load-more label.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", server.lastRequest(ApiUrls.ESSENCE_POST_LIST).query("page"));
        assertEquals(20, rows());
        assertEquals("点击加载更多", footer().getText().toString());
    }
}
