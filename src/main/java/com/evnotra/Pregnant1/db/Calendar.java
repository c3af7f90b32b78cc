/*
 * Holds one day of the diary: period and ovulation marks, symptoms, weight, notes, pregnancy
 * marks, and delete and sync flags, each behind a getter and setter, plus a constructor that takes
 * every stored field. Three setters for the pregnancy fields also return a JSONObject holding the
 * day's date plus the changed key and value, so callers can collect changes to send. The plain
 * setters for those same fields only change the field. Two public fields carry screen state and
 * appear in neither the constructor nor the accessors.
 */
package com.evnotra.Pregnant1.db;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One day of the period diary. date is the day start in epoch seconds.
 * Table CALENDAR_DB, see CalendarDao.
 */
public class Calendar {

    private Long id;
    /**
     * Also written into every change built by toChange. A date left at 0 therefore sends 0 as the
     * day in those entries.
     */
    private int date;
    private int period;
    private int periodStart;
    private int periodEnd;
    private int status;
    private int chance;
    private int hold;
    private int state;
    private int changed;
    private int sign;
    private int predictedOvulation;
    private int predictedOvulationDay;
    private int baidai;
    private int drug;
    private int night;
    /**
     * The only double field; every other numeric field is an int.
     */
    private double weight;
    private String zhengzhuang;
    private String remarks;
    private String note;
    private String tag;
    /**
     * Set both by setPregnancy and by setPregnancyJo, but only setPregnancyJo returns a change
     * entry.
     */
    private int pregnancy;
    private int isdelete;
    private int sync_status;
    private int isbaidai;
    private int mood;
    private int bloodvolume;
    private int folate;
    /**
     * The reason index and the reason text are separate fields, and each has its own
     * JSON-returning setter.
     */
    private int preendreason;
    private String preendmsg;
    private int mate_folate;

    /**
     * Set by the calendar screen for the day it shows; not stored.
     */
    public boolean isBetweenPregnancyRecordAndPregnEndDate;

    /**
     * The day's period status (one bit value) as the calendar screen computed it; not stored.
     */
    public int luaPeriodStatus;

    /**
     * Sets the pregnancy mark of this day (0 none, 1 pregnant from this day, 2 pregnancy ended)
     * and returns the change as one entry of the menses record upload.
     */
    public JSONObject setPregnancyJo(int pregnancy) {
        // The field is set before the change is built, so the object and the returned entry agree.
        this.pregnancy = pregnancy;
        // With date 100 and pregnancy 1, the result is {"date":100,"pregnancy":1}.
        return toChange("pregnancy", pregnancy);
    }

    /**
     * Sets the reason text for ending a pregnancy on this day and returns the change.
     */
    public JSONObject setCancelPregnancyReason(String reason) {
        this.preendmsg = reason;
        // A null reason passed to JSONObject.put removes the key, so the entry then holds only the
        // date.
        return toChange("preendmsg", reason);
    }

    /**
     * Sets the index of the reason for ending a pregnancy on this day and returns the change.
     */
    public JSONObject setCancelPregnancyReasonInt(int reason) {
        this.preendreason = reason;
        return toChange("preendreason", reason);
    }

    /**
     * Builds a new object each time with the current date and one key. A JSONException is only
     * printed, and the object built so far is still returned.
     */
    private JSONObject toChange(String key, Object value) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("date", date);
            jo.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Leaves id null and every value at its default, the date included.
     */
    public Calendar() {
    }

    /**
     * Sets only the key; every value stays at its default.
     */
    public Calendar(Long id) {
        this.id = id;
    }

    /**
     * Sets only the day; id stays null.
     */
    public Calendar(int date) {
        this.date = date;
    }

    /**
     * Takes every stored field. The two screen-only public fields keep their defaults, false and
     * 0.
     */
    public Calendar(Long id, int date, int period, int periodStart, int periodEnd, int status,
            int chance, int hold, int state, int changed, int sign, int predictedOvulation,
            int predictedOvulationDay, int baidai, int drug, int night, double weight,
            String zhengzhuang, String remarks, String note, String tag, int pregnancy,
            int isdelete, int sync_status, int isbaidai, int mood, int bloodvolume, int folate,
            int preendreason, String preendmsg, int mate_folate) {
        this.id = id;
        this.date = date;
        this.period = period;
        this.periodStart = periodStart;
        this.periodEnd = periodEnd;
        this.status = status;
        this.chance = chance;
        this.hold = hold;
        this.state = state;
        this.changed = changed;
        this.sign = sign;
        this.predictedOvulation = predictedOvulation;
        this.predictedOvulationDay = predictedOvulationDay;
        this.baidai = baidai;
        this.drug = drug;
        this.night = night;
        this.weight = weight;
        this.zhengzhuang = zhengzhuang;
        this.remarks = remarks;
        this.note = note;
        this.tag = tag;
        this.pregnancy = pregnancy;
        this.isdelete = isdelete;
        this.sync_status = sync_status;
        this.isbaidai = isbaidai;
        this.mood = mood;
        this.bloodvolume = bloodvolume;
        this.folate = folate;
        this.preendreason = preendreason;
        this.preendmsg = preendmsg;
        this.mate_folate = mate_folate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getPeriodStart() {
        return periodStart;
    }

    public void setPeriodStart(int periodStart) {
        this.periodStart = periodStart;
    }

    public int getPeriodEnd() {
        return periodEnd;
    }

    public void setPeriodEnd(int periodEnd) {
        this.periodEnd = periodEnd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getChance() {
        return chance;
    }

    public void setChance(int chance) {
        this.chance = chance;
    }

    public int getHold() {
        return hold;
    }

    public void setHold(int hold) {
        this.hold = hold;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getChanged() {
        return changed;
    }

    public void setChanged(int changed) {
        this.changed = changed;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getPredictedOvulation() {
        return predictedOvulation;
    }

    public void setPredictedOvulation(int predictedOvulation) {
        this.predictedOvulation = predictedOvulation;
    }

    public int getPredictedOvulationDay() {
        return predictedOvulationDay;
    }

    public void setPredictedOvulationDay(int predictedOvulationDay) {
        this.predictedOvulationDay = predictedOvulationDay;
    }

    public int getBaidai() {
        return baidai;
    }

    public void setBaidai(int baidai) {
        this.baidai = baidai;
    }

    public int getDrug() {
        return drug;
    }

    public void setDrug(int drug) {
        this.drug = drug;
    }

    public int getNight() {
        return night;
    }

    public void setNight(int night) {
        this.night = night;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getZhengzhuang() {
        return zhengzhuang;
    }

    public void setZhengzhuang(String zhengzhuang) {
        this.zhengzhuang = zhengzhuang;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPregnancy() {
        return pregnancy;
    }

    /**
     * Changes the field without producing a change entry, unlike setPregnancyJo.
     */
    public void setPregnancy(int pregnancy) {
        this.pregnancy = pregnancy;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public int getSync_status() {
        return sync_status;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public int getIsbaidai() {
        return isbaidai;
    }

    public void setIsbaidai(int isbaidai) {
        this.isbaidai = isbaidai;
    }

    public int getMood() {
        return mood;
    }

    public void setMood(int mood) {
        this.mood = mood;
    }

    public int getBloodvolume() {
        return bloodvolume;
    }

    public void setBloodvolume(int bloodvolume) {
        this.bloodvolume = bloodvolume;
    }

    public int getFolate() {
        return folate;
    }

    public void setFolate(int folate) {
        this.folate = folate;
    }

    public int getPreendreason() {
        return preendreason;
    }

    /**
     * Sets the same field as setCancelPregnancyReasonInt, but returns no change entry.
     */
    public void setPreendreason(int preendreason) {
        this.preendreason = preendreason;
    }

    public String getPreendmsg() {
        return preendmsg;
    }

    /**
     * Sets the same field as setCancelPregnancyReason, but returns no change entry.
     */
    public void setPreendmsg(String preendmsg) {
        this.preendmsg = preendmsg;
    }

    public int getMate_folate() {
        return mate_folate;
    }

    public void setMate_folate(int mate_folate) {
        this.mate_folate = mate_folate;
    }
}
