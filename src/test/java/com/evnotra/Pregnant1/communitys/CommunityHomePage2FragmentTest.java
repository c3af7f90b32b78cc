/*
 * Checks the community tab of MainActivity for a signed-in user: the six tab titles, the pager
 * page a SubTab extra selects, the search and SongZiLingMiaoIndexActivity buttons, and the mine
 * popup menu, whose rows show counts and open their screens. Each test starts the app against the
 * server TestHost.runApp returns and signs in user 0 before MainActivity is built.
 */
package com.evnotra.Pregnant1.communitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.MainActivity;
import com.evnotra.Pregnant1.activity.MyDraftBoxActivity;
import com.evnotra.Pregnant1.activity.MyFavoriteActivity;
import com.evnotra.Pregnant1.activity.MyPostOrReplyActivity;
import com.evnotra.Pregnant1.activity.SongZiLingMiaoIndexActivity;
import com.evnotra.Pregnant1.activity.UserInfoActivity;
import com.evnotra.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommunityHomePage2FragmentTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.runApp();
        TestHost.signIn(server, 0);
    }

    /**
     * Tab 2 selects the community tab; SubTab, when given, picks the pager page, and null leaves
     * the default.
     */
    private MainActivity openCommunityTab(String subTab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("Tab", 2).putExtra("SubTab", subTab);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void showsItsTabsSubTabPicksThePageAndItsButtonsOpenSearchAndTemple() {
        MainActivity activity = openCommunityTab(CommunityHomePage2Fragment.TAB_DOCTOR);
        TabLayout tabs = activity.findViewById(R.id.tl);
        String[] titles = {"接好孕", "群组", "深夜开扒", "造人现场", "医生有话说", "精彩活动"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        ViewPager pager = activity.findViewById(R.id.vp_content);
        // TAB_DOCTOR leads to index 4, the fifth title, 医生有话说.
        assertEquals(4, pager.getCurrentItem());

        activity.findViewById(R.id.tv_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunitySearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen is started with a txt extra supplied by the community page.
        assertEquals("q8q9", search.getStringExtra("txt"));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_szlm).performClick();
        assertEquals(SongZiLingMiaoIndexActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Without a SubTab extra the pager opens at index 1, the 群组 page.
        assertEquals(1, ((ViewPager) openCommunityTab(null).findViewById(R.id.vp_content)).getCurrentItem());
    }

    @Test
    public void mineMenuShowsTheCountsAndOpensEachScreen() throws Exception {
        MainActivity activity = openCommunityTab(null);
        // Pending main-thread work queued while the activity started runs before the menu is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Each row lists the label, the count text, the screen it must open and an optional extra
        // name with its expected value; an empty count means the row shows no number, and uid
        // 10001 is the profile of signed-in user 0.
        Object[][] entries = {
                {"主题", "2", MyPostOrReplyActivity.class, "isPost", true},
                {"回复", "1", MyPostOrReplyActivity.class, "isPost", false},
                {"草稿", "0", MyDraftBoxActivity.class, null, null},
                {"收藏", "1", MyFavoriteActivity.class, null, null},
                {"关注", "1", FollowListActivity.class, "isFollow", true},
                {"粉丝", "1", FollowListActivity.class, "isFollow", false},
                {"个人资料", "", UserInfoActivity.class, "uid", 10001},
                {"浏览记录", "", RecentViewsActivity.class, null, null},
        };
        // The popup is reopened for every row because a row click closes it; opening dims the
        // window to alpha 0.7 and closing brings it back to 1, which is checked after each click.
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(R.id.ib_mine).performClick();
            ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
            assertEquals(0.7f, activity.getWindow().getAttributes().alpha, 0.001f);
            ListView list = popup.getListView();
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(entries[i][0], ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            assertEquals(entries[i][1], ((TextView) row.findViewById(R.id.tv_count)).getText().toString());

            // The click goes through the ListView's item listener with the row view built above,
            // and idling lets the resulting start reach the activity.
            list.performItemClick(row, i, i);
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) entries[i][2]).getName(), started.getComponent().getClassName());
            if (entries[i][3] != null) {
                assertEquals(entries[i][4], started.getExtras().get((String) entries[i][3]));
            }
            assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
        }
    }
}
