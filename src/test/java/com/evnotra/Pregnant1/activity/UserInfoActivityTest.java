/*
 * Tests the user profile screen against the seeded test server while signed in as user 10001. It
 * covers the header counts, posts paged twenty at a time, the data tab, unfollowing and following,
 * the own-profile layout, the bind requirement, private messages and the pull-to-refresh header.
 * Each test opens the screen with the profile's uid as the "uid" extra and runs the main looper,
 * so server responses are bound before it asserts. Rows are read through the adapter wrapped by
 * HeaderViewListAdapter, while header fields such as the username are found through the ListView.
 */
package com.evnotra.Pregnant1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.ui.ChattingActivity;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.fragments.dialog.CommonDialogFragment;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.userinfo.Pull2RefreshListView;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.server.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Returned by TestHost.runApp. Tests change its seed and read the requests it recorded.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.runApp();
        // signed in as seeded user 10001, who follows 10002 and is followed back
        new SharedPreferencesUtil(app).saveUser(User.fromJson(new JSONObject(
                "{\"uid\":10001,\"username\":\"小造\",\"access_token\":\"seeded-account\",\"role\":1}")));
    }

    private UserInfoActivity open(int uid) {
        Intent intent = new Intent(app, UserInfoActivity.class).putExtra("uid", uid);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ListView list(UserInfoActivity activity) {
        // The pull-to-refresh view wraps a ListView, and the rows and header views live in that
        // inner list.
        return ((Pull2RefreshListView) activity.findViewById(R.id.plv_user_info)).getRefreshableView();
    }

    /** The screen's own adapter, inside the list's header and footer wrapper. */
    private static ListAdapter rows(UserInfoActivity activity) {
        // The list has a header, so its adapter is a HeaderViewListAdapter; the screen's rows are
        // in the adapter it wraps.
        return ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String bottom(UserInfoActivity activity) {
        // The first label of the bottom bar, which shows the follow state or the edit action.
        return text(activity.findViewById(R.id.ll_bottom), R.id.tv_bottom_1);
    }

    private void tap(UserInfoActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles after the click, so any request it sends is answered and shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aProfileShowsItsHeadCountsPostsByPagesOfTwentyAndItsData() {
        JsonArray threads = server.store.seed.getAsJsonArray("threads");
        for (int i = 1; i <= 21; i++) {
            // Each copy keeps every field of the third seeded thread except its tid, 31001 to
            // 31021, and its subject.
            JsonObject thread = threads.get(2).getAsJsonObject().deepCopy();
            thread.addProperty("tid", 31000 + i);
            thread.addProperty("subject", "第" + i + "帖");
            threads.add(thread);
        }
        UserInfoActivity activity = open(10002);
        ListView list = list(activity);

        // The header fields are found through the list because the header is one of its views.
        assertEquals("好孕妈妈", text(list, R.id.tv_username));
        assertEquals("LV5", text(list, R.id.tv_level));
        assertEquals("怀孕中", text(list, R.id.tv_status));
        assertEquals("1", text(list, R.id.tv_follow_num));
        assertEquals("1", text(list, R.id.tv_fans_num));
        assertEquals("36", text(list, R.id.tv_praise_num));

        // 22 posts, newest first: a page of 20, then the rest once the last row comes into view
        assertEquals(20, rows(activity).getCount());
        // The newest post comes first, and its title is shown after the bracketed prefix.
        assertEquals("[深夜开扒]第21帖", text(rows(activity).getView(0, null, list), R.id.tvTitle));
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // Reports a scroll whose visible rows reach the list's end, then an idle scroll state. The
        // test relies on this pair to trigger loading the next page.
        scroll.onScroll(list, 0, list.getCount(), list.getCount());
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(22, rows(activity).getCount());
        // The second page is requested as page 2 with the same limit of 20.
        assertEquals("2", server.lastRequest(ApiUrls.USER_POSTS).query("page"));
        assertEquals("20", server.lastRequest(ApiUrls.USER_POSTS).query("limit"));

        tap(activity, R.id.rb_userinfo_data);
        // The data tab replaces the posts with a single row of profile data.
        assertEquals(1, rows(activity).getCount());
        View data = rows(activity).getView(0, null, list);
        assertEquals("女", text(data, R.id.tv_gender));
        assertEquals("广东 深圳", text(data, R.id.tv_area));
        assertEquals("2", text(data, R.id.tv_group_num));
    }

    @Test
    public void unfollowingAndFollowingReachTheServerAndChangeTheBottomBar() {
        UserInfoActivity activity = open(10002);
        // Both users follow each other in the seed, so the bar shows the mutual state.
        assertEquals("互相关注", bottom(activity));

        tap(activity, R.id.tv_bottom_1);
        CommonDialogFragment confirm = (CommonDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirmDialog");
        // Unfollowing asks first, and the right button of the dialog tagged confirmDialog confirms
        // it.
        confirm.getView().findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The unfollow request carries the uid in the query. The fan count drops from 1 to 0, and
        // the bar changes to offer a follow.
        assertEquals("10002", server.lastRequest(ApiUrls.FOLLOW).query("uid"));
        assertEquals("关注我", bottom(activity));
        assertEquals("0", text(list(activity), R.id.tv_fans_num));

        // Following again needs no confirmation. Its uid is sent as a form field, and the count
        // and the bar go back.
        tap(activity, R.id.tv_bottom_1);
        assertEquals("10002", server.lastRequest(ApiUrls.FOLLOW).form("uid"));
        assertEquals("互相关注", bottom(activity));
        assertEquals("1", text(list(activity), R.id.tv_fans_num));
    }

    @Test
    public void ownProfileOffersEditingAndAnUnboundAccountIsSentToBindInsteadOfFollowing() {
        UserInfoActivity own = open(10001);
        // opens on the data tab
        assertEquals(1, rows(own).getCount());
        assertEquals("编辑资料", bottom(own));
        assertEquals(View.GONE, own.findViewById(R.id.tv_bottom_r).getVisibility());
        tap(own, R.id.rb_userinfo_posts);
        // The bottom bar is hidden on one's own posts tab.
        assertEquals(View.GONE, own.findViewById(R.id.ll_bottom).getVisibility());

        // Written with commit, so the flag is saved before the next screen reads it.
        app.getSharedPreferences(SharedPreferencesUtil.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("third_bind_required", true).commit();
        UserInfoActivity other = open(10002);
        // The count is taken before the tap. An unchanged count after it shows the bind tip
        // replaced the follow request.
        int requests = server.requests(ApiUrls.FOLLOW).size();
        tap(other, R.id.tv_bottom_1);
        assertNotNull(other.getSupportFragmentManager().findFragmentByTag("BINT_TIP_DIALOG"));
        assertEquals(requests, server.requests(ApiUrls.FOLLOW).size());
    }

    @Test
    public void thePrivateMessageControlAsksForTheIMAccountAndOpensItsChatUnlessTheyDontUseTheApp() {
        UserInfoActivity activity = open(10002);
        tap(activity, R.id.tv_bottom_chat);
        // The chat control first asks the server for the IM account of uid 10002, then starts
        // ChattingActivity with PUSH_PREFIX plus the uid as peerId.
        assertEquals("10002", server.lastRequest(ApiUrls.CONV_USER_ID).query("uid"));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ApiUrls.PUSH_PREFIX + "10002", chat.getStringExtra("peerId"));

        // With is_crazy set to 0, the new screen shows a toast instead. The request count stays at
        // the single request made above.
        server.store.seed.getAsJsonObject("profiles").getAsJsonObject("10002").addProperty("is_crazy", 0);
        UserInfoActivity other = open(10002);
        tap(other, R.id.tv_bottom_chat);
        assertEquals("对方非疯狂造人用户，接收不了您的私信喔(╯﹏╰)", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requests(ApiUrls.CONV_USER_ID).size());
    }

    @Test
    public void aPullPastTheRefreshPointLetsGoOfTheHeaderAtOnce() {
        Pull2RefreshListView plv = (Pull2RefreshListView) open(10002).findViewById(R.id.plv_user_info);
        long t = SystemClock.uptimeMillis();
        // The pull starts at y 10 and moves down in steps of 50 to y 500.
        plv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 500; y += 50) {
            plv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // While the pull is held, the header, child 0, has a positive height.
        assertTrue(plv.getChildAt(0).getLayoutParams().height > 0);
        plv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
        // No looper run happens between ACTION_UP and this check, so the header's height is back
        // to 0 as soon as the pull is released.
        assertEquals(0, plv.getChildAt(0).getLayoutParams().height);
    }
}
