/*
 * Exercises the temple index screen against the test server under native graphics mode, so bitmaps
 * are really compressed, decoded and read back pixel by pixel. setUp starts the server, signs in
 * and runs the app initializer again. It then waits until the remote config carries a bless
 * activity id, which the screen puts into its list request, its page URLs and the donation it
 * hands on. After each test the HTTP client singleton is cleared. The tests cover the marquee and
 * the rotating info line, the three page buttons, the merit wall's donation path, and a server
 * skin that recolours the screen and whose picture is cached.
 */
package com.evnotra.Pregnant1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.AppInitializer;
import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.cache.FileCacheDao;
import com.evnotra.Pregnant1.communitys.CommunitySearchActivityTest;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.utils.DensityUtil;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.Pregnant1.wxpay.SongZiLingMiaoActivity;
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

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SongZiLingMiaoIndexActivityTest {

    /**
     * Returned by TestHost.runApp. Tests seed its store before opening the screen and read its
     * recorded requests afterwards.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.runApp();
        TestHost.signIn(server, 0);
        // the temple's activity comes with the remote config the app fetches at start (again, now the server runs)
        AppInitializer.getInstance().init(RuntimeEnvironment.getApplication());
        // idleUntil keeps running the looper until the config exists and its bless activity id is
        // non-empty, so every test opens the screen with that id known.
        CommunitySearchActivityTest.idleUntil(() -> CrazyApplication.getInstance().getCrazyConfig() != null
                && !CrazyApplication.getInstance().getCrazyConfig().getBlessActivityId().isEmpty());
    }

    /** The HTTP client is a process-wide singleton bound to this test's application: leave none behind. */
    @After
    public void dropHttpClient() throws Exception {
        // Clearing the static instance by reflection makes the next test's runApp build a new
        // client for its own application.
        ReflectionHelpers.setStaticField(Class.forName("com.evnotra.Pregnant1.https.CrazyHttpClientImpl"), "instance", null);
    }

    private SongZiLingMiaoIndexActivity open() {
        SongZiLingMiaoIndexActivity activity = Robolectric.buildActivity(SongZiLingMiaoIndexActivity.class).setup().get();
        // Idling after setup lets the server's responses be delivered and bound before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(SongZiLingMiaoIndexActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTodaysCountTheMaskedBlessingsAndTheUsersRunOfDays() {
        SongZiLingMiaoIndexActivity activity = open();
        // The list request carries the config's activity id 7 and asks for 20 entries.
        StandInServer.Request request = server.lastRequest(ApiUrls.BLESS_LIST);
        assertEquals("7", request.query("activityid"));
        assertEquals("20", request.query("limit"));

        // Each blessing is shown as its masked name, a colon and its text, followed by five
        // spaces, in the order received.
        assertEquals("小造**:求一个健康宝宝     好孕**:愿姐妹们都好孕     小造**:早日两道杠     小造**:坚持测体温     好孕**:感恩     ",
                text(activity, R.id.tv_marquee));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.iv_continue).getVisibility());
        // The signed-in user's run of consecutive days is shown with the unit 天, and iv_continue
        // is visible beside it.
        assertEquals("3天", text(activity, R.id.tv_continue_day));

        // the line turns over: today's count, yesterday's highest gift, today's first incense, the count again
        Animation turn = activity.findViewById(R.id.tv_bless_info).getAnimation();
        // Gives the animation a 300x36 view inside a 300x600 parent, so it can work out its
        // movement before getTransformation is called by hand.
        turn.initialize(300, 36, 300, 600);
        String[] lines = {"今日参拜人数:2", "昨日捐献最高:好孕妈妈 66.00元", "头柱香:好孕妈妈", "今日参拜人数:2"};
        // Each pass checks the line shown at its start, then jumps 3001 ms ahead, which the test
        // relies on to end the pass and load the next line. The extra millisecond starts the
        // following pass. The fourth line repeats the first, so the rotation wraps after three
        // lines.
        long time = 1;
        for (String line : lines) {
            turn.getTransformation(time, new Transformation());
            assertEquals(line, text(activity, R.id.tv_bless_info));
            time += 3001;
            turn.getTransformation(time, new Transformation());
            time++;
        }
    }

    @Test
    public void itsButtonsOpenTheTemplesPagesOfItsActivity() {
        SongZiLingMiaoIndexActivity activity = open();
        int[] buttons = {R.id.iv_daily_incense, R.id.iv_bless_record, R.id.iv_shang_gong};
        // The two arrays are paired by index, and each page opens in AboutActivity with its base
        // URL plus the activity id 7 as the URL extra.
        String[] pages = {ApiUrls.DAILY_INCENSE, ApiUrls.BLESS_RECORD, ApiUrls.SHANG_GONG};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(AboutActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i] + "7", page.getStringExtra("URL"));
        }
    }

    @Test
    public void theMeritBoxOpensTheMeritWallWhoseDonationIsForTheTemplesActivity() {
        SongZiLingMiaoIndexActivity activity = open();
        activity.findViewById(R.id.iv_merit_box).performClick();
        MeritWallActivity wall = Robolectric.buildActivity(MeritWallActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        wall.findViewById(R.id.btn_donate).performClick();
        Intent donation = shadowOf(wall).getNextStartedActivity();
        // The donation intent carries the activity id in extra_data.
        assertEquals("7", donation.getStringExtra("extra_data"));
        SongZiLingMiaoActivity pay = Robolectric.buildActivity(SongZiLingMiaoActivity.class, donation).setup().get();
        ((EditText) pay.findViewById(R.id.et_count)).setText("0");
        // An amount of 0 is refused with a toast, and no order reaches the server's store.
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("请输入正确的金额!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.orders.isEmpty());
    }

    @Test
    public void aSkinFromTheServerRecoloursTheTempleAndItsPictureIsKeptInTheCache() throws Exception {
        // A 40x80 solid yellow picture, compressed to JPEG at quality 90, is served as skin1.jpg.
        Bitmap picture = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.YELLOW);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        server.store.files.put("skin1.jpg", jpeg.toByteArray());
        // Built on BASE_URL, so the app downloads the picture from the test server.
        final String url = ApiUrls.BASE_URL + "/files/skin1.jpg";
        JsonObject skin = new JsonObject();
        skin.addProperty("skin_pic", url);
        skin.addProperty("color_3", "#112233");
        skin.addProperty("color_4", "#445566");
        // The skin is added to the seeded bless response, which the screen requests when it opens.
        server.store.seed.getAsJsonObject("bless").add("skin", skin);

        final SongZiLingMiaoIndexActivity activity = open();
        // Polls until the screen has saved the skin URL in the preferences, since the picture
        // arrives asynchronously.
        CommunitySearchActivityTest.idleUntil(() -> url.equals(new SharedPreferencesUtil(activity).getBlessSkinUrl()));
        // the picture spans the screen's width at its own aspect ratio
        Bitmap shown = ((BitmapDrawable) activity.findViewById(R.id.v_guanyin).getBackground()).getBitmap();
        ViewGroup.LayoutParams size = activity.findViewById(R.id.v_guanyin).getLayoutParams();
        assertEquals(DensityUtil.getScreenWidth(activity), size.width);
        // The height is the screen width divided by the picture's width, times its height,
        // truncated to int. For example, a 40x80 bitmap at width 480 gives 480 / 40 × 80 = 960.
        assertEquals((int) ((float) size.width / shown.getWidth() * shown.getHeight()), size.height);
        int pixel = shown.getPixel(0, 0);
        // JPEG is lossy, so yellow is checked with thresholds instead of an exact colour.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 60);
        // color_3 is applied to the marquee text and color_4 to the background of the content
        // root's first child.
        assertEquals(Color.parseColor("#112233"), ((TextView) activity.findViewById(R.id.tv_marquee)).getCurrentTextColor());
        assertEquals(Color.parseColor("#445566"),
                ((ColorDrawable) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getColor());
        assertTrue(FileCacheDao.getInstance().getBitmapFile(url).exists());

        // the next visit shows the cached picture without fetching it again
        int fetched = server.requests(url).size();
        SongZiLingMiaoIndexActivity again = open();
        pixel = ((BitmapDrawable) again.findViewById(R.id.v_guanyin).getBackground()).getBitmap().getPixel(0, 0);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 60);
        assertEquals(fetched, server.requests(url).size());
    }
}
