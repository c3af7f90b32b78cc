/*
 * Grades an OvarianReserve record's AMH value into an AnalyzeResult and builds the range bars that
 * picture it. Records with an original report are judged against that report's own minimum and
 * maximum, and other records against fixed cutoffs of 0.7, 2 and 6.8. analyze and getRangeBars
 * test for the report the same way, so a record's verdict and its bars come from the same rule
 * set. getReferenceHints supplies the matching reference text.
 */
package com.evnotra.Pregnant1.utils;

import android.text.TextUtils;

import com.evnotra.Pregnant1.db.OvarianReserve;
import com.evnotra.Pregnant1.views.rangeindicatorview.RangeBarData;

import java.util.ArrayList;

public class OvarianReserveAnalyzer {

    public static AnalyzeResult analyze(OvarianReserve r) {
        boolean hasReport = !TextUtils.isEmpty(r.getOriginal_report());
        if (hasReport) {
            return analyzeAmhReport(r);             // 由报告解读
        } else {
            return analyzeAmhValue(r);              // 由智能诊断解读
        }
    }

    /**
     * amh报告的结果解读，与手动智能诊断的解读规则有所差异
     */
    public static AnalyzeResult analyzeAmhReport(OvarianReserve r) {
        AnalyzeResult result = new AnalyzeResult();
        float amh = r.getAmh();
        float amh_max = r.getAmh_maxValue();
        // The minimum is stored as text and falls back to NaN when it can't be parsed, which the
        // checks below read as no lower bound.
        float amh_min = CommonUtils.parseFloatOrDefault(r.getAmh_minValue(), Float.NaN);

        if (r != null) {
            // Order matters: above a positive maximum, then below a known minimum, then no bounds
            // or a zero value, else in range. amh 1.5 with min "2" and max 6.8 adds (1, 2), while
            // amh 0 skips the low test and adds (1, 0).
            if (amh_max > 0 && amh > amh_max) {
                result.addNewItemResult(1, 4);
            } else if (!Float.isNaN(amh_min) && amh < amh_min && amh != 0) {
                result.addNewItemResult(1, 2);
            } else if ((Float.isNaN(amh_min) && amh_max == 0) || amh == 0) {
                result.addNewItemResult(1, 0);
            } else {
                result.addNewItemResult(1, 1);
            }

            if (!TextUtils.isEmpty(r.getAmh_suggestion())) {
                result.addSuggestion(formatSuggestion(r.getAmh_suggestion()));
            }
        }
        return result;
    }

    /**
     * Puts the AMH label above the suggestion on an indented new line; empty input returns an
     * empty string, not the bare label.
     */
    private static String formatSuggestion(String orSuggestion) {
        String resPre = "抗苗勒式管激素(AMH)";
        String resAfter = "";
        if (!TextUtils.isEmpty(orSuggestion)) {
            resAfter = "\n      " + orSuggestion;
            return resPre + resAfter;
        }
        return resAfter;
    }

    /**
     * Both 2 and 6.8 count as normal and 0.7 as slightly low, so every finite value hits exactly
     * one branch; a NaN value or a null record leaves the result empty.
     */
    public static AnalyzeResult analyzeAmhValue(OvarianReserve v) {
        AnalyzeResult result = new AnalyzeResult();

        // 偏低：AMH<0.7；略低：0.7<=AMH<2；正常：2<=AMH<=6.8；过高：AMH>6.8
        if (v != null) {
            float amh = v.getAmh();
            if (CommonUtils.isGreaterOrEqual(amh, 2.0) && CommonUtils.isLessOrEqual(amh, 6.8)) {
                String useExp = "AMH数值越高，代表卵子存量越丰沛，适合受孕的黄金期较长；AMH值越低则卵巢功能越差，35岁过后AMH值会开始急速下降";
                result.addNewItemResult(1, 1, useExp);

            } else if (CommonUtils.isGreaterOrEqual(amh, 0.7) && amh < 2.0F) { // 略低
                String suggestionStr2 = "AMH略低";
                result.addNewItemResult(1, 9, suggestionStr2);

            } else if (amh > 6.8) {  // 过高
                String suggestionStr2 = "AMH过高，考虑有多囊性卵巢症候群的体质，使用排卵针剂、药物时，卵巢也容易对药物反应过度而排出过多的卵子，造成卵巢过度刺激症候群";
                result.addNewItemResult(1, 5, suggestionStr2);

            } else if (amh < 0.7) { // 偏低 范围0-0.7
                String suggestionStr2 = "AMH偏低，卵子库存量已严重不足，几乎难以受孕";
                result.addNewItemResult(1, 2, suggestionStr2);
            }
        }
        return result;
    }

    /**
     * Only page type 1 has hints: an empty unit yields both lines, a matching unit only its own
     * line, and anything else an empty list.
     */
    public static ArrayList<String> getReferenceHints(int pageType, String amhUnit) {
        ArrayList<String> hints = new ArrayList<>();

        if (pageType == 1) {

            if (TextUtils.isEmpty(amhUnit) || "ng/mL".equals(amhUnit)) {
                hints.add("2<=AMH<=6.8ng/ml");
            }
            if (TextUtils.isEmpty(amhUnit) || "\u03bcg/L".equals(amhUnit)) {
                hints.add("2<=AMH<=6.8\u03bcg/L");
            }
        }

        return hints;
    }

    /**
     * Report records go to getCommonRange with the report's bounds, with the minimum parsed the
     * same way as in analyzeAmhReport; others get the fixed four bars.
     */
    public static ArrayList<RangeBarData> getRangeBars(OvarianReserve r) {
        ArrayList<RangeBarData> rangeBarList;
        boolean hasReport = !TextUtils.isEmpty(r.getOriginal_report());

        if (hasReport) {
            rangeBarList = AnalyzeResult.getCommonRange(
                    r.getAmh(),
                    CommonUtils.parseFloatOrDefault(r.getAmh_minValue(), Float.NaN),
                    r.getAmh_maxValue());

        } else {
            rangeBarList = buildRangeBars(r.getAmh());
        }

        return rangeBarList;
    }

    /**
     * 区间1：0-0.7：偏低
     * 区间2：0.7-2：略低
     * 区间3：2-6.8：正常
     * 区间4：>6.8：过高
     */
    public static ArrayList<RangeBarData> buildRangeBars(float amh) {
        ArrayList<RangeBarData> rangeBarList = new ArrayList<>();

        RangeBarData range1 = new RangeBarData();
        range1.setxLabel("偏低");
        range1.setRangeMin(0.0F);
        range1.setRangeMax(0.7F);
        rangeBarList.add(range1);

        RangeBarData range2 = new RangeBarData();
        range2.setxLabel("略低");
        range2.setRangeMin(0.7F);
        range2.setRangeMax(2.0F);
        rangeBarList.add(range2);

        RangeBarData range3 = new RangeBarData();
        range3.setxLabel("正常");
        range3.setRangeMin(2.0F);
        range3.setRangeMax(6.8F);
        rangeBarList.add(range3);

        // The last bar gets no maximum, which leaves it open above 6.8.
        RangeBarData range4 = new RangeBarData();
        range4.setxLabel("过高");
        range4.setRangeMin(6.8F);
        rangeBarList.add(range4);

        // The indicator goes on one bar, using the same tests and order as analyzeAmhValue: amh
        // 1.2 fails the first test and passes the second, so bar 2 gets it in the low colour. NaN
        // marks no bar.
        if (CommonUtils.isGreaterOrEqual(amh, 2.0) && CommonUtils.isLessOrEqual(amh, 6.8)) {
            range3.setIsIndicator(true);
            range3.setIndicatorValue(amh);
            range3.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);

        } else if (CommonUtils.isGreaterOrEqual(amh, 0.7) && (amh < 2.0F)) {
            range2.setIsIndicator(true);
            range2.setIndicatorValue(amh);
            range2.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);

        } else if (amh > 6.8) { // 注意分界点
            range4.setIsIndicator(true);
            range4.setIndicatorValue(amh);
            range4.setBarBackgroundColor(RangeBarData.BAR_COLOR_HIGH);

        } else if (amh < 0.7) { // 偏低 范围0-0.7
            range1.setIsIndicator(true);
            range1.setIndicatorValue(amh);
            range1.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);
        }

        return rangeBarList;
    }
}
