/*
 * Grades the values of a semen-analysis record item by item and builds the reference-range bars
 * and reference text for the same items. analyze reads the record's fields and passes each to a
 * private judge method for one of the items 1 to 20. Each judge compares its value against fixed
 * thresholds in a fixed branch order and records at most one grade, sometimes with a message, in
 * the shared AnalyzeResult. buildRangeBars sends an item number to a builder that lays out
 * touching, labelled ranges and marks the one holding the value, mostly with the same branch order
 * as the matching judge. The class has no fields, so its static methods can be called in any
 * order.
 */
package com.evnotra.Pregnant1.utils;

import static com.evnotra.Pregnant1.utils.CommonUtils.isEqual;
import static com.evnotra.Pregnant1.utils.CommonUtils.isGreaterOrEqual;
import static com.evnotra.Pregnant1.utils.CommonUtils.isLessOrEqual;
import static com.evnotra.Pregnant1.utils.CommonUtils.parseFloatOrDefault;

import com.evnotra.Pregnant1.db.Semen;
import com.evnotra.Pregnant1.views.rangeindicatorview.RangeBarData;

import java.util.ArrayList;

/**
 * Grades the items of a semen analysis and builds the range bars shown for each item.
 * Items are numbered 1..20; the second argument of addNewItemResult is the grade code.
 */
public class SemenAnalyzer {

    /**
     * A null record returns a fresh, empty AnalyzeResult rather than throwing, so callers get a
     * non-null result on both paths.
     */
    public static AnalyzeResult analyze(Semen s) {
        AnalyzeResult result = new AnalyzeResult();
        if (s == null) {
            return result;
        }
        // Judges are called in item order 1 through 20, each passing its own item number to
        // addNewItemResult. A judge whose value matches none of its branches adds nothing, so some
        // items can be missing from the result.
        judgeVolume(result, s.getVol());
        judgeAgglutination(result, s.getAggl1());
        judgeAppearance(result, s.getAppr1());
        judgePh(result, s.getPh());
        judgeAbstinence(result, s.getAbstinency());
        judgeLiquefaction(result, s.getLiquefy());
        judgeLiquefactionTime(result, s.getLiquefy_time());
        // The total sample count is read as text and parsed, not passed in as a float. NaN is the
        // default for text that cannot be parsed, so judgeTotalSample can tell a bad entry apart
        // from a real 0 and skip item 8.
        judgeTotalSample(result, parseFloatOrDefault(s.getTotal_sample(), Float.NaN));
        judgeDensity(result, s.getDensity());
        judgeAbnormalRate(result, s.getAbnormalrate());
        judgeWbc(result, s.getWbc());
        judgeRbc(result, s.getRbc());
        judgeMsc(result, s.getMsc());
        judgeLivingRate(result, s.getLivingrate());
        judgeAlv(result, s.getAlv());
        // Item 16 is graded on the sum of two fields, so alv is read again here together with blv.
        judgeAlvBlv(result, s.getAlv(), s.getBlv());
        judgeDlv(result, s.getDlv());
        judgeFuncs(result, s.getFuncs());
        judgeFsc(result, s.getFsc());
        judgeLivingIndex(result, s.getLivingindex());
        return result;
    }

    /**
     * The index is the same item number that analyze uses. Items 2, 3, 6 and 16 have no case, so
     * they get the empty list created above, as does any index outside 1 to 20. The result is
     * never null, and each call builds new bar objects.
     */
    public static ArrayList<RangeBarData> buildRangeBars(int index, float value) {
        ArrayList<RangeBarData> rangeBars = new ArrayList<>();

        switch (index) {
            case 1:
                rangeBars = getVolumeRangeBars(value);
                break;
            case 4:
                rangeBars = getPhRangeBars(value);
                break;
            case 5:
                rangeBars = getAbstinenceRangeBars(value);
                break;
            case 7:
                rangeBars = getLiquefyTimeRangeBars(value);
                break;
            case 8:
                rangeBars = getTotalSampleRangeBars(value);
                break;
            case 9:
                rangeBars = getDensityRangeBars(value);
                break;
            case 10:
                rangeBars = getAbnormalRateRangeBars(value);
                break;
            case 11:
                rangeBars = getWbcRangeBars(value);
                break;
            case 12:
                rangeBars = getRbcRangeBars(value);
                break;
            case 13:
                rangeBars = getMscRangeBars(value);
                break;
            case 14:
                rangeBars = getLivingRateRangeBars(value);
                break;
            case 15:
                rangeBars = getAlvRangeBars(value);
                break;
            case 17:
                rangeBars = getDlvRangeBars(value);
                break;
            case 18:
                rangeBars = getFuncsRangeBars(value);
                break;
            case 19:
                rangeBars = getFscRangeBars(value);
                break;
            case 20:
                rangeBars = getLivingIndexRangeBars(value);
                break;
            default:
                break;
        }

        return rangeBars;
    }

    private static void judgeVolume(AnalyzeResult result, float value) {
        // Branches are tried in order and the first match wins. The value 2.0 lies in both of the
        // first two ranges but is graded by the first: 2.0 gives code 1, 1.9 gives 13 and 6.5
        // gives 14.
        if (isGreaterOrEqual(value, 2.0) && isLessOrEqual(value, 5.0)) {
            result.addNewItemResult(1, 1);
        } else if (isGreaterOrEqual(value, 1.5) && isLessOrEqual(value, 2.0)) {
            result.addNewItemResult(1, 13);
        } else if (isLessOrEqual(value, 8.0) && value > 5) {
            // A value of exactly 5 was taken by the first branch, so this branch covers values
            // above 5 up to and including 8.
            result.addNewItemResult(1, 14);
        } else if (value < 1.5 && value > 0) {
            // Values above 0 and below 1.5 get code 15 with a message. A value of 0 or below
            // matches no branch, so item 1 gets no grade.
            result.addNewItemResult(
                    1,
                    15,
                    "怀疑精囊、前列腺有病变。");
        } else if (value > 8) {
            // Only values above 8 reach this branch, because exactly 8 was taken by the 5-to-8
            // branch.
            result.addNewItemResult(
                    1,
                    10,
                    "精液量过多，精子被稀释、有碍生育。");
        }
    }

    private static void judgeAgglutination(AnalyzeResult result, String value) {
        // Equality is tested against entries 0 to 4 of Semen.AGGL1_ITEMS. Any of entries 0 to 3
        // gives code 1. A value equal to none of the five leaves item 2 without a grade.
        if (Semen.AGGL1_ITEMS[0].equals(value) ||
                Semen.AGGL1_ITEMS[1].equals(value) ||
                Semen.AGGL1_ITEMS[2].equals(value) ||
                Semen.AGGL1_ITEMS[3].equals(value)) {
            result.addNewItemResult(2, 1);
        } else if (Semen.AGGL1_ITEMS[4].equals(value)) {
            // Only entry 4 gets code 12 and the message.
            result.addNewItemResult(2,
                    12,
                    "可能因为精子减少所致，怀疑生殖系统炎症。");
        }
    }

    private static void judgeAppearance(AnalyzeResult result, String value) {
        // Entries 0 to 2 of Semen.APPR1_ITEMS give code 1. Entries 3 and 4 and entries 5 and 6
        // both give code 11, but with different messages. A value matching none of entries 0 to 6
        // adds nothing for item 3.
        if (Semen.APPR1_ITEMS[0].equals(value) ||
                Semen.APPR1_ITEMS[1].equals(value) ||
                Semen.APPR1_ITEMS[2].equals(value)) {
            result.addNewItemResult(3, 1);
        } else if (Semen.APPR1_ITEMS[3].equals(value) ||
                Semen.APPR1_ITEMS[4].equals(value)) {
            result.addNewItemResult(3, 11, "怀疑前列腺炎、精囊炎。");
        } else if (Semen.APPR1_ITEMS[5].equals(value) ||
                Semen.APPR1_ITEMS[6].equals(value)) {
            result.addNewItemResult(3, 11, "怀疑生殖系统炎症、结核和肿瘤等。");
        }
    }

    private static void judgePh(AnalyzeResult result, float value) {
        // 7.2 through 8.0 gives code 1, and 7.0 up to but not including 7.2 gives 9. So 7.2 itself
        // is graded 1 and 7.1 is graded 9.
        if (isGreaterOrEqual(value, 7.2) && isLessOrEqual(value, 8.0)) {
            result.addNewItemResult(4, 1);
        } else if (isGreaterOrEqual(value, 7.0) && value < 7.2) {
            result.addNewItemResult(4, 9);
        } else if (value < 7.0 && value > 0) {
            // Above 0 and below 7 gives code 2, and above 8 gives 4, each with a message. A value
            // of 0 or below matches nothing and adds no grade for item 4.
            result.addNewItemResult(4, 2, "有少精、无精的风险。");
        } else if (value > 8.0) {
            result.addNewItemResult(4,
                    4,
                    "有精囊炎、前列腺炎、急性炎症的风险。");
        }
    }

    private static void judgeAbstinence(AnalyzeResult result, float value) {
        // 7 or more gives code 11, and above 0 up to 2 gives 12. Both carry the same message text,
        // so only the code tells the two cases apart.
        if (isGreaterOrEqual(value, 7.0)) {
            result.addNewItemResult(5,
                    11,
                    "为确保检查的准确性，建议检查前禁欲2-7天。小于2天精液量不够；而大于7天，死精子、异型精子可能会增加，而且活动率可能偏低，都会影响检查结果。");
        } else if (isLessOrEqual(value, 2.0) && value > 0) {
            result.addNewItemResult(5,
                    12,
                    "为确保检查的准确性，建议检查前禁欲2-7天。小于2天精液量不够；而大于7天，死精子、异型精子可能会增加，而且活动率可能偏低，都会影响检查结果。");
        } else if (value == 0) {
            // Exactly 0 gets code 0.
            result.addNewItemResult(5, 0);
        } else {
            // Everything the three tests above reject ends here with code 1. For example, 4 gives
            // 1, and a negative value also lands here. Item 5 therefore gets a grade for every
            // input.
            result.addNewItemResult(5, 1);
        }
    }

    private static void judgeLiquefaction(AnalyzeResult result, float value) {
        // Two-way split: 1.5 or more gives code 1, and any lower value, 0 included, gives 0. Item
        // 6 always gets a grade.
        if (isGreaterOrEqual(value, 1.5)) {
            result.addNewItemResult(6, 1);
        } else {
            result.addNewItemResult(6, 0);
        }
    }

    private static void judgeLiquefactionTime(AnalyzeResult result, float value) {
        // Code 14 covers 30 to 60 inclusive. Above 0 and below 30 gives 1, and exactly 0 gives 0.
        // For example, 45 gives 14 and 20 gives 1.
        if (isGreaterOrEqual(value, 30.0) && isLessOrEqual(value, 60.0)) {
            result.addNewItemResult(7, 14);
        } else if (value < 30 && value > 0) {
            result.addNewItemResult(7, 1);
        } else if (value == 0) {
            result.addNewItemResult(7, 0);
        } else {
            // This branch catches everything the tests above reject: values above 60 and negative
            // values. It records code 11 with a message, so 75 gives 11.
            result.addNewItemResult(7,
                    11,
                    "液化时间过长会抑制精子活动而影响生育，一般由慢性炎症（例如前列腺炎）导致。");
        }
    }

    private static void judgeTotalSample(AnalyzeResult result, float value) {
        // NaN means the total sample count could not be parsed
        if (Float.isNaN(value)) {
            return;
        }
        // Past the NaN guard, 20 or more gives code 1.
        if (isGreaterOrEqual(value, 20.0)) {
            result.addNewItemResult(8, 1);
        } else if (isEqual(value, 0.0)) {
            result.addNewItemResult(8,
                    12,
                    "怀疑为无精症。怀疑睾丸生精功能低下，先天性输精管、精囊缺陷或输精管受阻等情况导致。");
        } else if (value < 20) {
            // Values below 20 other than 0 get code 15 with a message, and a negative value also
            // reaches this branch.
            result.addNewItemResult(8,
                    15,
                    "精索静脉曲张、铅金属等有害工业污染、大剂量放射性及某些药物影响。");
        }
    }

    private static void judgeDensity(AnalyzeResult result, float value) {
        // 15 or more gives code 1, and exactly 0 gives 0.
        if (isGreaterOrEqual(value, 15.0)) {
            result.addNewItemResult(9, 1);
        } else if (value == 0) {
            result.addNewItemResult(9, 0);
        } else {
            // Any other value gets code 12 with a message. For example, 8 gives 12, and so does a
            // negative value, so item 9 always gets a grade.
            result.addNewItemResult(9, 12, "怀疑为少精。");
        }
    }

    private static void judgeAbnormalRate(AnalyzeResult result, float value) {
        // Here the high side is the flagged side: 15 or more gives code 11 with a message.
        if (isGreaterOrEqual(value, 15.0)) {
            result.addNewItemResult(10, 11,
                    "可能原因有精索静脉曲张、静脉回流不畅、血液带有毒代谢产物从肾或者肾上腺静脉逆流至睾丸。");
        } else if (value == 0) {
            result.addNewItemResult(10, 0);
        } else {
            // Values below 15 other than 0 get code 1. For example, 8 gives 1.
            result.addNewItemResult(10, 1);
        }
    }

    private static void judgeWbc(AnalyzeResult result, float value) {
        // Only values above 0 up to and including 5 give code 1, and values above 5 give 11 with a
        // message. A value of 0 or below adds nothing for item 11.
        if (isLessOrEqual(value, 5) && value > 0) {
            result.addNewItemResult(11, 1);
        } else if (value > 5) {
            result.addNewItemResult(11, 11, "白细胞增多。怀疑为精囊炎、前列腺炎或结核。");
        }
    }

    private static void judgeRbc(AnalyzeResult result, float value) {
        // The range that gives code 1 is above 0 up to and including 5. For example, 3 gives 1, 7
        // gives 11, and 0 adds no grade for item 12.
        if (isGreaterOrEqual(value, 0.0) && isLessOrEqual(value, 5) && value > 0) {
            result.addNewItemResult(12, 1);
        } else if (value > 5) {
            result.addNewItemResult(12, 11, "怀疑为精囊结核、前列腺癌。");
        }
    }

    private static void judgeMsc(AnalyzeResult result, float value) {
        // 14 or more gives code 1, and exactly 0 gives 0. Any other value gets 12 with no message.
        if (isGreaterOrEqual(value, 14)) {
            result.addNewItemResult(13, 1);
        } else if (value == 0) {
            result.addNewItemResult(13, 0);
        } else {
            result.addNewItemResult(13, 12);
        }
    }

    private static void judgeLivingRate(AnalyzeResult result, float value) {
        // Threshold 40: 40 or more gives code 1 and 0 gives 0. Others, such as 25, get 12 with a
        // message.
        if (isGreaterOrEqual(value, 40)) {
            result.addNewItemResult(14, 1);
        } else if (value == 0) {
            result.addNewItemResult(14, 0);
        } else {
            result.addNewItemResult(14,
                    12,
                    "活动不良/不活动精子增多，是导致不育的重要原因之一。常见于精索静脉曲张、泌尿生殖系感染，某些药物影响等。");
        }
    }

    private static void judgeAlv(AnalyzeResult result, float value) {
        // Threshold 25, in the same three-way form: 25 or more gives code 1 and 0 gives 0. Others,
        // such as 10, get 12 with a message.
        if (isGreaterOrEqual(value, 25)) {
            result.addNewItemResult(15, 1);
        } else if (value == 0) {
            result.addNewItemResult(15, 0);
        } else {
            result.addNewItemResult(15, 12, "怀疑为弱精。");
        }
    }

    private static void judgeAlvBlv(AnalyzeResult result, float alv, float blv) {
        // The sum is tested first, so the zero check on blv matters only when alv plus blv is
        // below 50. For example, alv 30 and blv 25 sum to 55 and give code 1. Alv 30 and blv 15
        // sum to 45 and give 12. Alv 30 and blv 0 give 0, even though alv is nonzero.
        if (isGreaterOrEqual(alv + blv, 50)) {
            result.addNewItemResult(16, 1);
        } else if (blv == 0) {
            result.addNewItemResult(16, 0);
        } else {
            result.addNewItemResult(16, 12, "怀疑为弱精。");
        }
    }

    public static void judgeDlv(AnalyzeResult result, float value) {
        // The high side is flagged: 60 or more gives code 11, with no message.
        if (isGreaterOrEqual(value, 60)) {
            result.addNewItemResult(17, 11);
        } else if (value == 0) {
            result.addNewItemResult(17, 0);
        } else {
            // Values below 60 other than 0 get code 1. For example, 35 gives 1.
            result.addNewItemResult(17, 1);
        }
    }

    public static void judgeFuncs(AnalyzeResult result, float value) {
        // Same thresholds as item 13: 14 or more gives code 1 and 0 gives 0. Others get 12, with
        // no message.
        if (isGreaterOrEqual(value, 14)) {
            result.addNewItemResult(18, 1);
        } else if (value == 0) {
            result.addNewItemResult(18, 0);
        } else {
            result.addNewItemResult(18, 12);
        }
    }

    private static void judgeFsc(AnalyzeResult result, float value) {
        // Threshold 7: 7 or more gives code 1 and 0 gives 0. Others, such as 3, get 12.
        if (isGreaterOrEqual(value, 7)) {
            result.addNewItemResult(19, 1);
        } else if (value == 0) {
            result.addNewItemResult(19, 0);
        } else {
            result.addNewItemResult(19, 12);
        }
    }

    private static void judgeLivingIndex(AnalyzeResult result, float value) {
        // Threshold 80: 80 or more gives code 1 and 0 gives 0. Others, such as 50, get 12.
        if (isGreaterOrEqual(value, 80)) {
            result.addNewItemResult(20, 1);
        } else if (value == 0) {
            result.addNewItemResult(20, 0);
        } else {
            result.addNewItemResult(20, 12);
        }
    }

    public static ArrayList<String> getStandardText(int position, String value) {
        // For positions 1 to 20 the list holds one line of reference-range text for that item
        // number. Any other position returns the list empty.
        ArrayList<String> standardText = new ArrayList<>();
        switch (position) {
            case 1:
                standardText.add("2ml<=精液量（VOL）<= 5ml");
                break;
            case 2:
                standardText.add("正常、一般、粘稠、适中");
                break;
            case 3:
                standardText.add("灰白、乳白、浅黄");
                break;
            case 4:
                standardText.add("7.2<=酸碱度（PH）<= 8");
                break;
            case 5:
                standardText.add("3天<禁欲时间（ABS）<7天");
                break;
            case 6:
                standardText.add("液化量（ml）>=1.5ml");
                break;
            case 7:
                standardText.add("液化时间（min） <30min");
                break;
            case 8:
                standardText.add("样本精子总数（百万）>=20");
                break;
            case 9:
                standardText.add("精子密度浓度（百万/ml）>=15");
                break;
            case 10:
                standardText.add("畸形率（%）<15%");
                break;
            case 11:
                standardText.add("白细胞浓度（WBC）<=5/HP");
                break;
            case 12:
                standardText.add("0< 红细胞浓度（WBC）<=5/HP");
                break;
            case 13:
                standardText.add("活动精子浓度（MSC）>=14");
                break;
            case 14:
                standardText.add("精子总活力(活率)（%）>=40%");
                break;
            case 15:
                standardText.add("A级（快速前向运动）>=25%");
                break;
            case 16:
                standardText.add("B级（慢速前向运动）A+B>=50%");
                break;
            case 17:
                standardText.add("D级（不活动精子率）<60%");
                break;
            case 18:
                standardText.add("有效精子数（FUNCS）>=14");
                break;
            case 19:
                standardText.add("有效精子浓度（FSC）>=7");
                break;
            case 20:
                standardText.add("精子活力指数>=80");
                break;
        }
        return standardText;
    }

    /**
     * Builds five bars in ascending order, where each bar's minimum is the previous bar's maximum:
     * 0–1.5, 1.5–2, 2–5, 5–8, and 8 with no maximum. The bar to mark is chosen with the same
     * branch order as judgeVolume.
     */
    public static ArrayList<RangeBarData> getVolumeRangeBars(float value) {
        ArrayList<RangeBarData> rangeBars = new ArrayList<>();

        // Each bar is added to the list as soon as it is built, so the list order follows the
        // value axis from low to high. The marking step below changes these same objects after
        // they are in the list.
        RangeBarData lowAbnormalBarData = new RangeBarData();
        lowAbnormalBarData.setxLabel("偏少");
        lowAbnormalBarData.setRangeMin(0f);
        lowAbnormalBarData.setRangeMax(1.5f);
        rangeBars.add(lowAbnormalBarData);

        RangeBarData lowNormalBarData = new RangeBarData();
        lowNormalBarData.setxLabel("略少");
        lowNormalBarData.setRangeMin(1.5f);
        lowNormalBarData.setRangeMax(2f);
        rangeBars.add(lowNormalBarData);

        RangeBarData normalBarData = new RangeBarData();
        normalBarData.setxLabel("正常");
        normalBarData.setRangeMin(2f);
        normalBarData.setRangeMax(5f);
        rangeBars.add(normalBarData);

        RangeBarData highNormalBarData = new RangeBarData();
        highNormalBarData.setxLabel("略多");
        highNormalBarData.setRangeMin(5f);
        highNormalBarData.setRangeMax(8f);
        rangeBars.add(highNormalBarData);

        RangeBarData highAbnormalBarData = new RangeBarData();
        highAbnormalBarData.setxLabel("过多");
        highAbnormalBarData.setRangeMin(8f);
        // The top bar is given only a minimum, which leaves it open at the upper end.
        rangeBars.add(highAbnormalBarData);

        // At most one bar is marked: it gets the indicator flag, the value and a colour. The
        // middle bar gets the normal colour, and bars on either side get the low or high colour.
        // For example, 2.0 marks the 2–5 bar, 8.0 marks the 5–8 bar, and 0 or below marks none.
        if (isGreaterOrEqual(value, 2.0) && isLessOrEqual(value, 5.0)) {
            normalBarData.setIsIndicator(true);
            normalBarData.setIndicatorValue(value);
            normalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
        } else if (isGreaterOrEqual(value, 1.5) && isLessOrEqual(value, 2.0)) {
            lowNormalBarData.setIsIndicator(true);
            lowNormalBarData.setIndicatorValue(value);
            lowNormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);
        } else if (isLessOrEqual(value, 8.0) && value > 5) {
            highNormalBarData.setIsIndicator(true);
            highNormalBarData.setIndicatorValue(value);
            highNormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_HIGH);
        } else if (value < 1.5 && value > 0) {
            lowAbnormalBarData.setIsIndicator(true);
            lowAbnormalBarData.setIndicatorValue(value);
            lowAbnormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);
        } else if (value > 8) {
            highAbnormalBarData.setIsIndicator(true);
            highAbnormalBarData.setIndicatorValue(value);
            highAbnormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_HIGH);
        }

        return rangeBars;
    }

    /**
     * Four touching bars: 0–7, 7–7.2, 7.2–8, and 8 with no maximum. Marking follows judgePh, so
     * 7.2 marks the normal bar, 7.1 the narrow low bar, and 0 or below no bar.
     */
    public static ArrayList<RangeBarData> getPhRangeBars(float value) {
        ArrayList<RangeBarData> rangeBars = new ArrayList<>();

        RangeBarData lowAbnormalBarData = new RangeBarData();
        lowAbnormalBarData.setxLabel("偏低");
        lowAbnormalBarData.setRangeMin(0f);
        lowAbnormalBarData.setRangeMax(7f);
        rangeBars.add(lowAbnormalBarData);

        RangeBarData lowNormalBarData = new RangeBarData();
        lowNormalBarData.setxLabel("略低");
        lowNormalBarData.setRangeMin(7f);
        lowNormalBarData.setRangeMax(7.2f);
        rangeBars.add(lowNormalBarData);

        RangeBarData normalBarData = new RangeBarData();
        normalBarData.setxLabel("正常");
        normalBarData.setRangeMin(7.2f);
        normalBarData.setRangeMax(8f);
        rangeBars.add(normalBarData);

        RangeBarData highAbnormalBarData = new RangeBarData();
        highAbnormalBarData.setxLabel("偏高");
        highAbnormalBarData.setRangeMin(8f);
        rangeBars.add(highAbnormalBarData);

        if (isGreaterOrEqual(value, 7.2) && isLessOrEqual(value, 8.0)) {
            normalBarData.setIsIndicator(true);
            normalBarData.setIndicatorValue(value);
            normalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
        } else if (isGreaterOrEqual(value, 7.0) && value < 7.2) {
            lowNormalBarData.setIsIndicator(true);
            lowNormalBarData.setIndicatorValue(value);
            lowNormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);
        } else if (value < 7.0 && value > 0) {
            lowAbnormalBarData.setIsIndicator(true);
            lowAbnormalBarData.setIndicatorValue(value);
            lowAbnormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);
        } else if (value > 8) {
            highAbnormalBarData.setIsIndicator(true);
            highAbnormalBarData.setIndicatorValue(value);
            highAbnormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_HIGH);
        }

        return rangeBars;
    }

    /**
     * Three bars split at 2 and 7. Both outer bars carry the same label and differ only in
     * position and marking colour.
     */
    public static ArrayList<RangeBarData> getAbstinenceRangeBars(float value) {
        ArrayList<RangeBarData> rangeBars = new ArrayList<>();

        RangeBarData abnormalBarData = new RangeBarData();
        abnormalBarData.setxLabel("异常");
        abnormalBarData.setRangeMin(0f);
        abnormalBarData.setRangeMax(2f);
        rangeBars.add(abnormalBarData);

        RangeBarData normalBarData = new RangeBarData();
        normalBarData.setxLabel("正常");
        normalBarData.setRangeMin(2f);
        normalBarData.setRangeMax(7f);
        rangeBars.add(normalBarData);

        RangeBarData highAbnormalBarData = new RangeBarData();
        highAbnormalBarData.setxLabel("异常");
        highAbnormalBarData.setRangeMin(7f);
        rangeBars.add(highAbnormalBarData);

        // The indicator goes on the first bar for values above 0 up to 2, on the middle bar for
        // values above 2 and below 7, and on the last bar for 7 or more. A value of 2 therefore
        // marks the first bar.
        if (isGreaterOrEqual(value, 7.0)) {
            highAbnormalBarData.setIsIndicator(true);
            highAbnormalBarData.setIndicatorValue(value);
            highAbnormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_HIGH);
        } else if (isLessOrEqual(value, 2.0) && value > 0) {
            abnormalBarData.setIsIndicator(true);
            abnormalBarData.setIndicatorValue(value);
            abnormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);
        } else if (value > 2 && value < 7) {
            normalBarData.setIsIndicator(true);
            normalBarData.setIndicatorValue(value);
            normalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
        }

        return rangeBars;
    }

    /**
     * Bars run 0–30, 30–60, and 60 with no maximum. The test order decides the shared edges: both
     * 30 and 60 are caught by the second branch, so the third bar is only marked for values above
     * 60.
     */
    public static ArrayList<RangeBarData> getLiquefyTimeRangeBars(float value) {
        ArrayList<RangeBarData> rangeBars = new ArrayList<>();

        RangeBarData normalBarData = new RangeBarData();
        normalBarData.setxLabel("正常");
        normalBarData.setRangeMin(0f);
        normalBarData.setRangeMax(30f);
        rangeBars.add(normalBarData);

        RangeBarData lowAbnormalBarData = new RangeBarData();
        lowAbnormalBarData.setxLabel("略多");
        lowAbnormalBarData.setRangeMin(30f);
        lowAbnormalBarData.setRangeMax(60f);
        rangeBars.add(lowAbnormalBarData);

        RangeBarData highAbnormalBarData = new RangeBarData();
        highAbnormalBarData.setxLabel("异常");
        highAbnormalBarData.setRangeMin(60f);
        rangeBars.add(highAbnormalBarData);

        if (value > 0 && value < 30) {
            normalBarData.setIsIndicator(true);
            normalBarData.setIndicatorValue(value);
            normalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
        } else if (isGreaterOrEqual(value, 30.0) && isLessOrEqual(value, 60.0)) {
            lowAbnormalBarData.setIsIndicator(true);
            lowAbnormalBarData.setIndicatorValue(value);
            // The 30–60 bar uses the same high colour as the top bar.
            lowAbnormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_HIGH);
        } else if (isGreaterOrEqual(value, 60.0)) {
            highAbnormalBarData.setIsIndicator(true);
            highAbnormalBarData.setIndicatorValue(value);
            highAbnormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_HIGH);
        }

        return rangeBars;
    }

    /**
     * Two bars split at 20.
     */
    public static ArrayList<RangeBarData> getTotalSampleRangeBars(float value) {
        ArrayList<RangeBarData> rangeBars = new ArrayList<>();

        RangeBarData abnormalBarData = new RangeBarData();
        abnormalBarData.setxLabel("偏少");
        abnormalBarData.setRangeMin(0f);
        abnormalBarData.setRangeMax(20f);
        rangeBars.add(abnormalBarData);

        RangeBarData normalBarData = new RangeBarData();
        normalBarData.setxLabel("正常");
        normalBarData.setRangeMin(20f);
        rangeBars.add(normalBarData);

        // This test uses value >= 0, so a value of exactly 0 marks the low bar here. Most other
        // builders test value > 0, where 0 marks nothing. For example, 0 and 12 both mark the low
        // bar, and 20 marks the normal bar.
        if (value >= 0 && value < 20) {
            abnormalBarData.setIsIndicator(true);
            abnormalBarData.setIndicatorValue(value);
            abnormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);
        } else if (isGreaterOrEqual(value, 20.0)) {
            normalBarData.setIsIndicator(true);
            normalBarData.setIndicatorValue(value);
            normalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
        }

        return rangeBars;
    }

    /**
     * Two bars split at 15. For example, 10 marks the low bar, 15 the normal bar, and 0 or below
     * neither.
     */
    public static ArrayList<RangeBarData> getDensityRangeBars(float value) {
        ArrayList<RangeBarData> rangeBars = new ArrayList<>();

        RangeBarData abnormalBarData = new RangeBarData();
        abnormalBarData.setxLabel("偏少");
        abnormalBarData.setRangeMin(0f);
        abnormalBarData.setRangeMax(15f);
        rangeBars.add(abnormalBarData);

        RangeBarData normalBarData = new RangeBarData();
        normalBarData.setxLabel("正常");
        normalBarData.setRangeMin(15f);
        rangeBars.add(normalBarData);

        if (value > 0 && value < 15) {
            abnormalBarData.setIsIndicator(true);
            abnormalBarData.setIndicatorValue(value);
            abnormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);
        } else if (isGreaterOrEqual(value, 15.0)) {
            normalBarData.setIsIndicator(true);
            normalBarData.setIndicatorValue(value);
            normalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
        }

        return rangeBars;
    }

    /**
     * The lower bar is the normal one here, and the upper bar gets the high colour, with the split
     * at 15. For example, 8 marks the normal bar, 20 the upper bar, and 0 neither.
     */
    public static ArrayList<RangeBarData> getAbnormalRateRangeBars(float value) {
        ArrayList<RangeBarData> rangeBars = new ArrayList<>();

        RangeBarData normalBarData = new RangeBarData();
        normalBarData.setxLabel("正常");
        normalBarData.setRangeMin(0f);
        normalBarData.setRangeMax(15f);
        rangeBars.add(normalBarData);

        RangeBarData abnormalBarData = new RangeBarData();
        abnormalBarData.setxLabel("异常");
        abnormalBarData.setRangeMin(15f);
        rangeBars.add(abnormalBarData);

        if (value > 0 && value < 15) {
            normalBarData.setIsIndicator(true);
            normalBarData.setIndicatorValue(value);
            normalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
        } else if (isGreaterOrEqual(value, 15.0)) {
            abnormalBarData.setIsIndicator(true);
            abnormalBarData.setIndicatorValue(value);
            abnormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_HIGH);
        }

        return rangeBars;
    }

    /**
     * Split at 5, with 5 itself on the normal side because the first test is at-most-5. For
     * example, 5 marks the normal bar, 6 the upper bar, and 0 neither.
     */
    public static ArrayList<RangeBarData> getWbcRangeBars(float value) {
        ArrayList<RangeBarData> rangeBars = new ArrayList<>();

        RangeBarData normalBarData = new RangeBarData();
        normalBarData.setxLabel("正常");
        normalBarData.setRangeMin(0f);
        normalBarData.setRangeMax(5f);
        rangeBars.add(normalBarData);

        RangeBarData abnormalBarData = new RangeBarData();
        abnormalBarData.setxLabel("异常");
        abnormalBarData.setRangeMin(5f);
        rangeBars.add(abnormalBarData);

        if (value > 0 && isLessOrEqual(value, 5.0)) {
            normalBarData.setIsIndicator(true);
            normalBarData.setIndicatorValue(value);
            normalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
        } else if (value > 5) {
            abnormalBarData.setIsIndicator(true);
            abnormalBarData.setIndicatorValue(value);
            abnormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_HIGH);
        }

        return rangeBars;
    }

    /**
     * Same layout and rules as the white-cell bars: 5 marks the normal bar, 6 the upper bar, and 0
     * or below neither.
     */
    public static ArrayList<RangeBarData> getRbcRangeBars(float value) {
        ArrayList<RangeBarData> rangeBars = new ArrayList<>();

        RangeBarData normalBarData = new RangeBarData();
        normalBarData.setxLabel("正常");
        normalBarData.setRangeMin(0f);
        normalBarData.setRangeMax(5f);
        rangeBars.add(normalBarData);

        RangeBarData abnormalBarData = new RangeBarData();
        abnormalBarData.setxLabel("异常");
        abnormalBarData.setRangeMin(5f);
        rangeBars.add(abnormalBarData);

        if (value > 0 && isLessOrEqual(value, 5.0)) {
            normalBarData.setIsIndicator(true);
            normalBarData.setIndicatorValue(value);
            normalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
        } else if (value > 5) {
            abnormalBarData.setIsIndicator(true);
            abnormalBarData.setIndicatorValue(value);
            abnormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_HIGH);
        }

        return rangeBars;
    }

    /**
     * Split at 14, with the lower bar in the low colour. For example, 10 marks the lower bar, 14
     * the normal bar, and 0 neither.
     */
    public static ArrayList<RangeBarData> getMscRangeBars(float value) {
        ArrayList<RangeBarData> rangeBars = new ArrayList<>();

        RangeBarData abnormalBarData = new RangeBarData();
        abnormalBarData.setxLabel("异常");
        abnormalBarData.setRangeMin(0f);
        abnormalBarData.setRangeMax(14f);
        rangeBars.add(abnormalBarData);

        RangeBarData normalBarData = new RangeBarData();
        normalBarData.setxLabel("正常");
        normalBarData.setRangeMin(14f);
        rangeBars.add(normalBarData);

        if (value > 0 && value < 14) {
            abnormalBarData.setIsIndicator(true);
            abnormalBarData.setIndicatorValue(value);
            abnormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);
        } else if (isGreaterOrEqual(value, 14.0)) {
            normalBarData.setIsIndicator(true);
            normalBarData.setIndicatorValue(value);
            normalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
        }

        return rangeBars;
    }

    /**
     * Split at 40. For example, 25 marks the lower bar, 40 the normal bar, and 0 neither.
     */
    public static ArrayList<RangeBarData> getLivingRateRangeBars(float value) {
        ArrayList<RangeBarData> rangeBars = new ArrayList<>();

        RangeBarData abnormalBarData = new RangeBarData();
        abnormalBarData.setxLabel("异常");
        abnormalBarData.setRangeMin(0f);
        abnormalBarData.setRangeMax(40f);
        rangeBars.add(abnormalBarData);

        RangeBarData normalBarData = new RangeBarData();
        normalBarData.setxLabel("正常");
        normalBarData.setRangeMin(40f);
        rangeBars.add(normalBarData);

        if (value > 0 && value < 40) {
            abnormalBarData.setIsIndicator(true);
            abnormalBarData.setIndicatorValue(value);
            abnormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);
        } else if (isGreaterOrEqual(value, 40.0)) {
            normalBarData.setIsIndicator(true);
            normalBarData.setIndicatorValue(value);
            normalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
        }

        return rangeBars;
    }

    /**
     * Split at 25. For example, 10 marks the lower bar, 25 the normal bar, and 0 neither.
     */
    public static ArrayList<RangeBarData> getAlvRangeBars(float value) {
        ArrayList<RangeBarData> rangeBars = new ArrayList<>();

        RangeBarData abnormalBarData = new RangeBarData();
        abnormalBarData.setxLabel("异常");
        abnormalBarData.setRangeMin(0f);
        abnormalBarData.setRangeMax(25f);
        rangeBars.add(abnormalBarData);

        RangeBarData normalBarData = new RangeBarData();
        normalBarData.setxLabel("正常");
        normalBarData.setRangeMin(25f);
        rangeBars.add(normalBarData);

        if (value > 0 && value < 25) {
            abnormalBarData.setIsIndicator(true);
            abnormalBarData.setIndicatorValue(value);
            abnormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);
        } else if (isGreaterOrEqual(value, 25.0)) {
            normalBarData.setIsIndicator(true);
            normalBarData.setIndicatorValue(value);
            normalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
        }

        return rangeBars;
    }

    /**
     * The lower bar is normal and the upper bar gets the high colour, split at 60. For example, 35
     * marks the normal bar, 60 the upper bar, and 0 neither.
     */
    public static ArrayList<RangeBarData> getDlvRangeBars(float value) {
        ArrayList<RangeBarData> rangeBars = new ArrayList<>();

        RangeBarData normalBarData = new RangeBarData();
        normalBarData.setxLabel("正常");
        normalBarData.setRangeMin(0f);
        normalBarData.setRangeMax(60f);
        rangeBars.add(normalBarData);

        RangeBarData abnormalBarData = new RangeBarData();
        abnormalBarData.setxLabel("异常");
        abnormalBarData.setRangeMin(60f);
        rangeBars.add(abnormalBarData);

        if (value > 0 && value < 60) {
            normalBarData.setIsIndicator(true);
            normalBarData.setIndicatorValue(value);
            normalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
        } else if (isGreaterOrEqual(value, 60.0)) {
            abnormalBarData.setIsIndicator(true);
            abnormalBarData.setIndicatorValue(value);
            abnormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_HIGH);
        }

        return rangeBars;
    }

    /**
     * Split at 14, the same as the item 13 bars. For example, 10 marks the lower bar and 14 the
     * normal bar.
     */
    public static ArrayList<RangeBarData> getFuncsRangeBars(float value) {
        ArrayList<RangeBarData> rangeBars = new ArrayList<>();

        RangeBarData abnormalBarData = new RangeBarData();
        abnormalBarData.setxLabel("异常");
        abnormalBarData.setRangeMin(0f);
        abnormalBarData.setRangeMax(14f);
        rangeBars.add(abnormalBarData);

        RangeBarData normalBarData = new RangeBarData();
        normalBarData.setxLabel("正常");
        normalBarData.setRangeMin(14f);
        rangeBars.add(normalBarData);

        if (value > 0 && value < 14) {
            abnormalBarData.setIsIndicator(true);
            abnormalBarData.setIndicatorValue(value);
            abnormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);
        } else if (isGreaterOrEqual(value, 14.0)) {
            normalBarData.setIsIndicator(true);
            normalBarData.setIndicatorValue(value);
            normalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
        }

        return rangeBars;
    }

    /**
     * Split at 7. For example, 3 marks the lower bar, 7 the normal bar, and 0 or below neither.
     */
    public static ArrayList<RangeBarData> getFscRangeBars(float value) {
        ArrayList<RangeBarData> rangeBars = new ArrayList<>();

        RangeBarData abnormalBarData = new RangeBarData();
        abnormalBarData.setxLabel("异常");
        abnormalBarData.setRangeMin(0f);
        abnormalBarData.setRangeMax(7f);
        rangeBars.add(abnormalBarData);

        RangeBarData normalBarData = new RangeBarData();
        normalBarData.setxLabel("正常");
        normalBarData.setRangeMin(7f);
        rangeBars.add(normalBarData);

        if (value > 0 && value < 7) {
            abnormalBarData.setIsIndicator(true);
            abnormalBarData.setIndicatorValue(value);
            abnormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);
        } else if (isGreaterOrEqual(value, 7.0)) {
            normalBarData.setIsIndicator(true);
            normalBarData.setIndicatorValue(value);
            normalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
        }

        return rangeBars;
    }

    /**
     * Split at 80. For example, 50 marks the lower bar, 80 the normal bar, and 0 or below neither.
     */
    public static ArrayList<RangeBarData> getLivingIndexRangeBars(float value) {
        ArrayList<RangeBarData> rangeBars = new ArrayList<>();

        RangeBarData abnormalBarData = new RangeBarData();
        abnormalBarData.setxLabel("异常");
        abnormalBarData.setRangeMin(0f);
        abnormalBarData.setRangeMax(80f);
        rangeBars.add(abnormalBarData);

        RangeBarData normalBarData = new RangeBarData();
        normalBarData.setxLabel("正常");
        normalBarData.setRangeMin(80f);
        rangeBars.add(normalBarData);

        if (value > 0 && value < 80) {
            abnormalBarData.setIsIndicator(true);
            abnormalBarData.setIndicatorValue(value);
            abnormalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_LOW);
        } else if (isGreaterOrEqual(value, 80.0)) {
            normalBarData.setIsIndicator(true);
            normalBarData.setIndicatorValue(value);
            normalBarData.setBarBackgroundColor(RangeBarData.BAR_COLOR_NORMAL);
        }

        return rangeBars;
    }
}
