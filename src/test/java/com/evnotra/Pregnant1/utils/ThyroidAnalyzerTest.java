/*
 * Tests ThyroidAnalyzer, which grades seven thyroid items under keys 1 to 7 against each record's
 * own report bounds. It also adds suggestions naming a condition from the combined grades, and
 * writes range texts and bars. panel sets every bound and picks a value for each requested grade
 * through valueFor, so a test can state a panel by its grade codes alone. grades and kinds read
 * the result back as a list of codes and a list of the conditions named. The string constants are
 * the opening words of the condition suggestions.
 */
package com.evnotra.Pregnant1.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnotra.Pregnant1.db.Thyroid;
import com.evnotra.Pregnant1.views.rangeindicatorview.RangeBarData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThyroidAnalyzerTest {
    private static final String HYPER = "怀疑为甲状腺功能亢进";
    private static final String HYPO = "怀疑为甲状腺功能减退";
    private static final String SECONDARY_HYPO = "怀疑为继发性甲减";
    private static final String GOITER = "怀疑为甲状腺肿大";
    private static final String SUB_HYPER = "怀疑为亚临床甲亢";
    private static final String SUB_HYPO = "怀疑为亚临床甲减";
    private static final String HASHIMOTO = "怀疑为桥本氏甲状腺炎";

    @Test
    public void gradesAPanelAndWritesItsRanges() {
        // Code 1 is within range, 2 below it and 4 above it. Here TT3, TT4, FT3 and FT4 are high
        // and TSH is low with normal antibodies, which names only HYPER.
        Thyroid t = panel(4, 4, 2, 4, 4, 1, 1);
        AnalyzeResult r = ThyroidAnalyzer.analyze(t);
        assertEquals(Arrays.asList(4, 4, 2, 4, 4, 1, 1), grades(r));
        assertEquals("见于甲状腺功能亢进症。", r.getNote(4));
        assertEquals(Arrays.asList(HYPER), kinds(r));

        assertEquals("[0.8nmol/L ≤ TT3  ≤ 2.0nmol/L]", ThyroidAnalyzer.getRangeDescriptions(t, 1, null).toString());
        assertTrue(ThyroidAnalyzer.analyze(null).getItems().isEmpty());
    }

    @Test
    public void eachItemGradesAgainstItsOwnRange() {
        Thyroid t = new Thyroid();
        t.setTsh_minValue("0.3");
        t.setTsh_maxValue(4.5f);
        float[] values = {4.6f, 0.2f, 0.3f, 4.5f, 0f};
        // With bounds 0.3 to 4.5, 4.6 grades 4 and 0.2 grades 2. Both bounds themselves grade 1,
        // and 0 is blank.
        int[] codes = {4, 2, 1, 1, 0};
        for (int i = 0; i < values.length; i++) {
            t.setTsh(values[i]);
            assertEquals("TSH " + values[i], codes[i], ThyroidAnalyzer.analyze(t).get(3));
        }
        // an unreadable minimum is no lower bound, a maximum of 0 no upper bound
        t.setTsh(0.01f);
        t.setTsh_minValue("--");
        assertEquals(1, ThyroidAnalyzer.analyze(t).get(3));
        t.setTsh(99f);
        t.setTsh_minValue("0.3");
        t.setTsh_maxValue(0f);
        assertEquals(1, ThyroidAnalyzer.analyze(t).get(3));
        // With the minimum null and the maximum 0 there are no bounds at all, so even 99 grades 0.
        t.setTsh_minValue(null);
        assertEquals(0, ThyroidAnalyzer.analyze(t).get(3));
    }

    @Test
    public void combinedPatternsSuggestTheirCondition() {
        // Each row lists the seven codes in panel order (TT3, TT4, TSH, FT3, FT4, TPO-Ab, TG-Ab)
        // and the conditions expected. One changed code can drop a suggestion: the HYPER panel
        // with TPO-Ab blank names none, and HASHIMOTO needs both antibodies high. A panel can name
        // two conditions, and they come in the order HYPER, then HASHIMOTO.
        Object[][] cases = {
                {new int[]{4, 4, 2, 4, 4, 1, 1}, Arrays.asList(HYPER)},
                {new int[]{4, 4, 2, 4, 4, 0, 1}, Arrays.asList()},
                {new int[]{2, 2, 4, 2, 2, 4, 1}, Arrays.asList(HYPO)},
                {new int[]{4, 1, 2, 4, 1, 0, 0}, Arrays.asList(HYPER)},
                {new int[]{1, 4, 2, 1, 4, 0, 0}, Arrays.asList(HYPER)},
                {new int[]{2, 2, 2, 2, 2, 0, 0}, Arrays.asList(SECONDARY_HYPO)},
                {new int[]{4, 1, 1, 0, 0, 0, 0}, Arrays.asList(GOITER)},
                {new int[]{1, 1, 2, 1, 1, 0, 0}, Arrays.asList(SUB_HYPER)},
                {new int[]{1, 1, 4, 1, 1, 0, 0}, Arrays.asList(SUB_HYPO)},
                {new int[]{1, 1, 1, 1, 1, 4, 4}, Arrays.asList(HASHIMOTO)},
                {new int[]{1, 1, 1, 1, 1, 4, 2}, Arrays.asList()},
                {new int[]{4, 4, 2, 4, 4, 4, 4}, Arrays.asList(HYPER, HASHIMOTO)},
                {new int[]{1, 1, 1, 1, 1, 1, 1}, Arrays.asList()},
        };
        for (Object[] c : cases) {
            int[] g = (int[]) c[0];
            AnalyzeResult r = ThyroidAnalyzer.analyze(panel(g[0], g[1], g[2], g[3], g[4], g[5], g[6]));
            assertEquals(Arrays.toString(g), c[1], kinds(r));
        }
    }

    @Test
    public void aReportWithItsOwnTextGetsNoPatternSuggestion() {
        // With an original report and its own TT3 text, the grades stay the same. The only
        // suggestion is the TT3 title, a newline, six spaces and that text, and no pattern
        // suggestion is added.
        Thyroid t = panel(4, 4, 2, 4, 4, 1, 1);
        t.setOriginal_report("report.jpg");
        t.setTt3_suggestion("偏高");
        AnalyzeResult r = ThyroidAnalyzer.analyze(t);
        assertEquals(Arrays.asList(4, 4, 2, 4, 4, 1, 1), grades(r));
        assertEquals(Arrays.asList("总三碘甲状腺原氨酸(TT3)\n      偏高"), r.getSuggestions());
    }

    @Test
    public void rangeTextsUseTheBoundsThereAre() {
        Thyroid t = new Thyroid();
        // A maximum alone gives "≤ max", and a minimum alone gives "≥ min" in float form such as
        // 10.0; a minimum of 0 still counts. An empty minimum with no maximum gives no text, and
        // so do item 8 and a null record.
        t.setTsh_maxValue(4.5f);
        t.setTsh_unit("mIU/L");
        t.setFt4_minValue("10");
        t.setFt4_unit("pmol/L");
        t.setTpo_ab_minValue("0");
        t.setTpo_ab_unit("IU/mL");
        t.setTg_ab_minValue("");
        assertEquals("[TSH ≤ 4.5mIU/L]", ThyroidAnalyzer.getRangeDescriptions(t, 3, null).toString());
        assertEquals("[FT4 ≥ 10.0pmol/L]", ThyroidAnalyzer.getRangeDescriptions(t, 5, null).toString());
        assertEquals("[TPO-Ab ≥ 0.0IU/mL]", ThyroidAnalyzer.getRangeDescriptions(t, 6, null).toString());
        assertTrue(ThyroidAnalyzer.getRangeDescriptions(t, 7, null).isEmpty());
        assertTrue(ThyroidAnalyzer.getRangeDescriptions(t, 8, null).isEmpty());
        assertTrue(ThyroidAnalyzer.getRangeDescriptions(null, 1, null).isEmpty());

        // Bounds 0.8 to 2.0 give three bars: 2.5 marks the third in the high colour and 0.5 the
        // first in the low colour. With an empty minimum only two bars remain, and 1.0 marks the
        // first.
        ArrayList<RangeBarData> bars = ThyroidAnalyzer.getRangeBars(2.5f, "0.8", 2.0f);
        assertEquals(3, bars.size());
        assertTrue(bars.get(2).isIndicator() && !bars.get(0).isIndicator() && !bars.get(1).isIndicator());
        assertEquals(RangeBarData.BAR_COLOR_HIGH, bars.get(2).getBarBackgroundColor());
        bars = ThyroidAnalyzer.getRangeBars(0.5f, "0.8", 2.0f);
        assertEquals(RangeBarData.BAR_COLOR_LOW, bars.get(0).getBarBackgroundColor());
        bars = ThyroidAnalyzer.getRangeBars(1.0f, "", 2.0f);
        assertEquals(2, bars.size());
        assertTrue(bars.get(0).isIndicator());
    }

    /** A panel with report ranges whose items take the given grade codes (1, 2, 4, or 0 = blank). */
    private static Thyroid panel(int tt3, int tt4, int tsh, int ft3, int ft4, int tpoAb, int tgAb) {
        Thyroid t = new Thyroid();
        t.setTt3_minValue("0.8");
        t.setTt3_maxValue(2.0f);
        t.setTt3_unit("nmol/L");
        t.setTt3(valueFor(tt3, 0.8f, 2.0f));
        t.setTt4_minValue("60");
        t.setTt4_maxValue(160f);
        t.setTt4(valueFor(tt4, 60f, 160f));
        t.setTsh_minValue("0.3");
        t.setTsh_maxValue(4.5f);
        t.setTsh(valueFor(tsh, 0.3f, 4.5f));
        t.setFt3_minValue("3");
        t.setFt3_maxValue(6f);
        t.setFt3(valueFor(ft3, 3f, 6f));
        t.setFt4_minValue("10");
        t.setFt4_maxValue(20f);
        t.setFt4(valueFor(ft4, 10f, 20f));
        t.setTpo_ab_minValue("5");
        t.setTpo_ab_maxValue(34f);
        t.setTpo_ab(valueFor(tpoAb, 5f, 34f));
        t.setTg_ab_minValue("10");
        t.setTg_ab_maxValue(115f);
        t.setTg_ab(valueFor(tgAb, 10f, 115f));
        return t;
    }

    private static float valueFor(int grade, float min, float max) {
        switch (grade) {
            // Normal is the midpoint, low is half the minimum and high is twice the maximum, so
            // each value lies clearly on its side of the bounds. Any other code leaves the field
            // at 0, which grades as blank.
            case 1: return (min + max) / 2;
            case 2: return min / 2;
            case 4: return max * 2;
            default: return 0f;
        }
    }

    private static List<Integer> grades(AnalyzeResult r) {
        List<Integer> grades = new ArrayList<>();
        // Keys 1 to 7 follow the panel order TT3, TT4, TSH, FT3, FT4, TPO-Ab, TG-Ab.
        for (int key = 1; key <= 7; key++) {
            grades.add(r.get(key));
        }
        return grades;
    }

    /** The condition each suggestion names (its opening words). */
    private static List<String> kinds(AnalyzeResult r) {
        List<String> kinds = new ArrayList<>();
        // A suggestion that starts with none of the constants is skipped, so report text
        // suggestions add no kinds.
        for (String s : r.getSuggestions()) {
            for (String kind : new String[]{HYPER, HYPO, SECONDARY_HYPO, GOITER, SUB_HYPER, SUB_HYPO, HASHIMOTO}) {
                if (s.startsWith(kind)) {
                    kinds.add(kind);
                }
            }
        }
        return kinds;
    }
}
