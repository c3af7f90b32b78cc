/*
 * Robolectric tests of the temperature chart. BBTChartView maps a scroll offset to the day under
 * its indicator and reports that day together with the visible point recorded on it.
 * ChartDataFactory builds the reference band, the flat line and the cycle phases from dates, in
 * the unit the preferences choose.
 */
package com.evnotra.Pregnant1.views.bbtchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;

import hirondelle.date4j.DateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BBTChartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void chartReportsTheDayUnderTheIndicator() {
        // 320 px screen, 28 days a screen: a day is 11.43 px; the indicator stands mid-screen.
        BBTChartView chart = new BBTChartView(app);
        chart.setXPointNumInOneScreen(28);
        chart.setIdecateX(50);
        // Days 100 to 200 form the x range, and the measured width and reported days both follow
        // from it.
        chart.setMinX(100);
        chart.setMaxX(200);
        TempPoint recorded = new TempPoint(150, 36.5f, R.drawable.bbt_icon_itcrcm);
        chart.addLineData(new TempSeries(new ArrayList<TempPoint>(Arrays.asList(new TempPoint(149, 36.4f), recorded))));
        // A hidden series is not reported.
        chart.addLineData(new TempSeries(new ArrayList<TempPoint>(Arrays.asList(new TempPoint(100, 36.2f))), 0, false));
        chart.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // One screen wider than the 100 days, so both ends can reach the indicator.
        assertEquals(1462, chart.getMeasuredWidth());

        final List<Object> panned = new ArrayList<Object>();
        chart.setOnPanListener(new BBTChartView.onPanListener() {
            @Override
            public void onPaning(int x, TempPoint point) {
                panned.add(x);
                panned.add(point);
            }
        });
        ScrollListenableHorizontalScrollView scrollView = new ScrollListenableHorizontalScrollView(app);
        chart.onScroll(scrollView, 0);
        // At 571 px, 571 / (320 / 28) ≈ 49.96, and the indicator must land on day 150, not 149, to
        // report the recorded point. An offset of 0 reports day 100, whose only point is in the
        // hidden series, so the point is null. An offset of 5000, past the end, reports day 200,
        // which has no point.
        chart.onScroll(scrollView, 571);
        chart.onScroll(scrollView, 5000);
        assertEquals(Arrays.<Object>asList(100, null, 150, recorded, 200, null), panned);
    }

    @Test
    public void referenceCurvesFollowTheCycleAndTheUnit() {
        DateTime start = new DateTime("2024-01-01");
        int startX = DateUtils.getDaysFromEpochOf(start);
        // 56 days: a unit of the 28-unit shape is 2 days.
        TempSeries blue = ChartDataFactory.createBlueBandLine(start, start.plusDays(56));
        // These are offsets in days from the start, which are shape units 0, 12, 13, 15, 27 and 28
        // at 2 days each.
        int[] xs = {0, 24, 26, 30, 54, 56};
        float[] values = {36.2f, 36.2f, 36.0f, 36.8f, 36.8f, 36.2f};
        for (int i = 0; i < xs.length; i++) {
            assertEquals(startX + xs[i], blue.points.get(i).x);
            assertEquals(values[i], blue.points.get(i).value, 0.001f);
        }
        // The band is created hidden.
        assertEquals(false, blue.visible);

        // With Fahrenheit chosen, 97.16 is 36.2 °C converted: 36.2 × 1.8 + 32.
        new SharedPreferencesUtil(app).setCelsius(false);
        assertEquals(97.16f, ChartDataFactory.createFlatLine(start, start.plusDays(28)).points.get(1).value, 0.01f);

        // The menstrual phase ends on its given end day, 5, while the ovulation phase ends one day
        // past its given end, at 16.
        assertEquals(5, ChartDataFactory.createMenstrualPhase(1, 5).endX);
        CyclePhase ovulation = ChartDataFactory.createOvulationPhase(10, 15);
        assertEquals(16, ovulation.endX);
        assertEquals("排卵期", ovulation.label);
    }
}
