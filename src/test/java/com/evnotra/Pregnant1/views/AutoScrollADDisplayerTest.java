/*
 * Exercises the auto-scrolling ad banner. It sizes its height by the ad's place, copies short
 * image lists until the pager has at least four pages, puts in custom pages at the positions asked
 * for, and turns the pager on a timer. The indicator must count distinct pages, not the copies,
 * whether the ad is set after the view is attached or before.
 */
package com.evnotra.Pregnant1.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.Pregnant1.entity.Advertise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollADDisplayerTest {

    @Test
    public void repeatsShortAdListsInsertsCustomPagesAndSizesByPlace() {
        final List<View> customs = new ArrayList<View>();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoScrollADDisplayer displayer = new AutoScrollADDisplayer(activity);
        // A 300 px width is the basis of the height check later; idling lets the attach and layout
        // run before the ad is set.
        activity.setContentView(displayer, new ViewGroup.LayoutParams(300, 100));
        shadowOf(Looper.getMainLooper()).idle();
        // Custom position 1 is set before the listener exists; the listener is only called when
        // the pager builds that page.
        displayer.addCustomeView(1);
        displayer.setOnAddCustomViewListener(new AutoScrollADDisplayer.OnAddCustomViewListener() {
            @Override
            public View onAddCustomView(int position) {
                View view = new TextView(activity);
                customs.add(view);
                return view;
            }
        });
        Advertise ad = new Advertise();
        ad.place = "forumHome";
        // The image URLs point at the loopback address, and links and tids are blank or zero.
        ad.urls = Arrays.asList("http://127.0.0.1:18088/a.jpg", "http://127.0.0.1:18088/b.jpg");
        ad.links = Arrays.asList("", "");
        ad.tid = Arrays.asList(0, 0);
        displayer.setAdvertise(ad);

        // Two images and a custom page at 1 are copied once more to reach four or more pages:
        // [a, c1, b, a, c2, b]. The indicator counts the three distinct pages.
        assertEquals(3, displayer.getRealCount());
        ViewPager pager = displayer.getVp();
        // The pager starts at 3000, a multiple of the 6 pages, so 3000 shows a, 3001 the first
        // custom page and 3004 the second (3004 mod 6 = 4).
        assertEquals(3000, pager.getCurrentItem());
        // Calling instantiateItem directly makes the listener build each custom view, so customs
        // fills in the order pages are created.
        assertSame(customs.get(0), pager.getAdapter().instantiateItem(pager, 3001));
        assertSame(customs.get(1), pager.getAdapter().instantiateItem(pager, 3004));
        assertTrue(displayer.isScrolling());

        // 3100 ms passes one 3 s tick, moving the pager from 3000 to 3001.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // forumHome banners are 2.4 times as wide as high; the pager turns every 3 s.
        assertEquals((int) (300 / AutoScrollADDisplayer.SCALE_AD_TYPE_HOME), displayer.getLayoutParams().height);
        assertEquals(3001, pager.getCurrentItem());
    }

    @Test
    public void indicatorCountsTheImagesWhenTheAdIsSetBeforeAttaching() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoScrollADDisplayer displayer = new AutoScrollADDisplayer(activity);
        Advertise ad = new Advertise();
        // A clinic ad with only two image URLs, set before the view has a parent or a size.
        ad.place = "clinic";
        ad.urls = Arrays.asList("http://127.0.0.1:18088/a.jpg", "http://127.0.0.1:18088/b.jpg");
        displayer.setAdvertise(ad);
        activity.setContentView(displayer, new ViewGroup.LayoutParams(300, 100));
        shadowOf(Looper.getMainLooper()).idle();

        // The two images are repeated to four pages, but the indicator shows two dots.
        assertEquals(2, displayer.getRealCount());
    }
}
