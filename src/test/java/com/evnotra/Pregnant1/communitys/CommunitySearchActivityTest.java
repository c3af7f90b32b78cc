/*
 * Tests the community search screen: the result list and its sort buttons, an empty search after a
 * full one, the history kept through SharedPreferencesUtil, the hot-tag grid and keyword
 * suggestions while typing. Search replies are handled off the main thread, so idleUntil polls the
 * main looper until a condition holds; the posting-screen tests reuse it. Each test opens the
 * screen with a txt extra, and the HTTP client singleton is cleared afterwards.
 */
package com.evnotra.Pregnant1.communitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.AboutActivity;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.Pregnant1.views.OvulationPullDownView;
import com.evnotra.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CommunitySearchActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.runApp();
    }

    /** The HTTP client is a process-wide singleton bound to this test's application: leave none behind. */
    @After
    public void dropHttpClient() throws Exception {
        // Nulling the static instance field by reflection makes the next test build a client for
        // its own application.
        ReflectionHelpers.setStaticField(Class.forName("com.evnotra.Pregnant1.https.CrazyHttpClientImpl"), "instance", null);
    }

    /**
     * Builds the screen through its whole start-up lifecycle with txt as its only extra.
     */
    private CommunitySearchActivity open(String txt) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunitySearchActivity.class).putExtra("txt", txt);
        return Robolectric.buildActivity(CommunitySearchActivity.class, intent).setup().get();
    }

    /** Runs the main looper until {@code done}: the search answers on its own thread. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; the final assert turns a timeout into a
        // failure instead of letting the test go on with stale state.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheThreadsFoundAndSortsThemAgain() throws Exception {
        CommunitySearchActivity activity = open("测");
        final ListView list = ((OvulationPullDownView) activity.findViewById(R.id.community_search_list)).getListView();
        // An adapter appearing on the list marks the first reply as handled.
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search_result).getVisibility());
        // The first search uses order 4, which lists the most-viewed thread first; its 120 views
        // are shown with a leading space.
        assertEquals("4", server.lastRequest(ApiUrls.COMMUNITY_SEARCH).query("order"));
        // most viewed first, with the views shown
        assertEquals("备孕第三个月，求好孕", rowText(list, 0, R.id.community_search_item_title));
        assertEquals(" 120", rowText(list, 0, R.id.community_search_item_sth));
        assertEquals("试纸一直弱阳怎么办", rowText(list, 1, R.id.community_search_item_title));

        // Keeping the old adapter lets the wait below detect the re-sorted reply by a new adapter
        // being set.
        final ListAdapter before = list.getAdapter();
        activity.findViewById(R.id.community_btn_2).performClick();
        idleUntil(() -> list.getAdapter() != before);
        // Button 2 sends order 2, which puts 试纸一直弱阳怎么办 first and shows its date in place of the
        // view count; the search finds two threads.
        assertEquals("2", server.lastRequest(ApiUrls.COMMUNITY_SEARCH).query("order"));
        assertEquals("试纸一直弱阳怎么办", rowText(list, 0, R.id.community_search_item_title));
        assertEquals(" 2016-05-03 21:30", rowText(list, 0, R.id.community_search_item_sth));
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());

        // Position 1 is the second row, so the detail screen receives that thread's tid, 30001.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunityPostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(30001, detail.getIntExtra("tid", 0));
    }

    @Test
    public void aSearchThatFindsNothingShowsNoRowsOfThePreviousOne() throws Exception {
        CommunitySearchActivity activity = open("测");
        final ListView list = ((OvulationPullDownView) activity.findViewById(R.id.community_search_list)).getListView();
        idleUntil(() -> list.getAdapter() != null);

        ((EditText) activity.findViewById(R.id.et_search)).setText("没有这个词");
        activity.findViewById(R.id.community_search_done).performClick();
        // The wait ends once the server has recorded the second search; the list must then hold no
        // data rows, none carried over from the first search.
        idleUntil(() -> server.requests(ApiUrls.COMMUNITY_SEARCH).size() == 2);
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void keepsEachSearchOnTopOfTheHistoryAndDeletesEntries() throws Exception {
        CommunitySearchActivity activity = open("q8q9");
        View history = activity.findViewById(R.id.community_search_history_layout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tag_history).getVisibility());
        assertEquals(View.GONE, history.getVisibility());

        EditText field = activity.findViewById(R.id.et_search);
        // Three searches with one repeated word leave two distinct entries; the list below shows
        // 两道杠 at position 0.
        for (String query : new String[]{"试纸", "两道杠", "试纸"}) {
            field.setText(query);
            activity.findViewById(R.id.community_search_done).performClick();
        }
        // The field's delete button brings the history panel into view.
        activity.findViewById(R.id.btn_delete_content).performClick();
        assertEquals(View.VISIBLE, history.getVisibility());
        ListView entries = activity.findViewById(R.id.community_search_history_list);
        assertEquals(2, entries.getAdapter().getCount());
        assertEquals("两道杠", ((TextView) entries.getAdapter().getView(0, null, entries).findViewById(R.id.tv_history)).getText().toString());

        // Each history row has its own delete icon; removing 两道杠 rewrites the stored history to
        // the comma-terminated 试纸, and the list shrinks to one row.
        entries.getAdapter().getView(0, null, entries).findViewById(R.id.iv_delete_history).performClick();
        assertEquals("试纸,", new SharedPreferencesUtil(activity).getSearchHistory());
        assertEquals(1, entries.getAdapter().getCount());

        // Clearing all history hides the panel again.
        activity.findViewById(R.id.community_search_history_clear).performClick();
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void hotTagsSearchOrOpenTheirPageAndTypingSuggestsCachedKeywords() throws Exception {
        CommunitySearchActivity activity = open("q8q9");
        GridView tags = activity.findViewById(R.id.gv_tag);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.community_search_tag_layout).getVisibility());
        // Three hot tags are served: position 2 carries a page link and opens AboutActivity with
        // it as URL, while position 1 is a plain word that is put in the field, searched and added
        // to the history.
        assertEquals(3, tags.getAdapter().getCount());

        tags.performItemClick(null, 2, 2);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.app.example/class/", page.getStringExtra("URL"));

        tags.performItemClick(null, 1, 1);
        assertEquals("两道杠", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search_result).getVisibility());
        assertEquals("两道杠,", new SharedPreferencesUtil(activity).getSearchHistory());

        // the keywords are fetched once and cached; typing shows the cached ones that hold the text
        assertEquals(1, server.requests(ApiUrls.COMMUNITY_SEARCH_KEYWORDS).size());
        // The reopened screen makes no second keyword request, so what it suggests below can only
        // come from what was stored the first time.
        activity = open("q8q9");
        assertEquals(1, server.requests(ApiUrls.COMMUNITY_SEARCH_KEYWORDS).size());
        ((EditText) activity.findViewById(R.id.et_search)).setText("试纸");
        ListView suggestions = activity.findViewById(R.id.lv_keyword);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        // Of the cached keywords, two contain 试纸, and 试纸弱阳 is listed first.
        assertEquals(2, suggestions.getAdapter().getCount());
        assertEquals("试纸弱阳", ((TextView) suggestions.getAdapter().getView(0, null, suggestions)).getText().toString());
    }
}
