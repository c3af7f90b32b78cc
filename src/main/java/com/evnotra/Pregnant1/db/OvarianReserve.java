/*
 * Holds one AMH report row as a mutable object that OvarianReserveDao fills from a cursor and
 * reads from when it binds a statement. Its fields follow the table's column order. The id,
 * isdelete, sync_time, sync_status, sid and rid accessors override IDSyncDataInterface, so their
 * names and types are bound to that interface as well as to the DAO.
 */
package com.evnotra.Pregnant1.db;

/**
 * An ovarian reserve (AMH) report. amh_minValue is kept as text since a report may give no
 * lower bound.
 * Table OVARIANRESERVE_DB, see OvarianReserveDao.
 */
public class OvarianReserve implements IDSyncDataInterface {

    /**
     * Null until the row is inserted. A null id lets SQLite choose the row id, which
     * OvarianReserveDao then copies back here.
     */
    private Long id;
    /**
     * A primitive int stored in an INTEGER NOT NULL column, so it can never be null. An unset date
     * is saved as 0.
     */
    private int date;
    private float amh;
    private int is_new;
    private String original_report;
    private int isdelete;
    private int sync_time;
    private int sync_status;
    private int sid;
    private String rid;
    private String amh_minValue;
    /**
     * A primitive float, unlike amh_minValue, so it can never be null. A report with no upper
     * bound holds 0, which the DAO stores as 0.0.
     */
    private float amh_maxValue;
    private String amh_suggestion;

    public OvarianReserve() {
    }

    /**
     * Sets only the key. Every other field keeps its Java default of 0, 0.0 or null.
     */
    public OvarianReserve(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the column order, and OvarianReserveDao.readEntity relies on it
     * when it passes cursor values by position.
     */
    public OvarianReserve(Long id, int date, float amh, int is_new, String original_report,
            int isdelete, int sync_time, int sync_status, int sid, String rid, String amh_minValue,
            float amh_maxValue, String amh_suggestion) {
        this.id = id;
        this.date = date;
        this.amh = amh;
        this.is_new = is_new;
        this.original_report = original_report;
        this.isdelete = isdelete;
        this.sync_time = sync_time;
        this.sync_status = sync_status;
        this.sid = sid;
        this.rid = rid;
        this.amh_minValue = amh_minValue;
        this.amh_maxValue = amh_maxValue;
        this.amh_suggestion = amh_suggestion;
    }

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

    public float getAmh() {
        return amh;
    }

    public void setAmh(float amh) {
        this.amh = amh;
    }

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

    public String getAmh_minValue() {
        return amh_minValue;
    }

    public void setAmh_minValue(String amh_minValue) {
        this.amh_minValue = amh_minValue;
    }

    public float getAmh_maxValue() {
        return amh_maxValue;
    }

    public void setAmh_maxValue(float amh_maxValue) {
        this.amh_maxValue = amh_maxValue;
    }

    public String getAmh_suggestion() {
        return amh_suggestion;
    }

    public void setAmh_suggestion(String amh_suggestion) {
        this.amh_suggestion = amh_suggestion;
    }
}
