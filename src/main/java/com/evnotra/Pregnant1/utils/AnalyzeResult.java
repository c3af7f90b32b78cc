package com.evnotra.Pregnant1.utils;

import android.text.TextUtils;

import com.evnotra.Pregnant1.views.rangeindicatorview.RangeBarData;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The result of grading a report: for each item key its grade code and an optional note, in the
 * order the items were graded, and the overall suggestions.
 * Grade codes shared by the analyzers: 0 no value or no range, 1 normal, 2 low, 4 high; the
 * others are analyzer-specific (see SemenAnalyzer and OvarianReserveAnalyzer).
 */
public class AnalyzeResult {
    private final LinkedHashMap<Integer, Integer> grades = new LinkedHashMap<>();
    private final LinkedHashMap<Integer, String> notes = new LinkedHashMap<>();
    private final ArrayList<String> suggestions = new ArrayList<>();

    public void addNewItemResult(int item, int grade) {
        addNewItemResult(item, grade, null);
    }

    public void addNewItemResult(int item, int grade, String note) {
        grades.put(item, grade);
        notes.put(item, note);
    }

    /**
     * The grade code of an item; 0 when the item was not graded.
     */
    public int get(int item) {
        Integer grade = grades.get(item);
        return grade == null ? 0 : grade;
    }

    public boolean contains(int item) {
        return grades.containsKey(item);
    }

    public String getNote(int item) {
        return notes.get(item);
    }

    /**
     * Graded item keys in grading order.
     */
    public ArrayList<Integer> getItems() {
        return new ArrayList<>(grades.keySet());
    }

    public void addSuggestion(String suggestion) {
        suggestions.add(suggestion);
    }

    public ArrayList<String> getSuggestions() {
        return suggestions;
    }

    /**
     * Grades a value against a report's own range: above a max greater than 0 gives 4, below a
     * min that is not NaN gives 2 (a value of 0 excluded), 0 or no range at all gives 0, anything
     * else 1.
     */
    private static int gradeInRange(float value, float max, float min) {
        if (max > 0 && value > max) {
            return 4;
        } else if (!Float.isNaN(min) && value < min && value != 0) {
            return 2;
        } else if ((Float.isNaN(min) && max == 0) || value == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Adds the grade of one item of a report with its own range, and the item's stored text, if
     * any, as a suggestion.
     */
    public static void getCommonResult(AnalyzeResult result, float value, float max, float min, int item,
                                       String suggestion) {
        result.addNewItemResult(item, gradeInRange(value, max, min));
        if (!TextUtils.isEmpty(suggestion)) {
            result.addSuggestion(suggestion);
        }
    }

    /**
     * Bars for a report's own range: "偏低" 0..min (when min is above 0), "正常" min..max and
     * "偏高" from max up (when max is above 0). The bar the value's grade points at carries the
     * indicator; a grade of 0 marks none, and with neither bound the list is empty.
     */
    public static ArrayList<RangeBarData> getCommonRange(float value, float min, float max) {
        ArrayList<RangeBarData> bars = new ArrayList<>();
        boolean hasMin = !Float.isNaN(min) && min > 0;
        boolean hasMax = max > 0;
        RangeBarData low = null;
        RangeBarData normal = null;
        RangeBarData high = null;
        if (hasMin) {
            low = newBar("偏低", 0f, min);
            bars.add(low);
        }
        if (!Float.isNaN(min) || hasMax) {
            normal = newBar("正常", hasMin ? min : 0f, hasMax ? max : Float.NaN);
            bars.add(normal);
        }
        if (hasMax) {
            high = newBar("偏高", max, Float.NaN);
            bars.add(high);
        }

        switch (gradeInRange(value, max, min)) {
            case 4:
                markBar(high, value, RangeBarData.BAR_COLOR_HIGH);
                break;
            case 2:
                markBar(low, value, RangeBarData.BAR_COLOR_LOW);
                break;
            case 1:
                markBar(normal, value, RangeBarData.BAR_COLOR_NORMAL);
                break;
            default:
                break;
        }
        return bars;
    }

    private static RangeBarData newBar(String label, float min, float max) {
        RangeBarData bar = new RangeBarData();
        bar.setxLabel(label);
        bar.setRangeMin(min);
        bar.setRangeMax(max);
        return bar;
    }

    private static void markBar(RangeBarData bar, float value, int color) {
        if (bar != null) {
            bar.setIsIndicator(true);
            bar.setIndicatorValue(value);
            bar.setBarBackgroundColor(color);
        }
    }
}
