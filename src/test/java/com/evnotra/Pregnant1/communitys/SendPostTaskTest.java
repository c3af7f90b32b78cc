/*
 * Robolectric tests that drive SendPostTask against the local server that TestHost starts. Each
 * send confirms the validation dialog the way a user would. The tests then check what the server
 * stored, what the callback received, what became of the saved draft and the stored image right.
 * setUp re-runs app initialization and waits for the remote config before it builds the send
 * screen, and it registers a media-store provider. The send helper is shared by the callback
 * tests: it collects callback results in outcome and idles the main looper until a result or a new
 * toast shows.
 */
package com.evnotra.Pregnant1.communitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.AppInitializer;
import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.db.DraftPost;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.server.StandInServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendPostTaskTest {

    private StandInServer server;
    private Context app;
    private CommunitySendPostNewActivity activity;
    /**
     * Each callback appends one entry: "tid N" on success, or the error message on failure.
     * Comparing the whole list proves exactly one outcome and which one.
     */
    private final List<String> outcome = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestHost.runApp();
        app = RuntimeEnvironment.getApplication();
        // the upload settings come with the remote config the app fetches at start (again, now the server runs)
        AppInitializer.getInstance().init(RuntimeEnvironment.getApplication());
        // Polls, with the looper helper from CommunitySearchActivityTest, until the config and its
        // askDoctor part have arrived. Only then is the send screen built.
        CommunitySearchActivityTest.idleUntil(() -> CrazyApplication.getInstance().getCrazyConfig() != null
                && CrazyApplication.getInstance().getCrazyConfig().askDoctor != null);
        activity = Robolectric.buildActivity(CommunitySendPostNewActivity.class).setup().get();
        // Binds Gallery to MediaStore.AUTHORITY, so media-store inserts made during the upload
        // reach this provider.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
    }

    /** The HTTP client is a process-wide singleton bound to this test's application: leave none behind. */
    @After
    public void dropHttpClient() throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("com.evnotra.Pregnant1.https.CrazyHttpClientImpl"), "instance", null);
    }

    /** The device's media store, which takes the path of each photo the upload puts in the gallery. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert is the only call that does anything here. It answers with the given uri plus
            // a "1" segment, so the caller always gets a non-null row uri.
            return uri.buildUpon().appendPath("1").build();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }


    /**
     * Writes a real, decodable 8x8 magenta JPEG at quality 90 into the cache directory for the
     * upload to read. Reusing a name overwrites the earlier file.
     */
    private String photo(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getAbsolutePath();
    }

    /** Sends a post to forum 4 the way the send screen does, the user confirming the check. */
    private void send(List<String> images, long draftId) throws Exception {
        // a toast left by the app's start (its config fetch) is not this send's outcome
        Toast before = ShadowToast.getLatestToast();
        // Posts to forum 4 with subject, message, image paths and draft id, passing the zeros and
        // nulls as they stand. validateAndSend only opens the dialog tagged "ValidateDialog", so
        // the looper is idled and btn_confirm clicked before anything is sent.
        new SendPostTask(activity, 4, 0, 0, "看看我的试纸", "这算强阳吗？", images, draftId, null, null,
                new SendPostTask.SendPostCallBack() {
                    @Override
                    public void sendSucceed(int tid) {
                        outcome.add("tid " + tid);
                    }

                    @Override
                    public void sendFailed(String errorMsg) {
                        outcome.add(errorMsg);
                    }
                }).validateAndSend();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ValidateDialog"))
                .getDialog().findViewById(R.id.btn_confirm).performClick();
        // Stops once the callback has fired or a toast other than the one captured before has
        // appeared. A failed upload reports only by toast, as the last test shows.
        CommunitySearchActivityTest.idleUntil(() -> !outcome.isEmpty() || ShadowToast.getLatestToast() != before);
        // A final idle lets anything else posted to the main thread with the outcome run before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendsThePostWithTheTagsOfItsUploadedImagesAndDropsTheDraft() throws Exception {
        TestHost.signIn(server, 0);
        RecordDbManager db = RecordDbManager.getInstance(app);
        // A draft with id 5 is saved, so the send that passes draft id 5 can be shown to remove
        // it.
        db.saveDraftPost(new DraftPost(5L));

        send(Arrays.asList(photo("a.jpg"), photo("b.jpg")), 5);

        JsonObject thread = server.store.threads.get(0);
        assertEquals(Arrays.asList("tid " + thread.get("tid").getAsInt()), outcome);
        assertEquals(4, thread.get("fid").getAsInt());
        assertEquals("看看我的试纸", thread.get("subject").getAsString());
        String message = thread.get("message").getAsString();
        assertTrue(message, message.startsWith("这算强阳吗？[img]"));
        // Lazily matches each [img]...[/img] tag. Each URL's last path segment must be a file name
        // the server stored, and there must be two tags and two upload requests, one per photo.
        Matcher tags = Pattern.compile("\\[img\\](.+?)\\[/img\\]").matcher(message);
        int images = 0;
        for (; tags.find(); images++) {
            String url = tags.group(1);
            assertTrue(url, server.store.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
        }
        assertEquals(2, images);
        assertEquals(2, server.requests(ApiUrls.UPLOAD_IMAGE).size());
        assertEquals(0, db.getDraftPostCount());
    }

    @Test
    public void theBundleFormPostsWithoutACallback() throws Exception {
        TestHost.signIn(server, 0);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("fid", 4);
        bundle.putString("subject", "看看我的试纸");
        bundle.putString("message", "这算强阳吗？");
        // In the Bundle form the third argument is the callback, here null. So the thread stored
        // on the server is the only sign that the send went through.
        new SendPostTask(activity, bundle, null).validateAndSend();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ValidateDialog"))
                .getDialog().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("看看我的试纸", server.store.threads.get(0).get("subject").getAsString());
    }

    @Test
    public void aRefusedImagePostUpdatesTheImageRightAndAFailedUploadSendsNothing() throws Exception {
        // User 1's image post is refused. The server's message reaches sendFailed, the stored
        // image-posting right turns false and no thread is stored.
        TestHost.signIn(server, 1);
        send(Arrays.asList(photo("a.jpg")), 0);
        assertEquals(Arrays.asList("您暂时不能发图片"), outcome);
        assertFalse(new SharedPreferencesUtil(app).isPostImgAllowed());
        assertTrue(server.store.threads.isEmpty());

        // Cleared so the second send's outcome is seen on its own.
        outcome.clear();
        // The path of a file that was never written, so the upload fails. No callback fires, and
        // the post request count stays at the single one from the refused send.
        send(Arrays.asList(new File(app.getCacheDir(), "gone.jpg").getAbsolutePath()), 0);
        assertEquals("发送图片失败,请检查网络", ShadowToast.getTextOfLatestToast());
        assertTrue(outcome.isEmpty());
        assertEquals(1, server.requests(ApiUrls.POST_NEW_THREAD).size());
    }
}
