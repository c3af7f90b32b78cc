/*
 * Exercises the app's HTTP client against an in-process test server, with a signed-in user saved
 * before each test. Requests go through the client provider, and the server's request log is read
 * back to check what was sent: the common query params, token and user agent on a GET, and form
 * fields in the body on a POST. The error cases check how failures become codes: a server envelope
 * keeps its code, an HTTP status gains 1000, and a plain answer is retried once through HTTP-DNS
 * before giving 1704. The last test runs a request through HttpRequestTask and waits on the main
 * looper for the forced-logout handling.
 */
package com.evnotra.Pregnant1.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.activity.GuideActivity;
import com.evnotra.Pregnant1.entity.ImageUploadParams;
import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.utils.DeviceUtils;
import com.evnotra.Pregnant1.utils.JsonHelper;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrazyHttpClientTest {
    /**
     * Server handed out by TestHost; tests read its request log and its store to see what the
     * client did.
     */
    private StandInServer server;
    private Context app;
    private SharedPreferencesUtil prefs;

    /**
     * Saves uid 42 with token "token-d1" so the client signs requests with them; the GET test
     * expects that token and the POST test that uid.
     */
    @Before
    public void signIn() throws Exception {
        server = TestHost.server();
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedPreferencesUtil(app);
        User user = new User();
        user.uid = 42;
        user.access_token = "token-d1";
        prefs.saveUser(user);
    }

    @Test
    public void signedGetAndPostReachTheServerWithTheCommonParams() {
        CrazyHttpClient client = HttpClientProvider.getClient(app);
        Map<String, String> limit = new LinkedHashMap<>();
        limit.put("limit", "2");
        // doGet returns the body as a string for JsonHelper; error code 0 and two items match the
        // limit of 2.
        String ids = client.doGet(ApiUrls.newIds, limit);
        assertEquals(0, JsonHelper.getErrorCode(ids));
        assertEquals(2, JsonHelper.getDataArray(ids).length());

        StandInServer.Request get = server.lastRequest(ApiUrls.newIds);
        assertEquals("2", get.query("limit"));
        // The fixed values of __p, __p2, __t and __v are expected alongside the token; __time
        // differs per call, so only its presence is checked.
        assertEquals("c", get.query("__p"));
        assertEquals("p1", get.query("__p2"));
        assertEquals("a", get.query("__t"));
        assertEquals(DeviceUtils.getAppVersionName(app), get.query("__v"));
        assertEquals("token-d1", get.query("access_token"));
        assertNotNull(get.query("__time"));
        assertTrue(get.header("User-Agent").startsWith("bz-crazy-android-"));

        Map<String, String> form = new LinkedHashMap<>();
        // The space and plus sign in the value check that the form field reaches the server
        // unchanged.
        form.put("param", "[{\"fid\":3,\"times\":1,\"note\":\"a b+c\"}]");
        assertEquals(0, JsonHelper.getErrorCode(client.doPost(ApiUrls.GROUP_STATISTICS, form)));
        StandInServer.Request post = server.lastRequest(ApiUrls.GROUP_STATISTICS);
        // The fields go in the body; the query has only the signature and the common params.
        assertEquals(form.get("param"), post.form.get("param"));
        assertNull(post.query("param"));
        assertNull(post.query("__time"));
        // signedUid reads the uid back from the request's signature; 42 is the uid saved in
        // signIn.
        assertEquals("42", post.signedUid());
    }

    @Test
    public void errorsComeBackAsTheCodesTheClientDefines() throws Exception {
        CrazyHttpClient client = HttpClientProvider.getClient(app);
        // An error envelope keeps the server's code.
        assertEquals(StandInServer.ERR_PARAM, JsonHelper.getErrorCode(client.doGet(ApiUrls.newIds + "limit=0", null)));
        // An HTTP error becomes its status plus 1000.
        assertEquals(1404, JsonHelper.getErrorCode(client.doGet(ApiUrls.BASE_URL + "/api/no-such-thing", null)));

        // An answer without the bz-header (a stored image is served plain) is tried once more on
        // the address HTTP-DNS gives, then fails with 1704.
        File image = new File(app.getCacheDir(), "strip.jpg");
        // Writes a five-byte file for the upload to send.
        FileOutputStream out = new FileOutputStream(image);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        out.close();
        // The upload's JSON holds the stored file's url in its data object; fetching that url is
        // the case whose answer lacks the bz-header.
        String uploaded = client.doPostImage(ApiUrls.UPLOAD_IMAGE, image.getAbsolutePath(), new ImageUploadParams("zzy", null, null, null));
        String url = JsonHelper.getDataObject(uploaded).getString("url");
        assertEquals(1704, JsonHelper.getErrorCode(client.doGet(url, null)));
        // Two requests on the url: the first attempt and the retry through the HTTP-DNS address.
        assertEquals(2, server.requests(url).size());
        assertEquals("127.0.0.1", server.store.dnsLookups.get(server.store.dnsLookups.size() - 1));
        assertEquals("127.0.0.1", server.lastRequest(url).header("host"));
    }

    @Test
    public void aForcedLogoutCodeClearsTheUserAndOpensTheGuide() {
        // Replaces the signed-in user with uid 43, whose token the server is then told to reject.
        User user = new User();
        user.uid = 43;
        user.access_token = "token-revoked";
        prefs.saveUser(user);
        server.store.revokedTokens.add("token-revoked");
        // One-element arrays carry results out of the anonymous callback, which can only capture
        // effectively final locals.
        final int[] error = {0};
        final boolean[] done = {false};
        new HttpRequestTask(null).execute(app, new DefaultStringCallBack() {
            @Override
            public String requestHttp() {
                return HttpClientProvider.getClient(app).doGet(ApiUrls.newIds + "limit=1", null);
            }

            @Override
            public boolean onError(int statusCode, String dm) {
                error[0] = statusCode;
                return false;
            }

            @Override
            public void onFinally() {
                done[0] = true;
            }
        });
        // Polls at most 200 rounds, each advancing the main looper 50 ms and sleeping 20 ms of
        // real time so both the background request and the posted callbacks get to run; stops as
        // soon as onFinally sets done.
        for (int i = 0; i < 200 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            sleep(20);
        }
        // The revoked-token code reaches onError, the stored token is emptied, and the guide
        // screen starts with FLAG_ACTIVITY_CLEAR_TASK set.
        assertEquals(StandInServer.ERR_TOKEN_REVOKED, error[0]);
        assertEquals("", prefs.getAccessToken());
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue((guide.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /**
     * Sleeps without throwing; on interruption it restores the thread's interrupt flag so the
     * caller can still see it.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
