/*
 * Fixes the grading table of SemenAnalyzer. analyze turns a Semen record into an AnalyzeResult
 * holding one code per item number, some with a note. buildRangeBars and getStandardText give the
 * bars and the range text for a single item. Code 1 marks a value within its range, 0 a blank
 * value, and the other codes mark the low, high or slight departures each test lists. The helpers
 * semen and assertGrades set one numeric field and check its code, and assertMarked checks the
 * single marked bar and its colour.
 */
package com.evnotra.Pregnant1.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evnotra.Pregnant1.db.Semen;
import com.evnotra.Pregnant1.views.rangeindicatorview.RangeBarData;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SemenAnalyzerTest {

    @Test
    public void gradesAReportAndMarksItsBars() {
        Semen s = new Semen();
        s.setVol(3f);
        s.setAggl1("++");
        s.setAppr1("灰白色");
        s.setPh(6.5f);
        s.setTotal_sample("35");
        s.setDensity(10f);
        AnalyzeResult r = SemenAnalyzer.analyze(s);

        assertEquals(1, r.get(1));
        // Keys are the item numbers used by semen(): 2 is agglutination, 3 appearance, 4 pH, 8
        // total count and 9 density. pH 6.5 is below 7 and grades 2, density 10 is under its floor
        // of 15 and grades 12, and a total of 35 grades 1.
        assertEquals(12, r.get(2));
        assertEquals(1, r.get(3));
        assertEquals(2, r.get(4));
        assertEquals("有少精、无精的风险。", r.getNote(4));
        assertEquals(1, r.get(8));
        assertEquals(12, r.get(9));
        assertEquals("怀疑为少精。", r.getNote(9));
        // items are kept in grading order; WBC and RBC of 0 are not graded
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 13, 14, 15, 16, 17, 18, 19, 20), r.getItems());

        // pH 6.5 marks the first of four bars in the low colour, and that bar carries the raw
        // value.
        ArrayList<RangeBarData> ph = SemenAnalyzer.buildRangeBars(4, 6.5f);
        assertEquals(4, ph.size());
        assertMarked(ph, 0, RangeBarData.BAR_COLOR_LOW);
        assertEquals(6.5f, ph.get(0).getIndicatorValue(), 0f);
        // For item 4 the standard text is a single line with the 7.2 to 8 range.
        assertEquals("[7.2<=酸碱度（PH）<= 8]", SemenAnalyzer.getStandardText(4, "6.5").toString());
    }

    @Test
    public void aBlankRecordGradesOnlyTheZeroCodes() {
        // A null record gives an empty result rather than throwing.
        assertTrue(SemenAnalyzer.analyze(null).getItems().isEmpty());

        AnalyzeResult r = SemenAnalyzer.analyze(new Semen());
        // volume, agglutination, appearance, pH, total count (unparseable), WBC and RBC add nothing
        assertEquals(Arrays.asList(5, 6, 7, 9, 10, 13, 14, 15, 16, 17, 18, 19, 20), r.getItems());
        // Every item a blank record does grade takes code 0.
        for (int item : r.getItems()) {
            assertEquals("item " + item, 0, r.get(item));
        }
    }

    @Test
    public void rangeItemsGradeTheirEdges() {
        // volume: 2..5 normal, 1.5..2 slightly low, 5..8 slightly high, below 1.5 low, above 8 high
        assertGrades(1, new float[]{2f, 5f, 1.5f, 1.8f, 6f, 8f, 1f, 9f}, new int[]{1, 1, 13, 13, 14, 14, 15, 10});
        // pH: 7.2..8 normal, 7..7.2 slightly low
        assertGrades(4, new float[]{7.2f, 8f, 7f, 7.1f, 6.9f, 8.1f}, new int[]{1, 1, 9, 9, 2, 4});
        // abstinence days: 7 or more, 2 or fewer, 0 blank
        assertGrades(5, new float[]{7f, 2f, 1f, 4f, 0f}, new int[]{11, 12, 12, 1, 0});
        // liquefaction time: under 30 normal, 30..60 slightly long, above 60 long
        assertGrades(7, new float[]{20f, 30f, 60f, 61f, 0f}, new int[]{1, 14, 14, 11, 0});
        // For WBC and RBC, 5 is normal and 6 grades 11, so the limit lies between them.
        assertGrades(11, new float[]{5f, 6f}, new int[]{1, 11});
        assertGrades(12, new float[]{5f, 6f}, new int[]{1, 11});
        // A zero value for RBC or for volume leaves the item out of the result altogether, unlike
        // the items that grade 0.
        assertFalse(SemenAnalyzer.analyze(semen(12, 0f)).contains(12));
        assertFalse(SemenAnalyzer.analyze(semen(1, 0.0f)).contains(1));
    }

    @Test
    public void floorItemsGradeTheirThreshold() {
        // Each item is tried at its floor (1), half a unit below it (its low code) and at 0
        // (blank). Item 6 has no low code: 1.0 against its floor of 1.5 grades 0.
        int[] items = {6, 9, 13, 14, 15, 18, 19, 20};
        float[] floors = {1.5f, 15f, 14f, 40f, 25f, 14f, 7f, 80f};
        int[] lowCodes = {0, 12, 12, 12, 12, 12, 12, 12};
        for (int i = 0; i < items.length; i++) {
            assertGrades(items[i], new float[]{floors[i], floors[i] - 0.5f, 0f}, new int[]{1, lowCodes[i], 0});
        }
        // reversed items: at or above the threshold is abnormal
        assertGrades(10, new float[]{15f, 10f, 0f}, new int[]{11, 1, 0});
        assertGrades(17, new float[]{60f, 59f, 0f}, new int[]{11, 1, 0});
    }

    @Test
    public void totalCountAndMotilitySumHaveTheirOwnRules() {
        Semen s = new Semen();
        s.setTotal_sample("0");
        // A total count of 0 grades 12, below 20 grades 15, and 20 or more is normal; text that is
        // not a number leaves item 8 out.
        assertEquals(12, SemenAnalyzer.analyze(s).get(8));
        s.setTotal_sample("19.9");
        assertEquals(15, SemenAnalyzer.analyze(s).get(8));
        s.setTotal_sample("20");
        assertEquals(1, SemenAnalyzer.analyze(s).get(8));
        s.setTotal_sample("n/a");
        assertFalse(SemenAnalyzer.analyze(s).contains(8));

        // Item 16 is graded from alv plus blv: 30 + 20 = 50 is normal, and 30 + 10 = 40 grades 12.
        // With blv at 0 the item grades 0 even though alv is set.
        s.setAlv(30f);
        s.setBlv(20f);
        assertEquals(1, SemenAnalyzer.analyze(s).get(16));
        s.setBlv(10f);
        assertEquals(12, SemenAnalyzer.analyze(s).get(16));
        s.setBlv(0f);
        assertEquals(0, SemenAnalyzer.analyze(s).get(16));
    }

    @Test
    public void textItemsGradeByTheirLists() {
        Semen s = new Semen();
        s.setAggl1("±");
        s.setAppr1("黄绿色");
        AnalyzeResult r = SemenAnalyzer.analyze(s);
        // Agglutination "±" is normal, and each listed colour grades 11 with a note that depends
        // on the colour. A value outside the lists, or null, leaves both items out.
        assertEquals(1, r.get(2));
        assertEquals(11, r.get(3));
        assertEquals("怀疑前列腺炎、精囊炎。", r.getNote(3));
        s.setAppr1("红色");
        assertEquals("怀疑生殖系统炎症、结核和肿瘤等。", SemenAnalyzer.analyze(s).getNote(3));
        s.setAggl1("其他");
        s.setAppr1(null);
        r = SemenAnalyzer.analyze(s);
        assertFalse(r.contains(2));
        assertFalse(r.contains(3));
    }

    @Test
    public void barsMarkTheBarOfTheGrade() {
        // Volume 2 is normal on bar 2, 8 is slightly high on bar 3, and 9 is high on bar 4.
        assertMarked(SemenAnalyzer.buildRangeBars(1, 2f), 2, RangeBarData.BAR_COLOR_NORMAL);
        assertMarked(SemenAnalyzer.buildRangeBars(1, 8f), 3, RangeBarData.BAR_COLOR_HIGH);
        assertMarked(SemenAnalyzer.buildRangeBars(1, 9f), 4, RangeBarData.BAR_COLOR_HIGH);
        assertMarked(SemenAnalyzer.buildRangeBars(5, 3f), 1, RangeBarData.BAR_COLOR_NORMAL);
        assertMarked(SemenAnalyzer.buildRangeBars(5, 4f), 1, RangeBarData.BAR_COLOR_NORMAL);
        // A liquefaction time of 60 grades slightly long, so bar 1 is marked in the high colour.
        assertMarked(SemenAnalyzer.buildRangeBars(7, 60f), 1, RangeBarData.BAR_COLOR_HIGH);
        assertMarked(SemenAnalyzer.buildRangeBars(8, 0f), 0, RangeBarData.BAR_COLOR_LOW);
        assertMarked(SemenAnalyzer.buildRangeBars(10, 15f), 1, RangeBarData.BAR_COLOR_HIGH);
        assertMarked(SemenAnalyzer.buildRangeBars(11, 5f), 0, RangeBarData.BAR_COLOR_NORMAL);
        assertMarked(SemenAnalyzer.buildRangeBars(20, 80f), 1, RangeBarData.BAR_COLOR_NORMAL);
        // Density 0 is blank, so no bar is marked.
        assertMarked(SemenAnalyzer.buildRangeBars(9, 0f), -1, 0);
        // Agglutination, appearance, item 6, the motility sum and a number past the last item all
        // give an empty list.
        for (int index : new int[]{2, 3, 6, 16, 21}) {
            assertTrue(SemenAnalyzer.buildRangeBars(index, 5f).isEmpty());
        }
    }

    /** A record with one numeric item set. */
    private static Semen semen(int item, float value) {
        Semen s = new Semen();
        // Items 2, 3, 8 and 16 are not set through a single float field, so asking for them here
        // throws.
        switch (item) {
            case 1: s.setVol(value); break;
            case 4: s.setPh(value); break;
            case 5: s.setAbstinency(value); break;
            case 6: s.setLiquefy(value); break;
            case 7: s.setLiquefy_time(value); break;
            case 9: s.setDensity(value); break;
            case 10: s.setAbnormalrate(value); break;
            case 11: s.setWbc(value); break;
            case 12: s.setRbc(value); break;
            case 13: s.setMsc(value); break;
            case 14: s.setLivingrate(value); break;
            case 15: s.setAlv(value); break;
            case 17: s.setDlv(value); break;
            case 18: s.setFuncs(value); break;
            case 19: s.setFsc(value); break;
            case 20: s.setLivingindex(value); break;
            default: throw new IllegalArgumentException("item " + item);
        }
        return s;
    }

    private static void assertGrades(int item, float[] values, int[] codes) {
        for (int i = 0; i < values.length; i++) {
            assertEquals("item " + item + " value " + values[i], codes[i],
                    SemenAnalyzer.analyze(semen(item, values[i])).get(item));
        }
    }

    /** Exactly the bar at markedIndex carries the indicator, in the given colour (-1: none). */
    private static void assertMarked(ArrayList<RangeBarData> bars, int markedIndex, int color) {
        for (int i = 0; i < bars.size(); i++) {
            // Every bar is checked, so a second marked bar and a mark on the wrong index both
            // fail.
            assertEquals("bar " + i, i == markedIndex, bars.get(i).isIndicator());
        }
        if (markedIndex >= 0) {
            assertEquals(color, bars.get(markedIndex).getBarBackgroundColor());
        }
    }
}
