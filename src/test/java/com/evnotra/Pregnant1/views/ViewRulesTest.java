/*
 * Robolectric tests of several custom views, each built on the test application and driven through
 * its public methods, the main looper or a canvas rather than through an activity. Listeners
 * append to the shared calls list, and several tests assert on the entries and count of that list.
 * JUnit makes a new instance for each test method, so the list starts empty in every test.
 */
package com.evnotra.Pregnant1.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<String>();

    @Test
    public void risingNumberEndsOnItsValue() {
        RiseNumberTextView view = new RiseNumberTextView(app);
        view.setOnEndListener(new RiseNumberTextView.EndListener() {
            @Override
            public void onEndFinish() {
                calls.add("end");
            }
        });
        // 2500 counts up from 2400; the end listener runs on the last frame.
        view.withNumber(2500);
        view.setDuration(300);
        view.start();
        assertTrue(view.isRunning());
        // The looper clock moves 1 s, well past the 300 ms duration, so the animation reaches its
        // last frame without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2500", view.getText().toString());
        assertFalse(view.isRunning());
        assertEquals(1, calls.size());
        // 1234 has four digits, the value sizeOfInt is expected to return.
        assertEquals(4, RiseNumberTextView.sizeOfInt(1234));
    }

    @Test
    public void statusLabelTakesClicksOnlyWhenNormal() {
        StatusTopLabelView view = new StatusTopLabelView(app);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calls.add("click");
            }
        });
        View label = view.findViewById(R.id.tv_label);
        view.setTopLabel("剩3天");
        assertEquals(View.VISIBLE, label.getVisibility());
        // In the default status a click reaches the listener, and this is the first of the two
        // clicks recorded.
        assertTrue(view.performClick());

        // A disabled label refuses clicks and hides its top label, while a finished one refuses
        // clicks and shows the finish icon.
        view.setStatus(StatusTopLabelView.STATUS_DISABLE);
        assertFalse(view.performClick());
        assertEquals(View.INVISIBLE, label.getVisibility());
        view.setStatus(StatusTopLabelView.STATUS_FINISH);
        assertFalse(view.performClick());
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_finish).getVisibility());
        // This flag lets clicks through whatever the status, so the finished view now records the
        // second click.
        view.setCanClickWithAnyStatus(true);
        assertTrue(view.performClick());
        assertEquals(2, calls.size());
    }

    @Test
    public void sexIconsDrawTheSelectedBackgroundAndMark() {
        SexItemView item = new SexItemView(app);
        Canvas canvas = new Canvas(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
        item.draw(canvas);
        // Robolectric's shadow canvas keeps a text description of each draw call, naming the
        // drawable resources used, and the chosen background and mark are checked through it.
        String normal = shadowOf(canvas).getDescription();
        assertTrue(normal, normal.contains("itcrc_bg_rcmposture_nor"));
        assertFalse(normal.contains("home_todolist_icon_done"));

        // The selected state swaps the background and adds the done mark, and the icon is drawn as
        // well.
        item.setState(true);
        canvas = new Canvas(Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
        item.draw(canvas);
        String selected = shadowOf(canvas).getDescription();
        assertTrue(selected.contains("itcrc_bg_rcmposture_slted"));
        assertTrue(selected.contains("home_todolist_icon_done"));
        assertTrue(selected.contains("itcrc_icon_m01"));
    }

    @Test
    public void indicatorsShowOnlyTheCurrentTab() {
        UnderlineIndicatorViewWithFour indicator = new UnderlineIndicatorViewWithFour(app);
        // Without animation the switch takes effect at once, so the children's visibility can be
        // checked straight away: only the child at the current index is visible among the four.
        indicator.setCurrentItemWithoutAnim(2);
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2 ? View.VISIBLE : View.INVISIBLE, indicator.getChildAt(i).getVisibility());
        }
        indicator.setCurrentItemWithoutAnim(0);
        assertEquals(View.INVISIBLE, indicator.getChildAt(2).getVisibility());
        assertEquals(View.VISIBLE, indicator.getChildAt(0).getVisibility());
    }

    @Test
    public void storeTilesKeepTextOnEmptyAndTakeTheWidth() {
        StoreTopCategory category = new StoreTopCategory(app);
        category.setText("奶粉");
        // An empty string is ignored, and the earlier text stays.
        category.setText("");
        assertEquals("奶粉", ((TextView) category.findViewById(R.id.tv_text)).getText().toString());
        // The width is applied to the layout params of the content layout.
        category.setWidth(200);
        assertEquals(200, category.findViewById(R.id.rl_content).getLayoutParams().width);
    }

    @Test
    public void scrollHelpersSplitHorizontalAndVerticalDrags() {
        ViewPagerScrollView scrollView = new ViewPagerScrollView(app, null);
        // The down event at (100, 100) sets the start point. The move to (160, 110) is 60 px
        // across and only 10 px down, which is mostly horizontal, so the scroll view does not
        // intercept it.
        scrollView.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A mostly horizontal drag stays with the child pager.
        assertFalse(scrollView.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 160, 110, 0)));

        BottomScrollView bottom = new BottomScrollView(app);
        bottom.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollBottomListener(boolean isBottom) {
                calls.add("bottom:" + isBottom);
            }
        });
        // The first call has scrollY 0 and the second has scrollY 300, both clamped. Only the
        // second produces a callback, and it reports true.
        bottom.onOverScrolled(0, 0, false, true);
        bottom.onOverScrolled(0, 300, false, true);
        assertEquals(1, calls.size());
        assertEquals("bottom:true", calls.get(0));
    }
}
