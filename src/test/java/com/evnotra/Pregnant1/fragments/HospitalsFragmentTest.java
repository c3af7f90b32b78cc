/*
 * Runs MainActivity against the StandInServer from TestHost.runApp and opens the clinic tab to
 * check what HospitalsFragment builds from the server's hospital page. Before the tab opens, tests
 * edit server.store.seed to change the page or take it away. They also count the HOSPITAL requests
 * the server records to check when the fragment loads again.
 */
package com.evnotra.Pregnant1.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.activity.MainActivity;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.views.AutoScrollADDisplayer;
import com.evnotra.server.StandInServer;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HospitalsFragmentTest {

    private StandInServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestHost.runApp();
    }

    private View openClinicTab() throws Exception {
        // Tab 4 opens the clinic page, which the fragment manager holds under the tag tab4.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Tab", 4);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get().getSupportFragmentManager().findFragmentByTag("tab4").getView();
    }

    @Test
    public void theClinicAdShowsThePictureTheServerServes() throws Exception {
        // The first page of the ad pager holds the picture.
        ImageView picture = (ImageView) ((AutoScrollADDisplayer) openClinicTab().findViewById(R.id.ad_displayer)).getVp().getChildAt(0);
        // The picture loads asynchronously, so this polls every 50 ms, up to 100 times (5 s),
        // running the main looper so the loaded bitmap gets set.
        for (int i = 0; i < 100 && !(picture.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(320, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertTrue(picture.hasOnClickListeners());
    }


    private int hospitalRequests() {
        // Counts the requests to the hospital URL that the server has recorded so far.
        return server.requests(ApiUrls.HOSPITAL).size();
    }

    @Test
    public void showsTheClinicPageWithItsModulesInSectionOrder() throws Exception {
        View root = openClinicTab();

        assertEquals("名医咨询", ((TextView) root.findViewById(R.id.ll_top_1).findViewById(R.id.ll_item1_title)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_top_8).getVisibility());
        // section [3, 1, 4, 2]: questions 1, services 2, health 3, ad 4
        ViewGroup models = root.findViewById(R.id.ll_models);
        int[] moduleIds = {R.id.fl_tags, R.id.ll_recommend, R.id.ll_health, R.id.ad_displayer};
        assertEquals(moduleIds.length, models.getChildCount());
        for (int i = 0; i < moduleIds.length; i++) {
            assertNotNull("module " + i, models.getChildAt(i).findViewById(moduleIds[i]));
        }
        // five questions, two a page; a service without a cost price hides it
        assertEquals(3, ((ViewPager) root.findViewById(R.id.vp_question)).getAdapter().getCount());
        ViewGroup services = root.findViewById(R.id.ll_recommend);
        assertEquals(View.VISIBLE, services.getChildAt(0).findViewById(R.id.tv_cost_price).getVisibility());
        assertEquals(View.GONE, services.getChildAt(1).findViewById(R.id.tv_cost_price).getVisibility());
    }

    @Test
    public void aPageWithoutTagsStillShowsItsQuestions() throws Exception {
        // Removing the tag list before the page loads leaves the tag box empty but keeps all four
        // modules.
        server.store.seed.getAsJsonObject("hospital").remove("tag");
        View root = openClinicTab();
        assertEquals(4, ((ViewGroup) root.findViewById(R.id.ll_models)).getChildCount());
        assertEquals(0, ((ViewGroup) root.findViewById(R.id.fl_tags)).getChildCount());
        assertEquals(3, ((ViewPager) root.findViewById(R.id.vp_question)).getAdapter().getCount());
    }

    @Test
    public void anErrorShowsTheRetryIconAndATapOnItLoadsAgain() throws Exception {
        // Without the hospital page the request fails; the removed element is kept so it can be
        // put back.
        JsonElement page = server.store.seed.remove("hospital");
        View root = openClinicTab();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ivRefresh).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.vps_content).getVisibility());

        // Puts the page back, then taps retry; idling the main looper lets the reload's answer
        // show the content and hide the icon.
        server.store.seed.add("hospital", page);
        root.findViewById(R.id.ivRefresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.vps_content).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ivRefresh).getVisibility());
        assertEquals(4, ((ViewGroup) root.findViewById(R.id.ll_models)).getChildCount());
    }

    @Test
    public void reloadsOnResumeOnlyTenMinutesAfterTheLastLoad() throws Exception {
        openClinicTab();
        int loads = hospitalRequests();
        // Just after the load the last refresh time is recent, so this resume makes no request.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loads, hospitalRequests());

        // Setting the private lastRefreshTime ten minutes back makes the next resume due; exactly
        // ten minutes is enough, since the clock has only moved on since then.
        Field lastRefreshTime = HospitalsFragment.class.getDeclaredField("lastRefreshTime");
        lastRefreshTime.setAccessible(true);
        lastRefreshTime.setLong(controller.get().getSupportFragmentManager().findFragmentByTag("tab4"),
                System.currentTimeMillis() - 10 * 60 * 1000);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loads + 1, hospitalRequests());
    }
}
