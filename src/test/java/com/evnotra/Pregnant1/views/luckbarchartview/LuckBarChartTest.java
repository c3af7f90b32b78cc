package com.evnotra.Pregnant1.views.luckbarchartview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.evnotra.Pregnant1.views.bbtchart.ScrollListenableHorizontalScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LuckBarChartTest {

    private final List<BarItem> picked = new ArrayList<BarItem>();
    private final List<BarItem> clicked = new ArrayList<BarItem>();

    @Test
    public void placesBarsOnTheAxisAndPicksThemByScrollAndTouch() {
        // mdpi, 320 px screen: bars 48 px with 2 px gaps (stride 50) start at fixLength
        // (160 - 24) % 50 = 36, so bar i is centred at 60 + 50 i.
        LuckBarChart chart = new LuckBarChart(RuntimeEnvironment.getApplication());
        List<BarItem> items = new ArrayList<BarItem>();
        for (int i = 0; i < 10; i++) {
            items.add(new BarItem(i, i * 10 + 10, "m" + i));
        }
        chart.setDataList(items);
        // Width runs to the last bar plus fixLength: 36 + 9 * 50 + 48 + 36.
        assertEquals(570, chart.getLayoutParams().width);
        assertEquals(6, chart.getBarCountPerScreen());

        chart.setOnPanListener(new LuckBarChart.OnPanListener() {
            @Override
            public void onPan(BarItem item) {
                picked.add(item);
            }
        });
        ScrollListenableHorizontalScrollView scrollView = new ScrollListenableHorizontalScrollView(RuntimeEnvironment.getApplication());
        // The indicator stands at the screen centre, l + 160.
        chart.onScroll(scrollView, 0);
        chart.onScroll(scrollView, 30);
        chart.onScroll(scrollView, 5000);
        assertEquals(2, picked.get(0).index);
        assertEquals(3, picked.get(1).index);
        assertNull(picked.get(2));

        chart.measure(View.MeasureSpec.makeMeasureSpec(570, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.setOnItemClickListener(new LuckBarChart.OnItemClickListener() {
            @Override
            public void onItemClick(BarItem item) {
                clicked.add(item);
            }
        });
        chart.onScroll(scrollView, 30);
        // Scroll 30 + touch 100 = content x 130, bar 1 (value 20). Its top is at
        // 400 - 22 - 20 * (400 - 22 - 18) / 100 = 306: a touch above it does not count.
        chart.performClick(100, 300);
        chart.performClick(100, 320);
        assertEquals(1, clicked.size());
        assertEquals(1, clicked.get(0).index);

        // New data twice as high halves the scale: bar 1, now 40, again tops at 306.
        items.clear();
        for (int i = 0; i < 10; i++) {
            items.add(new BarItem(i, i * 20 + 20, "m" + i));
        }
        chart.setDataList(items);
        chart.performClick(100, 300);
        assertEquals(1, clicked.size());
    }
}
