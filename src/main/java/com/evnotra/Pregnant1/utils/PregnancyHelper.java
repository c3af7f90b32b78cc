/*
 * Looks up the pregnancy stage that covers today and derives data from it: the stored record for
 * the stage's record day, or that day's start time in epoch seconds. When no stage covers today,
 * the methods return null or 0.
 */
package com.evnotra.Pregnant1.utils;

import android.content.Context;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.db.Pregnancy;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.entity.PregnancyStage;

public class PregnancyHelper {

    public static String logTag = "PregnacyHelper";

    public static Pregnancy getCurrentPregnancy() {
        RecordDbManager instance = RecordDbManager.getInstance(CrazyApplication.getInstance());
        int today = DateUtils.toEpochSeconds(DateUtils.today());
        PregnancyStage stage = PregnancyStageManager.getInstance().getPregnancyStageOf(
                today);
        if (stage != null) {
            // The record date is first reduced to the start of its day before the database lookup.
            Pregnancy p = instance.getBscanOnDate(DateUtils.getDayStartSecondsOf(stage.recordDate));
            return p;
        }
        return null;
    }

    public static int getPregnancyDay(Context context) {
        int today = DateUtils.toEpochSeconds(DateUtils.today());

        PregnancyStage stage = PregnancyStageManager.getInstance().getPregnancyStageOf(
                today);
        if (stage != null) {
            int pregnantday = DateUtils.getDayStartSecondsOf(stage.recordDate);
            return pregnantday;
        }
        return 0;
    }

}
