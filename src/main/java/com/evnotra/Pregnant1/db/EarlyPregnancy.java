/*
 * Holds one row of the early pregnancy report table as a plain mutable object: one field per
 * column, with a getter and a setter for each and no logic of its own. EarlyPregnancyDao builds
 * instances through the full constructor when it reads rows. When it binds an insert or update, it
 * reads them back through the getters, so field, parameter and column order all line up. The id,
 * isdelete, sync_time, sync_status, sid and rid accessors carry @Override because
 * IDSyncDataInterface declares them, so code written against that interface can handle this class
 * and Hormone alike.
 */
package com.evnotra.Pregnant1.db;

/**
 * An early pregnancy blood test report.
 * Table EARLYPREGNANCY_DB, see EarlyPregnancyDao.
 */
public class EarlyPregnancy implements IDSyncDataInterface {

    /**
     * Boxed Long so it can be null; leaving it null on insert lets SQLite choose the row id, which
     * EarlyPregnancyDao then writes back through setId.
     */
    private Long id;
    /**
     * date and sync_time are plain ints with no conversion in this class, so whatever encoding
     * callers use is stored unchanged.
     */
    private int date;
    /**
     * value and e2 are floats; the DAO stores them as REAL doubles and narrows them on read, which
     * gives back the same float.
     */
    private float value;
    /**
     * isdelete is an int rather than a boolean, so callers must agree on its numeric values; like
     * every primitive field it starts at 0.
     */
    private int isdelete;
    private int sync_time;
    private int sync_status;
    private int sid;
    /**
     * rid is a String that may be null, stored as SQL NULL; sid is an int and always holds a
     * number.
     */
    private String rid;
    private float e2;
    private String e2_unit;
    /**
     * is_new, gender and age are ints although their columns allow NULL, so an object can never
     * carry that null, and writing it back stores a number in its place.
     */
    private int is_new;
    private String name;
    private int gender;
    private int age;
    /**
     * report_url, remarks and original_report are free text; a null one is skipped by the DAO's
     * bind step and stored as NULL.
     */
    private String report_url;
    private String remarks;
    private String original_report;
    /**
     * Each *_range and *_suggestion pair is set independently, so one can be present while the
     * other is null.
     */
    private String hcg_range;
    private String hcg_suggestion;
    private String prog_range;
    private String prog_suggestion;
    private String e2_range;
    private String e2_suggestion;

    /**
     * Leaves id and every String null and every number 0.
     */
    public EarlyPregnancy() {
    }

    /**
     * Sets only the key; saving such an object writes 0 into the NOT NULL numeric columns rather
     * than failing, because the DAO binds every primitive.
     */
    public EarlyPregnancy(Long id) {
        this.id = id;
    }

    /**
     * Parameter order is the column order of EARLYPREGNANCY_DB, from id at 0 to e2_suggestion at
     * 22. EarlyPregnancyDao.readEntity passes columns by position, so reordering parameters of the
     * same type, such as hcg_range and hcg_suggestion, would silently swap their values.
     */
    public EarlyPregnancy(Long id, int date, float value, int isdelete, int sync_time,
            int sync_status, int sid, String rid, float e2, String e2_unit, int is_new,
            String name, int gender, int age, String report_url, String remarks,
            String original_report, String hcg_range, String hcg_suggestion, String prog_range,
            String prog_suggestion, String e2_range, String e2_suggestion) {
        this.id = id;
        this.date = date;
        this.value = value;
        this.isdelete = isdelete;
        this.sync_time = sync_time;
        this.sync_status = sync_status;
        this.sid = sid;
        this.rid = rid;
        this.e2 = e2;
        this.e2_unit = e2_unit;
        this.is_new = is_new;
        this.name = name;
        this.gender = gender;
        this.age = age;
        this.report_url = report_url;
        this.remarks = remarks;
        this.original_report = original_report;
        this.hcg_range = hcg_range;
        this.hcg_suggestion = hcg_suggestion;
        this.prog_range = prog_range;
        this.prog_suggestion = prog_suggestion;
        this.e2_range = e2_range;
        this.e2_suggestion = e2_suggestion;
    }

    /**
     * Key accessors: the DAO reads the key through getId and stores the new row id through setId
     * after an insert.
     */
    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /**
     * The isdelete, sync_time, sync_status, sid and rid accessors implement IDSyncDataInterface;
     * changing their names or types breaks that contract.
     */
    @Override
    public int getIsdelete() {
        return isdelete;
    }

    @Override
    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    @Override
    public int getSync_time() {
        return sync_time;
    }

    @Override
    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    @Override
    public int getSync_status() {
        return sync_status;
    }

    @Override
    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    @Override
    public int getSid() {
        return sid;
    }

    @Override
    public void setSid(int sid) {
        this.sid = sid;
    }

    @Override
    public String getRid() {
        return rid;
    }

    @Override
    public void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * No unit conversion happens here; e2_unit is kept beside e2 exactly as given.
     */
    public float getE2() {
        return e2;
    }

    public void setE2(float e2) {
        this.e2 = e2;
    }

    public String getE2_unit() {
        return e2_unit;
    }

    public void setE2_unit(String e2_unit) {
        this.e2_unit = e2_unit;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getReport_url() {
        return report_url;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getOriginal_report() {
        return original_report;
    }

    public void setOriginal_report(String original_report) {
        this.original_report = original_report;
    }

    public String getHcg_range() {
        return hcg_range;
    }

    public void setHcg_range(String hcg_range) {
        this.hcg_range = hcg_range;
    }

    public String getHcg_suggestion() {
        return hcg_suggestion;
    }

    public void setHcg_suggestion(String hcg_suggestion) {
        this.hcg_suggestion = hcg_suggestion;
    }

    public String getProg_range() {
        return prog_range;
    }

    public void setProg_range(String prog_range) {
        this.prog_range = prog_range;
    }

    public String getProg_suggestion() {
        return prog_suggestion;
    }

    public void setProg_suggestion(String prog_suggestion) {
        this.prog_suggestion = prog_suggestion;
    }

    public String getE2_range() {
        return e2_range;
    }

    public void setE2_range(String e2_range) {
        this.e2_range = e2_range;
    }

    /**
     * Like every setter in this class, it does no check, so null replaces any earlier text.
     */
    public String getE2_suggestion() {
        return e2_suggestion;
    }

    public void setE2_suggestion(String e2_suggestion) {
        this.e2_suggestion = e2_suggestion;
    }
}
