/*
 * Checks that ActivityLauncher's static methods start the expected screens with their extras and
 * request codes. It also checks that web URLs are routed to a post, a forum's post list or the web
 * page, and that ActivityStack tracks open screens. Launches come from a plain Activity built by
 * Robolectric, whose shadow records each start in order. started() takes the next one, checks its
 * target class and that the package manager resolves the intent.
 */
package com.evnotra.Pregnant1.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evnotra.Pregnant1.activity.AboutActivity;
import com.evnotra.Pregnant1.activity.HelpActivity;
import com.evnotra.Pregnant1.activity.MainActivity;
import com.evnotra.Pregnant1.activity.MyPostOrReplyActivity;
import com.evnotra.Pregnant1.activity.WelcomeActivity;
import com.evnotra.Pregnant1.communitys.CommunityPostDetailActivity;
import com.evnotra.Pregnant1.communitys.CommunityPostListActivity;
import com.evnotra.Pregnant1.communitys.CommunityPostReportActivity;
import com.evnotra.Pregnant1.communitys.SortRadioActivity;
import com.evnotra.Pregnant1.entity.CrazyPushMessage;
import com.evnotra.Pregnant1.entity.PoPostData;
import com.evnotra.Pregnant1.entity.PoSortChoice;
import com.evnotra.Pregnant1.https.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** A5: each launcher call starts its screen, registered in the manifest, with its extras and request code. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {

    /**
     * Starts from this activity are queued in its shadow, so each started() call returns the
     * launch just made.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(activity);

    @Test
    public void eachCallStartsItsScreenWithItsExtras() {
        ActivityLauncher.openPostDetail(activity, 42);
        // The post id travels in the "tid" extra.
        assertEquals(42, started(CommunityPostDetailActivity.class).getIntExtra("tid", 0));

        ActivityLauncher.openMainTabWithSub(activity, 2, "医生有话说");
        Intent main = started(MainActivity.class);
        assertEquals(2, main.getIntExtra("Tab", 0));
        assertEquals("医生有话说", main.getStringExtra("SubTab"));

        CrazyPushMessage push = new CrazyPushMessage();
        ActivityLauncher.openWelcomeWithPush(activity, push);
        assertNotNull(started(WelcomeActivity.class).getSerializableExtra("extra_data"));

        ActivityLauncher.openPostReport(activity, 1, 2, 3);
        Intent report = started(CommunityPostReportActivity.class);
        // openPostReport's third argument lands in "extra_data_3".
        assertEquals(3, report.getIntExtra("extra_data_3", 0));

        ActivityLauncher.openSortRadio(activity, new ArrayList<PoSortChoice>(), "area");
        // Screens started for a result are queued separately from plain starts; this one uses
        // request code 1001.
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        assertEquals(SortRadioActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(1001, forResult.requestCode);

        ActivityLauncher.openEditPost(activity, 7, 1, new ArrayList<PoPostData.PostMessage>(), "标题", true, 9);
        // The last two arguments of openEditPost arrive as "extra_data_5" and "extra_data_6".
        Intent edit = shadow.getNextStartedActivityForResult().intent;
        assertTrue(edit.getBooleanExtra("extra_data_5", false));
        assertEquals(9, edit.getIntExtra("extra_data_6", 0));
    }

    @Test
    public void urlsOpenPostsForumsOrTheWebPage() {
        ActivityLauncher.openWebPage(activity, "t", "http://bbs.forum.example/thread-123-1-1.html");
        // The number after "thread-" in the URL, 123, becomes the tid of the post opened.
        assertEquals(123, started(CommunityPostDetailActivity.class).getIntExtra("tid", 0));

        ActivityLauncher.openWebPage(activity, "t", ApiUrls.bbsUrl + "forum-7-1.html");
        started(CommunityPostListActivity.class);

        // Any other URL opens AboutActivity with the title and URL as extras.
        ActivityLauncher.openWebPage(activity, "title", "http://m.app.example/page");
        Intent web = started(AboutActivity.class);
        assertEquals("title", web.getStringExtra("TITLE"));
        assertEquals("http://m.app.example/page", web.getStringExtra("URL"));

        ActivityLauncher.openPostDetail(activity, 0);
        // A tid of 0 starts nothing.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void aForumLinkFromAPushOpensTheForumsPosts() {
        Application app = RuntimeEnvironment.getApplication();
        // Launched from the Application context, as a push handler would, so the start is recorded
        // on the application's shadow.
        ActivityLauncher.openWebPage(app, "网页", ApiUrls.bbsUrl + "forum-7-1.html");
        assertEquals(CommunityPostListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openScreensStayOnTheStackUntilDestroyedAndFinishAllFinishesThem() {
        ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class).setup();
        MyPostOrReplyActivity replies = Robolectric.buildActivity(MyPostOrReplyActivity.class).setup().get();
        // Open screens are looked up by simple class name.
        assertTrue(ActivityStack.getInstance().isActivityOpen("HelpActivity"));
        help.destroy();
        // Destroying the activity removes it from the stack.
        assertFalse(ActivityStack.getInstance().isActivityOpen("HelpActivity"));

        ActivityStack.getInstance().finishAll();
        // replies was never destroyed, so finishAll still reaches it and calls finish.
        assertTrue(replies.isFinishing());
    }

    private Intent started(Class<?> screen) {
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // resolveActivity returns null for an activity not declared in the manifest, so this
        // checks registration.
        assertNotNull(activity.getPackageManager().resolveActivity(intent, 0));
        return intent;
    }
}
