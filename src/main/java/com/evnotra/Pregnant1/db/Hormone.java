/*
 * Holds one row of the sex hormone report table as a plain mutable object: one field per column,
 * with a getter and a setter each and no logic. Unlike EarlyPregnancy it has no float readings,
 * only report details plus a free-text range and suggestion pair for each of fsh, lh, e2, prog,
 * testosterone and prl. The id, isdelete, sync_time, sync_status, sid and rid accessors override
 * IDSyncDataInterface, so code written against that interface can treat this class and
 * EarlyPregnancy alike.
 */
package com.evnotra.Pregnant1.db;

/**
 * A sex hormone test report.
 * Table HORMONE_DB, see HormoneDao.
 */
public class Hormone implements IDSyncDataInterface {

    /**
     * Boxed so it can be null, unlike the int fields, which always hold a number.
     */
    private Long id;
    /**
     * date and sync_time are ints with no conversion here, so values are kept exactly as callers
     * set them.
     */
    private int date;
    /**
     * isdelete is an int rather than a boolean, so callers must agree on its numeric values.
     */
    private int isdelete;
    private int sync_time;
    private int sync_status;
    /**
     * sid is an int and rid a String; only rid can be null.
     */
    private int sid;
    private String rid;
    /**
     * is_new, gender and age are ints, so an unset one reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int is_new;
    private String name;
    private int gender;
    private int age;
    /**
     * report_url, remarks and original_report are free text and may be null.
     */
    private String report_url;
    private String remarks;
    private String original_report;
    /**
     * Each analyte has a *_range and a *_suggestion String; both start null and are set
     * independently, so one may be present without the other.
     */
    private String fsh_range;
    private String fsh_suggestion;
    private String lh_range;
    private String lh_suggestion;
    private String e2_range;
    private String e2_suggestion;
    private String prog_range;
    private String prog_suggestion;
    private String testosterone_range;
    private String testosterone_suggestion;
    private String prl_range;
    private String prl_suggestion;

    /**
     * Leaves id and every String null and every int 0.
     */
    public Hormone() {
    }

    /**
     * Sets only the key; every other field keeps its Java default.
     */
    public Hormone(Long id) {
        this.id = id;
    }

    /**
     * Takes twenty-six parameters in field order. Many neighbours are Strings of the same type, so
     * a call that shifts one argument still compiles but stores, for example, fsh_suggestion in
     * fsh_range.
     */
    public Hormone(Long id, int date, int isdelete, int sync_time, int sync_status, int sid,
            String rid, int is_new, String name, int gender, int age, String report_url,
            String remarks, String original_report, String fsh_range, String fsh_suggestion,
            String lh_range, String lh_suggestion, String e2_range, String e2_suggestion,
            String prog_range, String prog_suggestion, String testosterone_range,
            String testosterone_suggestion, String prl_range, String prl_suggestion) {
        this.id = id;
        this.date = date;
        this.isdelete = isdelete;
        this.sync_time = sync_time;
        this.sync_status = sync_status;
        this.sid = sid;
        this.rid = rid;
        this.is_new = is_new;
        this.name = name;
        this.gender = gender;
        this.age = age;
        this.report_url = report_url;
        this.remarks = remarks;
        this.original_report = original_report;
        this.fsh_range = fsh_range;
        this.fsh_suggestion = fsh_suggestion;
        this.lh_range = lh_range;
        this.lh_suggestion = lh_suggestion;
        this.e2_range = e2_range;
        this.e2_suggestion = e2_suggestion;
        this.prog_range = prog_range;
        this.prog_suggestion = prog_suggestion;
        this.testosterone_range = testosterone_range;
        this.testosterone_suggestion = testosterone_suggestion;
        this.prl_range = prl_range;
        this.prl_suggestion = prl_suggestion;
    }

    /**
     * getId and setId are the key accessors declared by IDSyncDataInterface; the id stays null
     * until something sets it.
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

    /**
     * The isdelete, sync_time, sync_status, sid and rid accessors also come from
     * IDSyncDataInterface; changing their names or types breaks that interface.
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
     * The accessors from here on belong only to this class; each reads or replaces a single field
     * with no side effects.
     */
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

    /**
     * The range and suggestion accessors pass Strings through with no trimming or validation, so
     * an empty string and null stay distinct.
     */
    public String getFsh_range() {
        return fsh_range;
    }

    public void setFsh_range(String fsh_range) {
        this.fsh_range = fsh_range;
    }

    public String getFsh_suggestion() {
        return fsh_suggestion;
    }

    public void setFsh_suggestion(String fsh_suggestion) {
        this.fsh_suggestion = fsh_suggestion;
    }

    public String getLh_range() {
        return lh_range;
    }

    public void setLh_range(String lh_range) {
        this.lh_range = lh_range;
    }

    public String getLh_suggestion() {
        return lh_suggestion;
    }

    public void setLh_suggestion(String lh_suggestion) {
        this.lh_suggestion = lh_suggestion;
    }

    public String getE2_range() {
        return e2_range;
    }

    public void setE2_range(String e2_range) {
        this.e2_range = e2_range;
    }

    public String getE2_suggestion() {
        return e2_suggestion;
    }

    public void setE2_suggestion(String e2_suggestion) {
        this.e2_suggestion = e2_suggestion;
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

    public String getTestosterone_range() {
        return testosterone_range;
    }

    public void setTestosterone_range(String testosterone_range) {
        this.testosterone_range = testosterone_range;
    }

    public String getTestosterone_suggestion() {
        return testosterone_suggestion;
    }

    public void setTestosterone_suggestion(String testosterone_suggestion) {
        this.testosterone_suggestion = testosterone_suggestion;
    }

    /**
     * Like every setter here it does no check, so passing null clears any earlier text.
     */
    public String getPrl_range() {
        return prl_range;
    }

    public void setPrl_range(String prl_range) {
        this.prl_range = prl_range;
    }

    public String getPrl_suggestion() {
        return prl_suggestion;
    }

    public void setPrl_suggestion(String prl_suggestion) {
        this.prl_suggestion = prl_suggestion;
    }
}
