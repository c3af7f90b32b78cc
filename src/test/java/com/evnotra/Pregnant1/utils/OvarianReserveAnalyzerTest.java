/*
 * Checks how OvarianReserveAnalyzer grades an AMH value into a code under key 1 with a note, and
 * how it builds four range bars with one of them marked. A plain value is graded against fixed
 * bands around 2 to 6.8. A record with an original report is graded against its own stored minimum
 * and maximum, and its suggestion text is used. The file also covers the reference hints chosen by
 * page and unit, and HealthRangeFinder's lookup by name. The helpers amh and range build minimal
 * records, and markedBar fails the test if more than one bar is marked.
 */
package com.evnotra.Pregnant1.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evnotra.Pregnant1.db.OvarianReserve;
import com.evnotra.Pregnant1.entity.GoHealthRange;
import com.evnotra.Pregnant1.views.rangeindicatorview.RangeBarData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OvarianReserveAnalyzerTest {

    @Test
    public void gradesAnAmhValueWithHintsAndBars() {
        OvarianReserve r = amh(3.5f);
        AnalyzeResult result = OvarianReserveAnalyzer.analyze(r);
        assertEquals(1, result.get(1));
        assertTrue(result.getNote(1).startsWith("AMH数值越高"));

        ArrayList<RangeBarData> bars = OvarianReserveAnalyzer.getRangeBars(r);
        assertEquals(4, bars.size());
        assertEquals(2, markedBar(bars));
        assertEquals(RangeBarData.BAR_COLOR_NORMAL, bars.get(2).getBarBackgroundColor());
        assertEquals(Arrays.asList("2<=AMH<=6.8ng/ml"), OvarianReserveAnalyzer.getReferenceHints(1, "ng/mL"));
    }

    @Test
    public void valueGradesFollowTheFixedBands() {
        // The four arrays line up by column. For example 6.81 is just above 6.8, so it grades 5
        // and marks bar 3 in the high colour. 0.5 falls in a lower band than 0.7, so it grades 2
        // on bar 0 instead of 9 on bar 1.
        float[] values = {2f, 6.8f, 0.7f, 1.99f, 6.81f, 0.5f};
        int[] codes = {1, 1, 9, 9, 5, 2};
        int[] bars = {2, 2, 1, 1, 3, 0};
        int[] colors = {RangeBarData.BAR_COLOR_NORMAL, RangeBarData.BAR_COLOR_NORMAL, RangeBarData.BAR_COLOR_LOW,
                RangeBarData.BAR_COLOR_LOW, RangeBarData.BAR_COLOR_HIGH, RangeBarData.BAR_COLOR_LOW};
        for (int i = 0; i < values.length; i++) {
            assertEquals("AMH " + values[i], codes[i], OvarianReserveAnalyzer.analyze(amh(values[i])).get(1));
            ArrayList<RangeBarData> b = OvarianReserveAnalyzer.buildRangeBars(values[i]);
            assertEquals("AMH " + values[i], bars[i], markedBar(b));
            assertEquals(colors[i], b.get(bars[i]).getBarBackgroundColor());
        }
        // Only the first five characters are compared, so the rest of the high-value note can
        // change without breaking the test.
        assertEquals("AMH过高", OvarianReserveAnalyzer.analyze(amh(7f)).getNote(1).substring(0, 5));
    }

    @Test
    public void aReportIsGradedAgainstItsOwnBounds() {
        // With original_report set, grading uses the bounds and suggestion stored on the record;
        // the minimum is held as a string and the maximum as a float.
        OvarianReserve r = amh(0f);
        r.setOriginal_report("report.jpg");
        r.setAmh_minValue("2");
        r.setAmh_maxValue(6.8f);
        r.setAmh_suggestion("请复查");
        float[] values = {7f, 1.5f, 0f, 3f};
        // Against bounds 2 to 6.8: 7 is above (4), 1.5 is below (2), 0 counts as no value (0) and
        // 3 is inside (1). For every value the suggestion is the item title, a newline, six spaces
        // and the report's text.
        int[] codes = {4, 2, 0, 1};
        for (int i = 0; i < values.length; i++) {
            r.setAmh(values[i]);
            AnalyzeResult result = OvarianReserveAnalyzer.analyze(r);
            assertEquals("AMH " + values[i], codes[i], result.get(1));
            assertEquals(Arrays.asList("抗苗勒式管激素(AMH)\n      请复查"), result.getSuggestions());
        }
        r.setAmh(1.5f);
        // Below the report's lower bound, 1.5 marks bar 0, whereas fixed-band values between 0.7
        // and 1.99 mark bar 1.
        assertEquals(0, markedBar(OvarianReserveAnalyzer.getRangeBars(r)));

        // With no minimum and a zero maximum the report has no usable bounds, so even 3 grades 0,
        // and the empty suggestion adds no line.
        r.setAmh_minValue(null);
        r.setAmh_maxValue(0f);
        r.setAmh_suggestion("");
        r.setAmh(3f);
        AnalyzeResult result = OvarianReserveAnalyzer.analyze(r);
        assertEquals(0, result.get(1));
        assertTrue(result.getSuggestions().isEmpty());
    }

    @Test
    public void hintsFollowPageAndUnit() {
        // An empty unit asks for both hints, ng/ml first and then μg/L. An unknown unit or page 2
        // gives an empty list.
        assertEquals(Arrays.asList("2<=AMH<=6.8ng/ml", "2<=AMH<=6.8\u03bcg/L"),
                OvarianReserveAnalyzer.getReferenceHints(1, ""));
        assertEquals(Arrays.asList("2<=AMH<=6.8\u03bcg/L"), OvarianReserveAnalyzer.getReferenceHints(1, "\u03bcg/L"));
        assertTrue(OvarianReserveAnalyzer.getReferenceHints(1, "pmol/L").isEmpty());
        assertTrue(OvarianReserveAnalyzer.getReferenceHints(2, null).isEmpty());
    }

    @Test
    public void findsAHealthRangeByName() {
        GoHealthRange lh = range("LH黄体生成素");
        GoHealthRange amh = range("AMH抗苗勒管激素");
        // Two names contain AMH, and the lookup returns the first one in list order rather than
        // the exact name. An empty name or a null list gives null.
        List<GoHealthRange> all = Arrays.asList(lh, amh, range("AMH"));
        assertSame(amh, HealthRangeFinder.findHealthRange("AMH", all));
        assertNull(HealthRangeFinder.findHealthRange("FSH", all));
        assertNull(HealthRangeFinder.findHealthRange("", all));
        assertNull(HealthRangeFinder.findHealthRange("AMH", null));
    }

    private static OvarianReserve amh(float value) {
        OvarianReserve r = new OvarianReserve();
        r.setAmh(value);
        return r;
    }

    private static GoHealthRange range(String name) {
        GoHealthRange g = new GoHealthRange();
        g.period_name = name;
        return g;
    }

    /** The index of the only bar carrying the indicator, -1 for none. */
    private static int markedBar(ArrayList<RangeBarData> bars) {
        // The value stays -1 until a marked bar is found; the inner assert fails as soon as a
        // second marked bar appears.
        int marked = -1;
        for (int i = 0; i < bars.size(); i++) {
            if (bars.get(i).isIndicator()) {
                assertEquals("one marked bar", -1, marked);
                marked = i;
            }
        }
        return marked;
    }
}
