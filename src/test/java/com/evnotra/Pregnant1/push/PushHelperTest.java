/*
 * Delivers push messages, given as JSON, through PushMessageReceiver.deliver into the app's push
 * handling. The tests check which screen opens, what is stored or broadcast, and the alias and
 * topics set at registration. setUp first brings up the server through TestHost, then keeps a
 * SharedPreferencesUtil for signing in. Whether the app counts as on top comes from the shadow
 * ActivityManager's task list. With no task set, messages go through the welcome screen; with
 * MainActivity on top, they are routed directly.
 */
package com.evnotra.Pregnant1.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.activity.AboutActivity;
import com.evnotra.Pregnant1.activity.MainActivity;
import com.evnotra.Pregnant1.activity.MyPostOrReplyActivity;
import com.evnotra.Pregnant1.openim.ConversationListActivity;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.activity.WelcomeActivity;
import com.evnotra.Pregnant1.entity.CrazyPushMessage;
import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.server.StandInServer;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    private Application app;
    private SharedPreferencesUtil prefs;

    @Before
    public void setUp() throws Exception {
        // Called first so the server the app talks to is up before any test sends a request.
        TestHost.server();
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedPreferencesUtil(app);
    }

    private void signIn(int uid, String token) {
        User user = new User();
        user.uid = uid;
        user.access_token = token;
        prefs.saveUser(user);
    }

    private void push(String json) {
        PushMessageReceiver.deliver(app, new MiPushMessage(json));
        // Idling the main looper lets work the handler posted finish before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registeringSetsTheUsersAliasAndTheTopics() {
        signIn(10001, "seeded-account");
        PushHelper.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        // One alias, ApiUrls.PUSH_PREFIX followed by the uid, here 10001.
        assertEquals(Collections.singletonList(ApiUrls.PUSH_PREFIX + 10001), MiPushClient.getAllAlias(app));
        // Compared as sets, so the order in which topics come back does not matter.
        assertEquals(new HashSet<String>(Arrays.asList(PushHelper.TOPIC_ALL, PushHelper.TOPIC_ANDROID)),
                new HashSet<String>(MiPushClient.getAllTopic(app)));
    }

    @Test
    public void aPostMessageWhileTheAppIsNotOnTopOpensTheWelcomeScreenWithIt() {
        // No running task is set, so the app is not on top and the message travels to
        // WelcomeActivity as the serializable "extra_data" extra.
        push("{\"type\":2,\"tid\":77}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(77, ((CrazyPushMessage) started.getSerializableExtra("extra_data")).tid);
    }

    @Test
    public void withTheAppOnTopAFeedbackReplyGoesToTheMessagesAndAMessageToTheMainTab() {
        // A uid of its own gives this test a separate database for the stored feedback message.
        signIn(9201, "own-database");
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MainActivity.class);
        // A single task whose top activity is MainActivity makes the app count as in front.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        push("{\"type\":5}");
        assertEquals(AboutActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Besides opening the screen, a type 5 message stores a common message of type "feedback".
        assertNotNull(RecordDbManager.getInstance(app).getCommonMessageByType("feedback"));

        push("{\"type\":3,\"message\":\"m\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("Tab", 0));
        // The message waits in CrazyApplication.pushMsg until MainActivity takes it.
        assertEquals("m", ((CrazyApplication) app).pushMsg.message);

        // The main tab takes the message: a message opens the conversations, a reply the reply list.
        TestHost.bindStatisticsService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started).setup();
        assertEquals(ConversationListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Once handled, pushMsg is cleared, so a later creation does not act on it again.
        assertNull(((CrazyApplication) app).pushMsg);
        push("{\"type\":3,\"transfer\":2}");
        // newIntent hands the next started intent to the running MainActivity; transfer 2 leads to
        // the reply list, so isPost must be false.
        main.newIntent(shadowOf(app).getNextStartedActivity());
        Intent replies = shadowOf(app).getNextStartedActivity();
        assertEquals(MyPostOrReplyActivity.class.getName(), replies.getComponent().getClassName());
        assertFalse(replies.getBooleanExtra("isPost", true));
        assertNull(((CrazyApplication) app).pushMsg);
        // made again with that intent (as after a rotation) and no message waiting, it opens nothing
        Robolectric.buildActivity(MainActivity.class, started).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aLinkMessageOpensItsPage() {
        push("{\"type\":4,\"url\":\"http://127.0.0.1/web/page\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/web/page", started.getStringExtra("URL"));
    }

    @Test
    public void aPointMessageIsBroadcastOnlyForTransferOne() {
        // A one-element array acts as a counter the anonymous receiver can change.
        final int[] received = new int[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0]++;
            }
        }, new IntentFilter("com.evnotra.Pregnant1.fragments.action_show_point"));
        push("{\"type\":7,\"transfer\":2}");
        // Transfer 2 sends no point broadcast; only transfer 1 does.
        assertEquals(0, received[0]);
        push("{\"type\":7,\"transfer\":1}");
        assertEquals(1, received[0]);
    }

    @Test
    public void aBindMessageRefreshesTheUserFromTheServer() throws Exception {
        signIn(0, "seeded-account-2");
        push("{\"type\":6}");
        // The refresh completes off the main thread, so the test polls up to 500 times at 20 ms,
        // about 10 s, idling the looper each time and stopping once the uid leaves 0.
        for (int i = 0; i < 500 && prefs.getUid() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server answers the token "seeded-account-2" with uid 10002.
        assertEquals(10002, prefs.getUid());
    }
}
