/*
 * Collects one day's SexPlan entries and keeps the one with the highest suggestLevel as add runs,
 * plus a done flag.
 */
package com.evnotra.Pregnant1.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DaySexPlans implements Serializable {

    private ArrayList<SexPlan> dayPlans = new ArrayList<SexPlan>();

    private SexPlan bestPlan;
    private boolean hasDone = false;

    public void add(SexPlan item) {
        dayPlans.add(item);
        // 取最高等级的
        if ((bestPlan == null) || (bestPlan.suggestLevel < item.suggestLevel)) {
            bestPlan = item;
        }
    }

    public ArrayList<SexPlan> getPlanList() {
        return dayPlans;
    }

    public SexPlan getBestPlan() {
        return bestPlan;
    }

    public boolean hasMutilPlan() {
        return dayPlans.size() > 1;
    }

    public boolean isHasDone() {
        return hasDone;
    }

    public void setHasDone(boolean hasDone) {
        this.hasDone = hasDone;
    }

}
