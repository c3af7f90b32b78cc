/*
 * Runs image uploads end to end against the server returned by TestHost.runApp, with a signed-in
 * user saved before every test. Pictures are JPEGs made on the fly; ImageUploadUtil sends them
 * only once the remote config has been fetched through AppInitializer, and returns server
 * addresses that the app's image loader then downloads into an ImageView. AvatarUtil's upload is
 * followed to its success broadcast, the server's store, the single avatar update call and the
 * toast. Asynchronous work is awaited by idling the main looper in bounded loops.
 */
package com.evnotra.Pregnant1.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.AppInitializer;
import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.ImageRequestBuilder;
import com.evnotra.server.StandInServer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * NATIVE graphics make Bitmap compress and decode real, so loaded pictures keep their pixel size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUploadUtilTest {
    private StandInServer server;
    private Context app;

    @Before
    public void signIn() throws Exception {
        // Starts the app with its server and keeps the handle for inspecting the requests it
        // received.
        server = TestHost.runApp();
        app = RuntimeEnvironment.getApplication();
        User user = new User();
        // This uid and token are checked later in the avatar form parts, the server's avatar store
        // and the avatar address.
        user.uid = 12345;
        user.access_token = "token-d5";
        new SharedPreferencesUtil(app).saveUser(user);
    }

    /**
     * Writes a red width × height picture as a JPEG at quality 90 into the cache dir and returns
     * the file.
     */
    private File photo(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /**
     * Polls up to 200 times, each round advancing the main looper 50 ms and sleeping 20 ms of real
     * time so background threads can deliver; it returns when done[0] turns true or the rounds run
     * out, leaving the caller to assert. An interrupt is re-flagged and polling carries on.
     */
    private static void waitFor(boolean[] done) {
        for (int i = 0; i < 200 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Test
    public void anUploadedPhotoComesBackAsTheServersUrlAndLoadsIntoAnImageView() throws Exception {
        String local = photo("ask.jpg", 40, 30).getAbsolutePath();
        // Without the upload settings of the remote config nothing is sent.
        new SharedPreferencesUtil(app).setConfigJson("");
        CrazyApplication.getInstance().clearCrazyConfig();
        // With no config the call returns an empty string and the server receives no upload
        // request.
        assertEquals("", ImageUploadUtil.uploadImage(local));
        assertTrue(server.requests(ApiUrls.UPLOAD_IMAGE).isEmpty());

        // The app's start fetches them.
        AppInitializer.getInstance().init(CrazyApplication.getInstance());
        // Runs the posted callbacks of the start-up config fetch.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<String> urls = ImageUploadUtil.uploadImages(new ArrayList<String>(Arrays.asList(
                local, "http://old.example/a.jpg", new File(app.getCacheDir(), "gone.jpg").getAbsolutePath())));

        // A missing file is dropped and an address passes through.
        assertEquals(2, urls.size());
        assertTrue(urls.get(0), urls.get(0).startsWith(ApiUrls.BASE_URL + "/files/"));
        assertEquals("http://old.example/a.jpg", urls.get(1));
        StandInServer.Request upload = server.lastRequest(ApiUrls.UPLOAD_IMAGE);
        // Each upload carries a class form part, bbs for these pictures.
        assertEquals("bbs", new String(upload.parts.get("class"), StandardCharsets.UTF_8));

        // The app's image loader shows the stored picture.
        ImageView view = new ImageView(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        Bitmap loaded = load(view, urls.get(0));
        assertEquals(40, loaded.getWidth());
        assertEquals(30, loaded.getHeight());
        assertEquals(loaded, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    private Bitmap load(ImageView view, String url) {
        // One-element arrays let the anonymous listener hand its result back.
        final boolean[] done = {false};
        final Bitmap[] loaded = {null};
        // cacheOnDisk(false) keeps the loader from writing a disk copy of the download; failImage
        // sets the picture shown if loading fails.
        ImageRequestBuilder.create(app).url(url).cacheOnDisk(false).failImage(R.drawable.icon)
                .into(view, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String uri, View v, Bitmap bitmap) {
                        loaded[0] = bitmap;
                        done[0] = true;
                    }
                });
        waitFor(done);
        assertNotNull(loaded[0]);
        return loaded[0];
    }

    @Test
    public void anAvatarUploadReachesTheServerAndBecomesTheUsersAvatar() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String local = photo("avatar.jpg", 20, 20).getAbsolutePath();

        AvatarUtil.uploadAvatar(activity, local, true);
        final boolean[] done = {false};
        final String success = activity.getString(R.string.uploadheadsetsuced);
        // Up to 100 rounds of 50 ms: the upload reports success with a broadcast whose action is
        // the success string resource, so each round scans every broadcast sent so far.
        for (int i = 0; i < 100 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                done[0] |= success.equals(sent.getAction());
            }
        }
        assertTrue(done[0]);

        StandInServer.Request upload = server.lastRequest(ApiUrls.AVATAR);
        assertEquals("app_avatar", new String(upload.parts.get("class"), StandardCharsets.UTF_8));
        // forcename carries the signed-in uid.
        assertEquals("12345", new String(upload.parts.get("forcename"), StandardCharsets.UTF_8));
        // The server's store files the new avatar under the user's token.
        String avatar = server.store.avatars.get("token-d5");
        assertNotNull(avatar);
        List<StandInServer.Request> updates = server.requests(ApiUrls.AVATAR_UPDATE_URL);
        assertEquals(1, updates.size());
        assertEquals("头像上传成功!", ShadowToast.getTextOfLatestToast());

        // Profiles and conversation rows show it at the uid's avatar address.
        String shown = AvatarUtil.getAvatarMiddleUrl(12345);
        // 12345 padded to nine digits is 000012345, split as 000/01/23/45.
        assertTrue(shown, shown.startsWith(ApiUrls.BASE_URL + "/data/avatar/000/01/23/45"));
        assertEquals(20, load(new ImageView(activity), shown).getWidth());
    }
}
