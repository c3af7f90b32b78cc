/*
 * Tests the post-writing screen end to end: it is opened from a web page's postThread action or
 * from the home tab's card, filled in, confirmed through the ValidateDialog, and sent, after which
 * the threads the server stored are inspected. Setup waits for the remote config, maps media
 * lookups to SendPostTaskTest.Gallery and signs in user 0; signing in user 1 gives a user without
 * the image right. A successful send opens the new thread's detail page with fromSendPost set.
 */
package com.evnotra.Pregnant1.communitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.Pregnant1.AppInitializer;
import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.activity.MainActivity;
import com.evnotra.Pregnant1.db.Calendar;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.PregnancyStageManager;
import com.evnotra.Pregnant1.utils.UrlOverrideHelper;
import com.evnotra.server.StandInServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunitySendPostNewActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.runApp();
        // the upload settings come with the remote config the app fetches at start
        AppInitializer.getInstance().init(RuntimeEnvironment.getApplication());
        // The wait ends when the config object exists and its askDoctor field is set, which the
        // tests take as the fetch having completed.
        CommunitySearchActivityTest.idleUntil(() -> CrazyApplication.getInstance().getCrazyConfig() != null
                && CrazyApplication.getInstance().getCrazyConfig().askDoctor != null);
        // MediaStore lookups resolve to SendPostTaskTest.Gallery, so captured and picked images
        // can be found in the test environment.
        Robolectric.buildContentProvider(SendPostTaskTest.Gallery.class).create(MediaStore.AUTHORITY);
        TestHost.signIn(server, 0);
    }

    @After
    public void dropHttpClient() throws Exception {
        // Nulling the static instance field by reflection makes the next test build a client for
        // its own application.
        ReflectionHelpers.setStaticField(Class.forName("com.evnotra.Pregnant1.https.CrazyHttpClientImpl"), "instance", null);
    }


    /** The posting screen as a web page's "postThread" action opens it. */
    private static CommunitySendPostNewActivity openFromWebAction(String json) {
        // A bare FragmentActivity hosts the WebView; UrlOverrideHelper turns the fkzr URL carrying
        // the URI-encoded JSON into a started intent, from which the posting screen is built.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UrlOverrideHelper.create(page, new WebView(page), "x").shouldOverrideUrl("fkzr://" + Uri.encode(json));
        return Robolectric.buildActivity(CommunitySendPostNewActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    /** Types the subject, taps send and confirms the check; waits for the screen to close or say why not. */
    private static void send(CommunitySendPostNewActivity activity, String subject) throws Exception {
        // Resetting toasts first means any toast the wait below sees came from this send.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_subject)).setText(subject);
        activity.findViewById(R.id.btn_title_right).performClick();
        // The dialog is added as a fragment, so the looper must run before it can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ValidateDialog"))
                .getDialog().findViewById(R.id.btn_confirm).performClick();
        // Either outcome ends the wait: a finishing screen means the post was accepted, a toast
        // means it was refused.
        CommunitySearchActivityTest.idleUntil(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    private static void assertOpensThePost(Activity activity, JsonObject thread) {
        // After a successful send the next started activity is the detail page, and it must carry
        // the stored thread's tid.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommunityPostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(thread.get("tid").getAsInt(), detail.getIntExtra("tid", 0));
        assertTrue(detail.getBooleanExtra("fromSendPost", false));
    }

    @Test
    public void writesAPostWithATakenPhotoAfterAnEmptySubjectAndARefusal() throws Exception {
        CommunitySendPostNewActivity activity = openFromWebAction("{\"type\":\"postThread\",\"fid\":4,\"fname\":\"备孕\",\"typeid\":2}");
        // An empty subject is rejected before any dialog: the too-short toast appears and no
        // ValidateDialog fragment is added.
        activity.findViewById(R.id.btn_title_right).performClick();
        assertEquals(activity.getString(R.string.post_title_length_too_short), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ValidateDialog"));

        // the camera cell (the last one), the camera app writing the photo where it was asked to
        assertEquals(View.VISIBLE, activity.findViewById(R.id.isv_images).getVisibility());
        ((GridView) activity.findViewById(R.id.brainheroall)).performItemClick(new View(activity), 1, 1);
        // The grid holds two cells here with the camera last at position 1; its capture request
        // names an EXTRA_OUTPUT file, into which the test writes an 8x8 JPEG as a camera app would
        // before returning RESULT_OK.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        FileOutputStream out = new FileOutputStream(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ((EditText) activity.findViewById(R.id.et_message)).setText("第十四天的试纸");

        // a user without the image right is told so and the screen stays
        TestHost.signIn(server, 1);
        // The screen keeps its fields, so only the signed-in user differs between this refused
        // send and the accepted one below.
        send(activity, "这算强阳吗大家帮看看");
        assertEquals("您暂时不能发图片", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.threads.isEmpty());

        TestHost.signIn(server, 0);
        send(activity, "这算强阳吗大家帮看看");
        // The web action's typeid 2 is stored as the string 2, and the photo follows the typed
        // text in the message as an [img]…[/img] tag.
        JsonObject thread = server.store.threads.get(0);
        assertEquals(4, thread.get("fid").getAsInt());
        assertEquals("2", thread.get("typeid").getAsString());
        assertEquals("这算强阳吗大家帮看看", thread.get("subject").getAsString());
        assertTrue(thread.get("message").getAsString().matches("第十四天的试纸\\[img\\].+\\[/img\\]"));
        assertOpensThePost(activity, thread);
    }

    @Test
    public void writesAPostInAForumWithItsSortFieldsPickedThroughThePickers() throws Exception {
        // sortid 7 gives the form three sort-field rows; row 1 is a radio field and row 2 a
        // checkbox field, each edited in its own picker activity whose result is handed back
        // through receiveResult.
        CommunitySendPostNewActivity activity = openFromWebAction("{\"type\":\"postThread\",\"fid\":4,\"sortid\":7}");
        ListView sorts = activity.findViewById(R.id.lv_sort);
        assertEquals(3, sorts.getAdapter().getCount());

        // one choice of the radio field
        sorts.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is built from the very intent the screen started, so it sees that field's
        // options; its result code and intent are returned as if it had finished.
        SortRadioActivity radio = Robolectric.buildActivity(SortRadioActivity.class, open.intent).setup().get();
        ((ListView) radio.findViewById(R.id.choosegroup_listview)).performItemClick(null, 1, 1);
        shadowOf(activity).receiveResult(open.intent, shadowOf(radio).getResultCode(), shadowOf(radio).getResultIntent());
        // one of the checkbox field
        sorts.performItemClick(null, 2, 2);
        open = shadowOf(activity).getNextStartedActivityForResult();
        // For the checkbox field, tapping a row's checkbox selects it and the back button returns
        // the selection as the result.
        ActivityMutilChoicesActivity multi = Robolectric.buildActivity(ActivityMutilChoicesActivity.class, open.intent).setup().get();
        ListView choices = multi.findViewById(R.id.choosegroup_listview);
        choices.getAdapter().getView(1, null, choices).findViewById(R.id.activity_checkbox_name).performClick();
        multi.findViewById(R.id.btn_back).performClick();
        shadowOf(activity).receiveResult(open.intent, shadowOf(multi).getResultCode(), shadowOf(multi).getResultIntent());
        // each row shows its choice's text; the key is what is sent
        assertEquals("第14天", ((TextView) sorts.getAdapter().getView(1, null, sorts).findViewById(R.id.sort_name_value)).getText().toString());
        assertEquals("乳胀", ((TextView) sorts.getAdapter().getView(2, null, sorts).findViewById(R.id.sort_name_value)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_message)).setText("排卵试纸越来越深");
        send(activity, "试纸第十四天求助大家");
        // The sort id and each field's chosen key are sent as separate thread fields: cycleday 14
        // where the row showed 第14天, and symptom swell for 乳胀.
        JsonObject thread = server.store.threads.get(0);
        assertEquals("7", thread.get("sortid").getAsString());
        assertEquals("14", thread.get("cycleday").getAsString());
        assertEquals("swell", thread.get("symptom").getAsString());
        assertOpensThePost(activity, thread);
    }

    @Test
    public void theHomeCardOpensItWithoutAForumAndItSendsOnlyOnceAFollowedForumIsChosen() throws Exception {
        // pregnant, with no share before: the home tab's card opens the posting screen without a forum
        server.store.seed.getAsJsonObject("home").remove("shares");
        // Nulling both static instances makes the managers start fresh for this test's
        // application, so the home tab reads the pregnancy mark written below.
        ReflectionHelpers.setStaticField(RecordDbManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PregnancyStageManager.class, "instance", null);
        // The mark is keyed by the start-of-day seconds of the date 20 days before today; the
        // calendar row for that day is fetched, flagged pregnant and saved.
        int day = DateUtils.getDayStartSecondsOf(DateUtils.today().minusDays(20));
        Calendar mark = RecordDbManager.getInstance(RuntimeEnvironment.getApplication()).getCalendarForDate(day);
        mark.setDate(day);
        mark.setPregnancy(1);
        RecordDbManager.getInstance(RuntimeEnvironment.getApplication()).updateCalendarAndMark(mark);
        TestHost.bindStatisticsService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no earlier share and a pregnancy mark, the home tab shows a card whose click opens
        // the posting screen with no forum set.
        main.findViewById(R.id.ll_cal_nodata_new).performClick();
        CommunitySendPostNewActivity activity = Robolectric.buildActivity(CommunitySendPostNewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        ((EditText) activity.findViewById(R.id.et_subject)).setText("好消息！我怀孕啦");
        // With a subject but no forum, the send stops at a choose-a-forum toast, before any dialog
        // or request.
        activity.findViewById(R.id.btn_title_right).performClick();
        assertEquals("请选择小组", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.threads.isEmpty());

        // the forums the user follows, from the profile, through the radio picker
        activity.findViewById(R.id.tv_forum).performClick();
        // The forum row opens the radio picker over the forums user 0 follows; position 0 is 造人现场,
        // which the stored thread shows to be forum 4.
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        SortRadioActivity radio = Robolectric.buildActivity(SortRadioActivity.class, open.intent).setup().get();
        ((ListView) radio.findViewById(R.id.choosegroup_listview)).performItemClick(null, 0, 0);
        shadowOf(activity).receiveResult(open.intent, shadowOf(radio).getResultCode(), shadowOf(radio).getResultIntent());
        assertEquals("造人现场", ((TextView) activity.findViewById(R.id.tv_forum)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_message)).setText("大家沾沾好孕");
        send(activity, "好消息！我怀孕啦");
        assertEquals(4, server.store.threads.get(0).get("fid").getAsInt());
    }

    @Test
    public void aUserWhoMayNotPostPicturesIsToldSoWhereTheScreenOffersPicturesAndNowhereElse() throws Exception {
        // User 1 lacks the image right, so the refusal can only show on a screen that offers
        // pictures.
        TestHost.signIn(server, 1);
        // a post without type or sort offers no pictures: no check, no dialog; one with a type does
        CommunitySendPostNewActivity plain = openFromWebAction("{\"type\":\"postThread\",\"fid\":4}");
        CommunitySendPostNewActivity activity = openFromWebAction("{\"type\":\"postThread\",\"fid\":4,\"typeid\":2}");
        // The screen with a typeid asks the image-limit endpoint and shows the upgrade dialog; the
        // wait ends when that fragment appears.
        CommunitySearchActivityTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("upgrade_dialogFragment") != null);
        assertEquals(View.GONE, plain.findViewById(R.id.isv_images).getVisibility());
        assertNull(plain.getSupportFragmentManager().findFragmentByTag("upgrade_dialogFragment"));
        // A single request in total shows the plain screen never asked, and with pictures refused
        // the image grid holds no cells, not even the camera.
        assertEquals(1, server.requests(ApiUrls.POST_IMG_LIMIT).size());
        assertEquals(0, ((GridView) activity.findViewById(R.id.brainheroall)).getCount());
    }
}
