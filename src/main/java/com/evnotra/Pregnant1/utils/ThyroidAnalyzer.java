/*
 * Grades seven thyroid blood-test values from a Thyroid record against their reference ranges and
 * collects per-item levels, explanation text and combined suggestions in an AnalyzeResult. analyze
 * takes one of two paths. With no original report text, each judge method grades one item, and
 * then addSuggestions reads those levels back to match patterns across items. With original report
 * text, each item goes through AnalyzeResult.getCommonResult along with that item's stored
 * suggestion, and addSuggestions is not called. Lower bounds arrive as strings and are parsed with
 * NaN meaning "missing", while an upper bound of zero or less means missing.
 */
package com.evnotra.Pregnant1.utils;

import android.text.TextUtils;

import com.evnotra.Pregnant1.db.Thyroid;
import com.evnotra.Pregnant1.views.rangeindicatorview.RangeBarData;

import java.util.ArrayList;

/**
 * Has no fields and only static methods, so it holds no state between calls and each analyze call
 * fills a fresh AnalyzeResult.
 */
@SuppressWarnings("StringBufferReplaceableByString")
public class ThyroidAnalyzer {

    /**
     * These item keys serve as keys into AnalyzeResult, as arguments to Thyroid.getItemName and
     * getItemCode, and as the switch cases in getRangeDescriptions, so each must stay distinct and
     * match what those callers expect.
     */
    private static final int KEY_TT3 = 1;
    private static final int KEY_TT4 = 2;
    private static final int KEY_TSH = 3;
    private static final int KEY_FT3 = 4;
    private static final int KEY_FT4 = 5;
    private static final int KEY_TPOAB = 6;
    private static final int KEY_TGAB = 7;

    // Item result levels: 4 = above range, 2 = below range, 0 = no value or range, 1 = within range.
    private static void judgeTt3(AnalyzeResult result, float tt3, float tt3Max, float tt3Min) {
        // Branch order matters. The high check needs a positive max. The low check needs a parsed
        // min and a non-zero value, because zero is read as "not entered". Example: tt3 2.5, max
        // 3.0, min NaN gives level 1. With max 0 and min NaN, any value falls to level 0.
        if (tt3Max > 0 && tt3 > tt3Max) {
            result.addNewItemResult(KEY_TT3, 4, "见于甲状腺功能亢进，也可见于亚急性甲状腺炎、垂体腺瘤、急性肝炎、妊娠等。");
        } else if (!Float.isNaN(tt3Min) && tt3 < tt3Min && tt3 != 0) {
            result.addNewItemResult(KEY_TT3, 2, "见于甲状腺功能减退症以及严重的肝、肾疾病等。");
        } else if ((Float.isNaN(tt3Min) && tt3Max == 0) || tt3 == 0) {
            result.addNewItemResult(KEY_TT3, 0);
        } else {
            result.addNewItemResult(KEY_TT3, 1);
        }

    }

    /**
     * Uses the same four-way ladder as judgeTt3; only the key and the low-level text differ.
     */
    private static void judgeTt4(AnalyzeResult result, float tt4, float tt4Max, float tt4Min) {
        if (tt4Max > 0 && tt4 > tt4Max) {
            result.addNewItemResult(KEY_TT4, 4, "见于甲状腺功能亢进，也可见于亚急性甲状腺炎、垂体腺瘤、急性肝炎、妊娠等。");
        } else if (!Float.isNaN(tt4Min) && tt4 < tt4Min && tt4 != 0) {
            result.addNewItemResult(KEY_TT4, 2, "见于甲状腺功能低下、桥本甲状腺炎、以及严重的肝、肾疾病等。");
        } else if ((Float.isNaN(tt4Min) && tt4Max == 0) || tt4 == 0) {
            result.addNewItemResult(KEY_TT4, 0);
        } else {
            result.addNewItemResult(KEY_TT4, 1);
        }
    }

    /**
     * Same ladder as the other judge methods. Its high and low levels feed the TSH conditions in
     * addSuggestions.
     */
    private static void judgeTsh(AnalyzeResult result, float tsh, float tshMax, float tshMin) {
        if (tshMax > 0 && tsh > tshMax) {
            result.addNewItemResult(KEY_TSH, 4, "见于原发性甲状腺功能减退症、伴有甲状腺功能低下的桥本病、外源性促甲状腺激素分泌肿瘤、亚急性甲状腺炎恢复期等。另外低碘饮食、寒冷刺激、新生儿期、老年期及妊娠期，促甲状腺激素也会增高。");
        } else if (!Float.isNaN(tshMin) && tsh < tshMin && tsh != 0) {
            result.addNewItemResult(KEY_TSH, 2, "见于垂体性甲状腺功能减退症、非促甲状腺激素瘤所致的甲亢，以及摄入阿司匹林、皮质激素及静脉使用肝素等。");
        } else if ((Float.isNaN(tshMin) && tshMax == 0) || tsh == 0) {
            result.addNewItemResult(KEY_TSH, 0);
        } else {
            result.addNewItemResult(KEY_TSH, 1);
        }
    }

    /**
     * Same ladder; a value of exactly 0 is never graded low, even when a positive min is set.
     */
    private static void judgeFt3(AnalyzeResult result, float ft3, float ft3Max, float ft3Min) {
        if (ft3Max > 0 && ft3 > ft3Max) {
            result.addNewItemResult(KEY_FT3, 4, "见于甲状腺功能亢进症。");
        } else if (!Float.isNaN(ft3Min) && ft3 < ft3Min && ft3 != 0) {
            result.addNewItemResult(KEY_FT3, 2, "见于甲状腺功能减退症等。");
        } else if ((Float.isNaN(ft3Min) && ft3Max == 0) || ft3 == 0) {
            result.addNewItemResult(KEY_FT3, 0);
        } else {
            result.addNewItemResult(KEY_FT3, 1);
        }
    }

    /**
     * Same ladder. When only a min is parsed and max is 0, a value above min and not 0 ends at
     * level 1.
     */
    private static void judgeFt4(AnalyzeResult result, float ft4, float ft4Max, float ft4Min) {
        if (ft4Max > 0 && ft4 > ft4Max) {
            result.addNewItemResult(KEY_FT4, 4, "见于甲状腺功能亢进症。");
        } else if (!Float.isNaN(ft4Min) && ft4 < ft4Min && ft4 != 0) {
            result.addNewItemResult(KEY_FT4, 2, "见于甲状腺功能减退症，另外，也可见于肝脏疾病、肾功能衰竭等。");
        } else if ((Float.isNaN(ft4Min) && ft4Max == 0) || ft4 == 0) {
            result.addNewItemResult(KEY_FT4, 0);
        } else {
            result.addNewItemResult(KEY_FT4, 1);
        }
    }

    /**
     * Same ladder, but the low branch below records a level with no explanation text.
     */
    private static void judgeTpoAb(AnalyzeResult result, float tpoAb, float tpoAbMax, float tpoAbMin) {
        if (tpoAbMax > 0 && tpoAb > tpoAbMax) {
            result.addNewItemResult(KEY_TPOAB, 4, "见于桥本甲状腺炎和Graves病(毒性弥漫性甲状腺肿)。");
        } else if (!Float.isNaN(tpoAbMin) && tpoAb < tpoAbMin && tpoAb != 0) {
            // A low level here is stored without any text, unlike the hormone items.
            result.addNewItemResult(KEY_TPOAB, 2);
        } else if ((Float.isNaN(tpoAbMin) && tpoAbMax == 0) || tpoAb == 0) {
            result.addNewItemResult(KEY_TPOAB, 0);
        } else {
            result.addNewItemResult(KEY_TPOAB, 1);
        }
    }

    /**
     * Same ladder as judgeTpoAb; only a high level carries text.
     */
    private static void judgeTgAb(AnalyzeResult result, float tgAb, float tgAbMax, float tgAbMin) {
        if (tgAbMax > 0 && tgAb > tgAbMax) {
            result.addNewItemResult(KEY_TGAB, 4, "见于自身免疫性甲状腺疾病，其他甲状腺疾病及健康人群血中亦可检出，抗甲状腺球蛋白抗体是慢性淋巴细胞性甲状腺炎的特异性诊断指标，常显著增高。");
        } else if (!Float.isNaN(tgAbMin) && tgAb < tgAbMin && tgAb != 0) {
            result.addNewItemResult(KEY_TGAB, 2);
        } else if ((Float.isNaN(tgAbMin) && tgAbMax == 0) || tgAb == 0) {
            result.addNewItemResult(KEY_TGAB, 0);
        } else {
            result.addNewItemResult(KEY_TGAB, 1);
        }
    }

    /**
     * Returns an empty string rather than null when the stored suggestion is empty, so
     * getCommonResult always receives a string. Otherwise the result is the item name, its code in
     * parentheses, a newline and six spaces, then the suggestion, for example "Name(CODE)\n
     * text".
     */
    private static String formatItemSuggestion(String suggestion, int item) {
        String result = "";
        if (!TextUtils.isEmpty(suggestion)) {
            StringBuilder stringBuilder = new StringBuilder();
            String itemName = Thyroid.getItemName(item);
            String itemCode = Thyroid.getItemCode(item);
            stringBuilder.append(itemName).append("(").append(itemCode).append(")\n      ");
            stringBuilder.append(suggestion);
            result = stringBuilder.toString();
        }
        return result;
    }

    /**
     * Must run only after all seven judge methods, since it reads back their stored levels. Each
     * pattern is tested on its own, so several suggestions can be added at once. For example,
     * hasSuggestedTTT and hasGANRTPOAb both fire when the antibodies are high.
     */
    private static void addSuggestions(AnalyzeResult result) {
        int tt3Result = result.get(KEY_TT3);
        int tt4Result = result.get(KEY_TT4);
        int ft3Result = result.get(KEY_FT3);
        int ft4Result = result.get(KEY_FT4);
        int tshResult = result.get(KEY_TSH);
        int tpoAbResult = result.get(KEY_TPOAB);
        int tgAbResult = result.get(KEY_TGAB);
        // All four hormones high and TSH low. Each antibody must be high or within range; an
        // antibody level of 0 or 2 blocks this suggestion.
        boolean hasSuggestedTTT = tt3Result == 4 && tt4Result == 4 && ft3Result == 4 && ft4Result == 4 && tshResult ==
                2 && (tgAbResult == 4 || tgAbResult == 1) && (tpoAbResult == 4 || tpoAbResult == 1);
        if (hasSuggestedTTT) {
            result.addSuggestion("怀疑为甲状腺功能亢进（简称甲亢），是由于甲状腺合成释放过多的甲状腺激素，造成机体代谢亢进和交感神经兴奋，引起心悸、出汗、进食和便次增多和体重减少的病症。多数患者还常常同时有突眼、眼睑水肿、视力减退等症状。建议您到正规医院系统检查。");
        }
        // Mirror of the check above: all four hormones low with TSH high, under the same antibody
        // condition.
        boolean hasSuggestedTsh2 = tt3Result == 2 && tt4Result == 2 && ft3Result == 2 && ft4Result == 2 && tshResult ==
                4 && (tgAbResult == 4 || tgAbResult == 1) && (tpoAbResult == 4 || tpoAbResult == 1);
        if (hasSuggestedTsh2) {
            result.addSuggestion("怀疑为甲状腺功能减退（简称甲减），是由于甲状腺激素合成及分泌减少，或其生理效应不足所致机体代谢降低的一种疾病。按其病因分为原发性甲减，继发性甲减及周围性甲减三类。建议您到正规医院系统检查。");
        }

        // TT3 and FT3 high while TT4 and FT4 are in range and TSH is low. This adds the same text
        // as the all-high pattern, and the antibodies are not checked.
        boolean hasSuggested2 = tt3Result == 4 && tt4Result == 1 && ft3Result == 4 && ft4Result == 1 && tshResult == 2;
        if (hasSuggested2) {
            result.addSuggestion("怀疑为甲状腺功能亢进（简称甲亢），是由于甲状腺合成释放过多的甲状腺激素，造成机体代谢亢进和交感神经兴奋，引起心悸、出汗、进食和便次增多和体重减少的病症。多数患者还常常同时有突眼、眼睑水肿、视力减退等症状。建议您到正规医院系统检查。");
        }
        // Mirror of the previous pattern, with TT4 and FT4 high and TT3 and FT3 in range.
        boolean hasSuggested3 = tt3Result == 1 && tt4Result == 4 && ft3Result == 1 && ft4Result == 4 && tshResult == 2;
        if (hasSuggested3) {
            result.addSuggestion("怀疑为甲状腺功能亢进（简称甲亢），是由于甲状腺合成释放过多的甲状腺激素，造成机体代谢亢进和交感神经兴奋，引起心悸、出汗、进食和便次增多和体重减少的病症。多数患者还常常同时有突眼、眼睑水肿、视力减退等症状。建议您到正规医院系统检查。");
        }

        // All four hormones low together with low TSH.
        boolean hasSuggested4 = tt3Result == 2 && tt4Result == 2 && ft3Result == 2 && ft4Result == 2 && tshResult ==
                2;
        if (hasSuggested4) {
            result.addSuggestion("怀疑为继发性甲减，是由于甲状腺激素合成及分泌减少，或其生理效应不足所致机体代谢降低的一种疾病。按其病因分为原发性甲减，继发性甲减及周围性甲减三类。建议您到正规医院系统检查。");
        }
        // Only TT3, TT4 and TSH are checked here; FT3, FT4 and both antibodies may be at any
        // level.
        boolean hasSuggested5 = tt3Result == 4 && tt4Result == 1 && tshResult == 1;
        if (hasSuggested5) {
            result.addSuggestion("怀疑为甲状腺肿大，建议您到正规医院系统检查。");
        }
        // Every hormone is in range and only TSH is low.
        boolean hasSuggested6 = tt3Result == 1 && tt4Result == 1 && ft3Result == 1 && ft4Result == 1 && tshResult ==
                2;
        if (hasSuggested6) {
            result.addSuggestion("怀疑为亚临床甲亢，通常没有临床症状，或症状不确切、不特异，建议您到正规医院系统检查。");
        }
        // Every hormone is in range and only TSH is high.
        boolean hasSuggested7 = tt3Result == 1 && tt4Result == 1 && ft3Result == 1 && ft4Result == 1 && tshResult ==
                4;
        if (hasSuggested7) {
            result.addSuggestion("怀疑为亚临床甲减，通常没有临床症状，或症状不确切、不特异，建议您到正规医院系统检查。");
        }

        // Depends on the antibodies alone, so it can stack with any hormone-based suggestion
        // above.
        boolean hasGANRTPOAb = tgAbResult == 4 && tpoAbResult == 4;
        if (hasGANRTPOAb) {
            result.addSuggestion("怀疑为桥本氏甲状腺炎，又名慢性淋巴细胞性甲状腺炎，是一种自体免疫性疾病，建议您到正规医院系统检查。");
        }


    }


    /**
     * A null thyroid returns an empty result. A non-empty original report switches from the
     * pattern-matching path to the per-item getCommonResult path.
     */
    public static AnalyzeResult analyze(Thyroid thyroid) {
        AnalyzeResult result = new AnalyzeResult();
        boolean hasOriginalReport = thyroid != null && !TextUtils.isEmpty(thyroid.getOriginal_report());
        if (thyroid != null) {
            if (!hasOriginalReport) {
                // A missing or unparsable min string becomes NaN, which each judge method treats
                // as no lower bound.
                judgeTt3(result, thyroid.getTt3(), thyroid.getTt3_maxValue(), CommonUtils.parseFloatOrDefault(thyroid
                        .getTt3_minValue(), Float.NaN));
                judgeTt4(result, thyroid.getTt4(), thyroid.getTt4_maxValue(), CommonUtils.parseFloatOrDefault(thyroid
                        .getTt4_minValue(), Float.NaN));
                judgeTsh(result, thyroid.getTsh(), thyroid.getTsh_maxValue(), CommonUtils.parseFloatOrDefault(thyroid
                        .getTsh_minValue(), Float.NaN));
                judgeFt3(result, thyroid.getFt3(), thyroid.getFt3_maxValue(), CommonUtils.parseFloatOrDefault(thyroid
                        .getFt3_minValue(), Float.NaN));
                judgeFt4(result, thyroid.getFt4(), thyroid.getFt4_maxValue(), CommonUtils.parseFloatOrDefault(thyroid
                        .getFt4_minValue(), Float.NaN));
                judgeTpoAb(result, thyroid.getTpo_ab(), thyroid.getTpo_ab_maxValue(), CommonUtils.parseFloatOrDefault
                        (thyroid.getTpo_ab_minValue(), Float.NaN));
                judgeTgAb(result, thyroid.getTg_ab(), thyroid.getTg_ab_maxValue(), CommonUtils.parseFloatOrDefault
                        (thyroid.getTg_ab_minValue(), Float.NaN));
                // Placed after all seven judge calls because it reads every item's level.
                addSuggestions(result);
            } else {
                // This path grades each item through getCommonResult and passes that item's own
                // formatted suggestion. No cross-item suggestions are added here.
                AnalyzeResult.getCommonResult(result, thyroid.getTt3(), thyroid.getTt3_maxValue(),
                        CommonUtils.parseFloatOrDefault(thyroid.getTt3_minValue(), Float.NaN), KEY_TT3,
                        formatItemSuggestion(thyroid
                                .getTt3_suggestion(), KEY_TT3));
                AnalyzeResult.getCommonResult(result, thyroid.getTt4(), thyroid.getTt4_maxValue(),
                        CommonUtils.parseFloatOrDefault(thyroid.getTt4_minValue(), Float.NaN), KEY_TT4,
                        formatItemSuggestion
                        (thyroid
                                .getTt4_suggestion(), KEY_TT4));
                AnalyzeResult.getCommonResult(result, thyroid.getTsh(), thyroid.getTsh_maxValue(),
                        CommonUtils.parseFloatOrDefault(thyroid.getTsh_minValue(), Float.NaN), KEY_TSH,
                        formatItemSuggestion
                        (thyroid
                                .getTsh_suggestion(), KEY_TSH));
                AnalyzeResult.getCommonResult(result, thyroid.getFt3(), thyroid.getFt3_maxValue(),
                        CommonUtils.parseFloatOrDefault(thyroid.getFt3_minValue(), Float.NaN), KEY_FT3,
                        formatItemSuggestion
                        (thyroid
                                .getFt3_suggestion(), KEY_FT3));
                AnalyzeResult.getCommonResult(result, thyroid.getFt4(), thyroid.getFt4_maxValue(),
                        CommonUtils.parseFloatOrDefault(thyroid.getFt4_minValue(), Float.NaN), KEY_FT4,
                        formatItemSuggestion
                        (thyroid
                                .getFt4_suggestion(), KEY_FT4));
                AnalyzeResult.getCommonResult(result, thyroid.getTpo_ab(), thyroid.getTpo_ab_maxValue(),
                        CommonUtils.parseFloatOrDefault(thyroid.getTpo_ab_minValue(), Float.NaN), KEY_TPOAB,
                        formatItemSuggestion
                        (thyroid
                                .getTpo_ab_suggestion(), KEY_TPOAB));
                AnalyzeResult.getCommonResult(result, thyroid.getTg_ab(), thyroid.getTg_ab_maxValue(),
                        CommonUtils.parseFloatOrDefault(thyroid.getTg_ab_minValue(), Float.NaN), KEY_TGAB,
                        formatItemSuggestion
                        (thyroid
                                .getTg_ab_suggestion(), KEY_TGAB));
            }
        }
        return result;
    }


    /**
     * Has no item key, so it builds bars for any single value and range passed in. The min string
     * is parsed with NaN as its default before delegating.
     */
    public static ArrayList<RangeBarData> getRangeBars(float tt3, String tt3Min, float tt3Max) {
        ArrayList<RangeBarData> rangeBarDatas = new ArrayList<>();
        return AnalyzeResult.getCommonRange(tt3, CommonUtils.parseFloatOrDefault(tt3Min, Float.NaN), tt3Max);

    }

    /**
     * Returns a list with at most one entry. It is empty when thyroid is null, when item matches
     * no key, or when neither bound of that item is valid.
     */
    public static ArrayList<String> getRangeDescriptions(Thyroid thyroid, int item, String originReport) {
        ArrayList<String> ranges = new ArrayList<>();
        String range = "";
        if (thyroid != null) {
            switch (item) {
                case KEY_TT3:
                    range = formatRange("TT3", thyroid.getTt3_minValue(), thyroid.getTt3_maxValue(), thyroid
                            .getTt3_unit());
                    break;
                case KEY_TT4:
                    range = formatRange("TT4", thyroid.getTt4_minValue(), thyroid.getTt4_maxValue(), thyroid
                            .getTt4_unit());
                    break;
                case KEY_TSH:
                    range = formatRange("TSH", thyroid.getTsh_minValue(), thyroid.getTsh_maxValue(), thyroid
                            .getTsh_unit());
                    break;
                case KEY_FT3:
                    range = formatRange("FT3", thyroid.getFt3_minValue(), thyroid.getFt3_maxValue(), thyroid
                            .getFt3_unit());
                    break;
                case KEY_FT4:
                    range = formatRange("FT4", thyroid.getFt4_minValue(), thyroid.getFt4_maxValue(), thyroid
                            .getFt4_unit());
                    break;
                case KEY_TPOAB:
                    range = formatRange("TPO-Ab", thyroid.getTpo_ab_minValue(), thyroid.getTpo_ab_maxValue(),
                            thyroid.getTpo_ab_unit());
                    break;
                case KEY_TGAB:
                    range = formatRange("TG-Ab", thyroid.getTg_ab_minValue(), thyroid.getTg_ab_maxValue(), thyroid
                            .getTg_ab_unit());
                    break;
            }
        }

        // Leaves the list empty rather than adding an empty string when formatRange finds no valid
        // bound.
        if (!TextUtils.isEmpty(range)) {
            ranges.add(range);
        }
        return ranges;
    }

    /**
     * Min is valid when its string parses, and max is valid when it is above 0. Example: name
     * "TT3", min "0.8", max 2.0, unit "nmol/L" gives "0.8nmol/L ≤ TT3  ≤ 2.0nmol/L". With max only
     * it gives "TT3 ≤ 2.0nmol/L", and with min only it gives "TT3 ≥ 0.8nmol/L".
     */
    private static String formatRange(String itemName, String minValue, float maxValue, String unit) {
        StringBuilder stringBuilder = new StringBuilder();
        float checkMinValue = CommonUtils.parseFloatOrDefault(minValue, Float.NaN);
        boolean isMinValid = !Float.isNaN(checkMinValue);
        boolean isMaxValid = maxValue > 0;
        if (isMinValid && isMaxValid) {
            stringBuilder.append(checkMinValue).append(unit).append(" ≤ ").append(itemName);
            stringBuilder.append("  ≤ ").append(maxValue).append(unit);
        } else if (isMaxValid) {
            stringBuilder.append(itemName).append(" ≤ ").append(maxValue).append(unit);
        } else if (isMinValid) {
            stringBuilder.append(itemName).append(" ≥ ").append(checkMinValue).append(unit);
        }
        // With neither bound valid, nothing was appended, and the empty string tells
        // getRangeDescriptions to skip the item.
        return (isMinValid || isMaxValid) ? stringBuilder.toString() : "";
    }

}
