/*
 * Checks the IM conversation list screen against a seeded conversation service. setUp signs in
 * user 10001, saves 10003 as official_user_ids, logs into IM and feeds six conversations: a
 * stranger, FOLLOWED, a feedback service, a push-prefixed account, an empty group 5 and group 6 of
 * 8. The default list is expected to show the group, the official account and the followed user,
 * with the rest summed up in a header row, while the home variant shows the others. Tests open
 * rows, use the long-press menu, and reach the list through a MiPush message, reading each started
 * intent from Robolectric.
 */
package com.evnotra.Pregnant1.openim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.ui.ChattingActivity;
import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.MainActivity;
import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.Pregnant1.views.OvulationPullDownView;
import com.evnotra.bury.db.BzDBHelp;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ConversationListActivityTest {

    /**
     * Peer ids built on ApiUrls.PUSH_PREFIX; FOLLOWED's number is the one saved as
     * official_user_ids below.
     */
    private static final String FOLLOWED = ApiUrls.PUSH_PREFIX + "10003";
    private static final String STRANGER = ApiUrls.PUSH_PREFIX + "10002";
    private IYWConversationService service;

    @Before
    public void setUp() throws Exception {
        TestHost.runApp();
        // Storage is marked mounted and the database directory created before the IM login further
        // down.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(BzDBHelp.DATABASE_DIR).mkdirs();
        Context app = RuntimeEnvironment.getApplication();
        User me = new User();
        me.uid = 10001;
        me.access_token = "seeded-account";
        new SharedPreferencesUtil(app).saveUser(me);
        // Writes official_user_ids straight into the app's preferences file; fromPush removes it
        // again.
        app.getSharedPreferences(SharedPreferencesUtil.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("official_user_ids", "10003").commit();
        LoginHelper.getInstance().login();
        service = LoginHelper.getInstance().getIMKit().getIMCore().getConversationService();
        // Receive order sets each conversation's latest message; tests later match on these texts,
        // such as "在吗" in the header and "谢谢" in FOLLOWED's chat.
        p2p(STRANGER, "在吗");
        p2p(FOLLOWED, "谢谢");
        p2p("feedback_service", "已收到反馈");
        p2p(ApiUrls.PUSH_PREFIX + "播种健康", "欢迎");
        service.receive(YWConversationType.Tribe, new YWTribeConversationBody(new YWTribe(5, "空群", 0)), new YWMessage("x", 1));
        service.receive(YWConversationType.Tribe, new YWTribeConversationBody(new YWTribe(6, "孕友群", 8)), new YWMessage("大家好", 2));
    }

    /**
     * Delivers one message stamped with the current time in seconds.
     */
    private void p2p(String userid, String text) {
        service.receive(YWConversationType.P2P, new YWP2PConversationBody(new Contact(userid, null, null)),
                new YWMessage(text, System.currentTimeMillis() / 1000));
    }

    /**
     * Opens the list with convListHomeFlagKey set to home; setup takes it through create, start
     * and resume.
     */
    private ActivityController<ConversationListActivity> open(boolean home) {
        return Robolectric.buildActivity(ConversationListActivity.class,
                new Intent().putExtra(ChatHelper.convListHomeFlagKey, home)).setup();
    }

    /** A message push with the app on top and its own settings: the main tab's messages open the list. */
    private ConversationListActivity fromPush() {
        // Without official_user_ids and with a new message from the stranger, the list shows only
        // two rows, and the header leads to the rest.
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(SharedPreferencesUtil.PREFS_NAME, Context.MODE_PRIVATE).edit().remove("official_user_ids").commit();
        p2p(STRANGER, "还在吗");
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MainActivity.class);
        // The faked task list puts MainActivity on top, so the push of type 3 goes through it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        PushMessageReceiver.deliver(app, new MiPushMessage("{\"type\":3,\"message\":\"m\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // MainActivity built from the push's intent starts the list in turn, read as the next
        // started activity.
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return Robolectric.buildActivity(ConversationListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private ListView list(ConversationListActivity activity) {
        // The list sits inside OvulationPullDownView and is reached through getListView.
        return ((OvulationPullDownView) activity.findViewById(R.id.lv_follow_list)).getListView();
    }

    private ConversationListAdapter adapter(ListView listView) {
        // A header row makes ListView wrap the adapter in HeaderViewListAdapter; unwrapping gives
        // the list's own adapter, whose positions leave out the header.
        return (ConversationListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void followedConversationsAreListedAndTheRestSummedUpInTheHeader() {
        ActivityController<ConversationListActivity> controller = open(false);
        ListView listView = list(controller.get());
        ConversationListAdapter adapter = adapter(listView);
        assertEquals(3, adapter.getCount());   // the group, the official account and the followed user
        assertEquals(1, listView.getHeaderViewsCount());
        // Position 0 of the wrapping adapter is the header: it shows the stranger's latest text
        // and an unread dot.
        View header = listView.getAdapter().getView(0, null, listView);
        assertEquals("在吗", ((TextView) header.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.iv_dot).getVisibility());

        // a group joined meanwhile is listed once the screen is back and has synced
        service.receive(YWConversationType.Tribe, new YWTribeConversationBody(new YWTribe(7, "新群", 3)), new YWMessage("欢迎", 3));
        // Pause then resume brings the screen back, and idling the looper lets the posted refresh
        // run, so the new group makes four rows.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, adapter.getCount());
    }

    @Test
    public void theHomeListShowsTheOthersWithTheirNamesAndMarksThemRead() throws Exception {
        ActivityController<ConversationListActivity> controller = open(true);
        ListView listView = list(controller.get());
        ConversationListAdapter adapter = adapter(listView);
        // The home variant has no header and one row.
        assertEquals(0, listView.getHeaderViewsCount());
        assertEquals(1, adapter.getCount());
        View row = null;
        // The title can arrive after setup, so this polls up to 500 rounds of a 20 ms sleep and a
        // looper idle until the nickname shows.
        for (int i = 0; i < 500; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            row = adapter.getView(0, null, listView);
            if ("好孕妈妈".equals(((TextView) row.findViewById(R.id.tvTitle)).getText().toString())) break;
        }
        assertEquals("好孕妈妈", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_msg_count)).getText().toString());
        // Pausing the screen marks its conversations read, so the unread count drops to 0.
        controller.pause();
        assertEquals(0, ((YWConversation) adapter.getItem(0)).getUnreadCount());
    }

    @Test
    public void aLongPressPinsOrDeletesAConversation() {
        ConversationListActivity activity = open(false).get();
        ListView listView = list(activity);
        ConversationListAdapter adapter = adapter(listView);
        // Row 2 is the last row; pinning it moves it to position 0 in both the adapter and the
        // service's list.
        YWConversation last = (YWConversation) adapter.getItem(2);
        choose(activity, adapter, listView, 2, R.id.tv_top);
        assertEquals(last, adapter.getItem(0));
        assertEquals(last, service.getConversationList().get(0));

        // Deleting row 0 removes that same conversation from both, leaving two rows.
        choose(activity, adapter, listView, 0, R.id.tv_delete);
        assertEquals(2, adapter.getCount());
        assertFalse(service.getConversationList().contains(last));
    }

    @Test
    public void aRowOpensItsChatAndTheHomeTabDropsWhatTheListNeverShows() throws Exception {
        ConversationListActivity activity = open(false).get();
        ListView listView = list(activity);
        ConversationListAdapter adapter = adapter(listView);
        // rows: the group, the official account, the followed user
        adapter.getView(2, null, listView).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        ViewGroup screen = (ViewGroup) Robolectric.buildActivity(ChattingActivity.class, chat).setup().get()
                .findViewById(android.R.id.content);
        assertEquals(FOLLOWED + "\n谢谢", ((TextView) screen.getChildAt(0)).getText().toString());
        assertEquals(0, service.getConversationWith(FOLLOWED).getUnreadCount());
        adapter.getView(1, null, listView).performClick();
        // Row 1 starts a screen carrying the push-prefixed account's id as its peerId extra.
        assertEquals(ApiUrls.PUSH_PREFIX + "播种健康", shadowOf(activity).getNextStartedActivity().getStringExtra("peerId"));

        // the home tab's resume deletes the empty group and the feedback service's conversation
        Robolectric.buildActivity(MainActivity.class).setup();
        // Six seeded conversations drop to four once MainActivity's resume removes the empty group
        // and the feedback conversation.
        assertEquals(4, service.getConversationList().size());
        assertNull(service.getConversationWith("feedback_service"));
    }

    @Test
    public void theHeaderOpensTheConversationsOutsideTheListAndTheyOpenTheirChats() {
        ConversationListActivity activity = fromPush();
        ListView listView = list(activity);
        // Clicking the header clears its dot and starts a second list titled
        // conversation_list_notfollow_title, whose two rows include FOLLOWED at position 1.
        assertEquals(2, adapter(listView).getCount());   // the group and the official account
        View header = listView.getAdapter().getView(0, null, listView);
        header.performClick();
        assertEquals(View.GONE, header.findViewById(R.id.iv_dot).getVisibility());
        ConversationListActivity others = Robolectric.buildActivity(ConversationListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(others.getString(R.string.conversation_list_notfollow_title),
                ((TextView) others.findViewById(R.id.tv_title)).getText().toString());
        ConversationListAdapter adapter = adapter(list(others));
        assertEquals(2, adapter.getCount());
        adapter.getView(1, null, list(others)).performClick();
        assertEquals(FOLLOWED, shadowOf(others).getNextStartedActivity().getStringExtra("peerId"));
    }

    @Test
    public void aGroupRowOpensItsGroupsChat() {
        ConversationListActivity activity = fromPush();
        ListView listView = list(activity);
        // Row 0 is group 6, so its chat screen shows "tribe 6" over its latest message and its
        // unread count is cleared.
        adapter(listView).getView(0, null, listView).performClick();   // the group of 8
        Intent chat = shadowOf(activity).getNextStartedActivity();
        ViewGroup screen = (ViewGroup) Robolectric.buildActivity(ChattingActivity.class, chat).setup().get()
                .findViewById(android.R.id.content);
        assertEquals("tribe 6\n大家好", ((TextView) screen.getChildAt(0)).getText().toString());
        assertEquals(0, service.getTribeConversation(6).getUnreadCount());
    }

    /**
     * Long-presses a row to show the dialog tagged conversationListDialog and clicks the given
     * menu item, then runs the looper and pending transactions so the action and the dismiss
     * finish before the caller's assertions.
     */
    private void choose(ConversationListActivity activity, ConversationListAdapter adapter, ListView listView, int position, int item) {
        adapter.getView(position, null, listView).performLongClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("conversationListDialog");
        menu.getView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().executePendingTransactions();
    }
}
