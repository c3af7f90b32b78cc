/*
 * Holds one thyroid panel as plain data: a date, seven measured items with four fields each, a
 * flag and report text, sync bookkeeping fields, and one suggestion string per item. ThyroidDao
 * fills instances column by column through the full constructor or the setters and reads them back
 * through the getters, so the field order here mirrors the DAO's column order. The static lookups
 * getItemName and getItemCode turn an item key from 1 to 7 into display text taken from two
 * parallel arrays.
 */
package com.evnotra.Pregnant1.db;

/**
 * A thyroid panel report. Each item has its value, unit, lower bound (text, may be empty) and
 * upper bound.
 * Table THYROID_DB, see ThyroidDao.
 */
public class Thyroid implements IDSyncDataInterface {

    /**
     * Boxed so an unsaved report can carry null; ThyroidDao then binds no id and later stores the
     * row id that SQLite assigns.
     */
    private Long id;
    /**
     * Primitive, so a report built with the no-arg constructor has date 0 until it is set.
     */
    private int date;
    /**
     * Item values and upper bounds are primitive floats, so unset ones read as 0 and are saved as
     * 0.0 rather than NULL; a stored 0 cannot be told apart from a value that was never set.
     */
    private float tt3;
    private String tt3_unit;
    /**
     * Unlike the float upper bound beside it, the lower bound is text and may be null or empty, so
     * code comparing a value against its range has to parse it and handle both cases.
     */
    private String tt3_minValue;
    private float tt3_maxValue;
    private float tt4;
    private String tt4_unit;
    private String tt4_minValue;
    private float tt4_maxValue;
    private float tsh;
    private String tsh_unit;
    private String tsh_minValue;
    private float tsh_maxValue;
    private float ft3;
    private String ft3_unit;
    private String ft3_minValue;
    private float ft3_maxValue;
    private float ft4;
    private String ft4_unit;
    private String ft4_minValue;
    private float ft4_maxValue;
    private float tpo_ab;
    private String tpo_ab_unit;
    private String tpo_ab_minValue;
    private float tpo_ab_maxValue;
    private float tg_ab;
    private String tg_ab_unit;
    private String tg_ab_minValue;
    private float tg_ab_maxValue;
    /**
     * Stored in an INTEGER NOT NULL column, so it always has a value, 0 by default.
     */
    private int is_new;
    /**
     * Nullable text; a null here is stored as NULL.
     */
    private String original_report;
    private int isdelete;
    private int sync_time;
    private int sync_status;
    private int sid;
    private String rid;
    /**
     * The seven suggestion strings come after rid rather than beside their items, matching their
     * place at the end of the THYROID_DB column list in ThyroidDao.
     */
    private String tt3_suggestion;
    private String tt4_suggestion;
    private String tsh_suggestion;
    private String ft3_suggestion;
    private String ft4_suggestion;
    private String tpo_ab_suggestion;
    private String tg_ab_suggestion;

    /** Item names by the item keys 1 to 7 of ThyroidAnalyzer. */
    private static final String[] ITEM_NAMES = {"总三碘甲状腺原氨酸", "总甲状腺素", "促甲状腺激素",
            "游离三碘甲状腺原氨酸", "游离甲状腺素", "甲状腺过氧化物酶抗体", "甲状腺球蛋白抗体"};
    /**
     * Parallel to ITEM_NAMES: index i in both arrays describes item key i+1, so both arrays must
     * keep the same order and length.
     */
    private static final String[] ITEM_CODES = {"TT3", "TT4", "TSH", "FT3", "FT4", "TPO-Ab", "TG-Ab"};

    /** The name of item 1 to 7; "" for any other key. */
    public static String getItemName(int item) {
        // Keys are 1-based: getItemName(1) reads ITEM_NAMES[0]; 0, negative keys and keys of 8 or
        // more fail the range test and return an empty string instead of throwing.
        return item >= 1 && item <= ITEM_NAMES.length ? ITEM_NAMES[item - 1] : "";
    }

    /** The code of item 1 to 7; "" for any other key. */
    public static String getItemCode(int item) {
        // Example: getItemCode(3) passes 3 >= 1 and 3 <= 7, reads ITEM_CODES[2] and returns "TSH";
        // getItemCode(8) fails the upper test and returns an empty string.
        return item >= 1 && item <= ITEM_CODES.length ? ITEM_CODES[item - 1] : "";
    }

    /**
     * Leaves id and every string null and every number 0; callers then fill the object through the
     * setters.
     */
    public Thyroid() {
    }

    /**
     * Sets only the key; every other field keeps its default.
     */
    public Thyroid(Long id) {
        this.id = id;
    }

    /**
     * Argument order equals ThyroidDao's column order, which readEntity relies on when it passes
     * 44 cursor values by position; many neighbouring parameters share a type, so a swapped pair
     * still compiles and stores data in the wrong field.
     */
    public Thyroid(Long id, int date, float tt3, String tt3_unit, String tt3_minValue,
            float tt3_maxValue, float tt4, String tt4_unit, String tt4_minValue,
            float tt4_maxValue, float tsh, String tsh_unit, String tsh_minValue,
            float tsh_maxValue, float ft3, String ft3_unit, String ft3_minValue,
            float ft3_maxValue, float ft4, String ft4_unit, String ft4_minValue,
            float ft4_maxValue, float tpo_ab, String tpo_ab_unit, String tpo_ab_minValue,
            float tpo_ab_maxValue, float tg_ab, String tg_ab_unit, String tg_ab_minValue,
            float tg_ab_maxValue, int is_new, String original_report, int isdelete, int sync_time,
            int sync_status, int sid, String rid, String tt3_suggestion, String tt4_suggestion,
            String tsh_suggestion, String ft3_suggestion, String ft4_suggestion,
            String tpo_ab_suggestion, String tg_ab_suggestion) {
        this.id = id;
        this.date = date;
        this.tt3 = tt3;
        this.tt3_unit = tt3_unit;
        this.tt3_minValue = tt3_minValue;
        this.tt3_maxValue = tt3_maxValue;
        this.tt4 = tt4;
        this.tt4_unit = tt4_unit;
        this.tt4_minValue = tt4_minValue;
        this.tt4_maxValue = tt4_maxValue;
        this.tsh = tsh;
        this.tsh_unit = tsh_unit;
        this.tsh_minValue = tsh_minValue;
        this.tsh_maxValue = tsh_maxValue;
        this.ft3 = ft3;
        this.ft3_unit = ft3_unit;
        this.ft3_minValue = ft3_minValue;
        this.ft3_maxValue = ft3_maxValue;
        this.ft4 = ft4;
        this.ft4_unit = ft4_unit;
        this.ft4_minValue = ft4_minValue;
        this.ft4_maxValue = ft4_maxValue;
        this.tpo_ab = tpo_ab;
        this.tpo_ab_unit = tpo_ab_unit;
        this.tpo_ab_minValue = tpo_ab_minValue;
        this.tpo_ab_maxValue = tpo_ab_maxValue;
        this.tg_ab = tg_ab;
        this.tg_ab_unit = tg_ab_unit;
        this.tg_ab_minValue = tg_ab_minValue;
        this.tg_ab_maxValue = tg_ab_maxValue;
        this.is_new = is_new;
        this.original_report = original_report;
        this.isdelete = isdelete;
        this.sync_time = sync_time;
        this.sync_status = sync_status;
        this.sid = sid;
        this.rid = rid;
        this.tt3_suggestion = tt3_suggestion;
        this.tt4_suggestion = tt4_suggestion;
        this.tsh_suggestion = tsh_suggestion;
        this.ft3_suggestion = ft3_suggestion;
        this.ft4_suggestion = ft4_suggestion;
        this.tpo_ab_suggestion = tpo_ab_suggestion;
        this.tg_ab_suggestion = tg_ab_suggestion;
    }

    /**
     * ThyroidDao reads the key here for binding, and its updateKeyAfterInsert writes the new row
     * id back through setId.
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
     * Each of the seven items has four accessor pairs of this shape; the setters store values as
     * given, with no unit conversion or range check.
     */
    public float getTt3() {
        return tt3;
    }

    public void setTt3(float tt3) {
        this.tt3 = tt3;
    }

    public String getTt3_unit() {
        return tt3_unit;
    }

    public void setTt3_unit(String tt3_unit) {
        this.tt3_unit = tt3_unit;
    }

    public String getTt3_minValue() {
        return tt3_minValue;
    }

    public void setTt3_minValue(String tt3_minValue) {
        this.tt3_minValue = tt3_minValue;
    }

    public float getTt3_maxValue() {
        return tt3_maxValue;
    }

    public void setTt3_maxValue(float tt3_maxValue) {
        this.tt3_maxValue = tt3_maxValue;
    }

    public float getTt4() {
        return tt4;
    }

    public void setTt4(float tt4) {
        this.tt4 = tt4;
    }

    public String getTt4_unit() {
        return tt4_unit;
    }

    public void setTt4_unit(String tt4_unit) {
        this.tt4_unit = tt4_unit;
    }

    public String getTt4_minValue() {
        return tt4_minValue;
    }

    public void setTt4_minValue(String tt4_minValue) {
        this.tt4_minValue = tt4_minValue;
    }

    public float getTt4_maxValue() {
        return tt4_maxValue;
    }

    public void setTt4_maxValue(float tt4_maxValue) {
        this.tt4_maxValue = tt4_maxValue;
    }

    public float getTsh() {
        return tsh;
    }

    public void setTsh(float tsh) {
        this.tsh = tsh;
    }

    public String getTsh_unit() {
        return tsh_unit;
    }

    public void setTsh_unit(String tsh_unit) {
        this.tsh_unit = tsh_unit;
    }

    public String getTsh_minValue() {
        return tsh_minValue;
    }

    public void setTsh_minValue(String tsh_minValue) {
        this.tsh_minValue = tsh_minValue;
    }

    public float getTsh_maxValue() {
        return tsh_maxValue;
    }

    public void setTsh_maxValue(float tsh_maxValue) {
        this.tsh_maxValue = tsh_maxValue;
    }

    public float getFt3() {
        return ft3;
    }

    public void setFt3(float ft3) {
        this.ft3 = ft3;
    }

    public String getFt3_unit() {
        return ft3_unit;
    }

    public void setFt3_unit(String ft3_unit) {
        this.ft3_unit = ft3_unit;
    }

    public String getFt3_minValue() {
        return ft3_minValue;
    }

    public void setFt3_minValue(String ft3_minValue) {
        this.ft3_minValue = ft3_minValue;
    }

    public float getFt3_maxValue() {
        return ft3_maxValue;
    }

    public void setFt3_maxValue(float ft3_maxValue) {
        this.ft3_maxValue = ft3_maxValue;
    }

    public float getFt4() {
        return ft4;
    }

    public void setFt4(float ft4) {
        this.ft4 = ft4;
    }

    public String getFt4_unit() {
        return ft4_unit;
    }

    public void setFt4_unit(String ft4_unit) {
        this.ft4_unit = ft4_unit;
    }

    public String getFt4_minValue() {
        return ft4_minValue;
    }

    public void setFt4_minValue(String ft4_minValue) {
        this.ft4_minValue = ft4_minValue;
    }

    public float getFt4_maxValue() {
        return ft4_maxValue;
    }

    public void setFt4_maxValue(float ft4_maxValue) {
        this.ft4_maxValue = ft4_maxValue;
    }

    public float getTpo_ab() {
        return tpo_ab;
    }

    public void setTpo_ab(float tpo_ab) {
        this.tpo_ab = tpo_ab;
    }

    public String getTpo_ab_unit() {
        return tpo_ab_unit;
    }

    public void setTpo_ab_unit(String tpo_ab_unit) {
        this.tpo_ab_unit = tpo_ab_unit;
    }

    public String getTpo_ab_minValue() {
        return tpo_ab_minValue;
    }

    public void setTpo_ab_minValue(String tpo_ab_minValue) {
        this.tpo_ab_minValue = tpo_ab_minValue;
    }

    public float getTpo_ab_maxValue() {
        return tpo_ab_maxValue;
    }

    public void setTpo_ab_maxValue(float tpo_ab_maxValue) {
        this.tpo_ab_maxValue = tpo_ab_maxValue;
    }

    public float getTg_ab() {
        return tg_ab;
    }

    public void setTg_ab(float tg_ab) {
        this.tg_ab = tg_ab;
    }

    public String getTg_ab_unit() {
        return tg_ab_unit;
    }

    public void setTg_ab_unit(String tg_ab_unit) {
        this.tg_ab_unit = tg_ab_unit;
    }

    public String getTg_ab_minValue() {
        return tg_ab_minValue;
    }

    public void setTg_ab_minValue(String tg_ab_minValue) {
        this.tg_ab_minValue = tg_ab_minValue;
    }

    public float getTg_ab_maxValue() {
        return tg_ab_maxValue;
    }

    public void setTg_ab_maxValue(float tg_ab_maxValue) {
        this.tg_ab_maxValue = tg_ab_maxValue;
    }

    /**
     * Read and written by ThyroidDao as column 30; this class does not interpret the value.
     */
    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public String getOriginal_report() {
        return original_report;
    }

    public void setOriginal_report(String original_report) {
        this.original_report = original_report;
    }

    @Override
    public int getIsdelete() {
        return isdelete;
    }

    @Override
    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    /**
     * Kept as an int like date and written with bindLong into an INTEGER NOT NULL column.
     */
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

    /**
     * rid is the only nullable field among the interface accessors; ThyroidDao leaves its column
     * NULL when it is null.
     */
    @Override
    public String getRid() {
        return rid;
    }

    @Override
    public void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * Suggestion text per item; null is allowed and is stored as NULL in its TEXT column.
     */
    public String getTt3_suggestion() {
        return tt3_suggestion;
    }

    public void setTt3_suggestion(String tt3_suggestion) {
        this.tt3_suggestion = tt3_suggestion;
    }

    public String getTt4_suggestion() {
        return tt4_suggestion;
    }

    public void setTt4_suggestion(String tt4_suggestion) {
        this.tt4_suggestion = tt4_suggestion;
    }

    public String getTsh_suggestion() {
        return tsh_suggestion;
    }

    public void setTsh_suggestion(String tsh_suggestion) {
        this.tsh_suggestion = tsh_suggestion;
    }

    public String getFt3_suggestion() {
        return ft3_suggestion;
    }

    public void setFt3_suggestion(String ft3_suggestion) {
        this.ft3_suggestion = ft3_suggestion;
    }

    public String getFt4_suggestion() {
        return ft4_suggestion;
    }

    public void setFt4_suggestion(String ft4_suggestion) {
        this.ft4_suggestion = ft4_suggestion;
    }

    public String getTpo_ab_suggestion() {
        return tpo_ab_suggestion;
    }

    public void setTpo_ab_suggestion(String tpo_ab_suggestion) {
        this.tpo_ab_suggestion = tpo_ab_suggestion;
    }

    /**
     * Last field in both constructor and column order; a new field added after it must also be
     * appended to ThyroidDao's createTable, Properties, bindValues and both readEntity methods.
     */
    public String getTg_ab_suggestion() {
        return tg_ab_suggestion;
    }

    public void setTg_ab_suggestion(String tg_ab_suggestion) {
        this.tg_ab_suggestion = tg_ab_suggestion;
    }
}
