/*
 * Holds one RESTREPORT_DB row as a mutable bean that RestReportDao builds from a cursor and reads
 * back when it binds an insert or update. The id stays null until the DAO writes the generated key
 * into it after insert. No setter checks its value, so whatever a caller sets is what gets stored.
 */
package com.evnotra.Pregnant1.db;

/**
 * Any other test report, kept as photos: report_image is a JSON array of RemarkImg.
 * Table RESTREPORT_DB, see RestReportDao.
 */
public class RestReport implements IDSyncDataInterface {

    private Long id;
    private int date;
    /**
     * Saved as a nullable TEXT column; when it is null the DAO leaves it unbound, and it reads
     * back as null.
     */
    private String report_image;
    private int is_new;
    private int isdelete;
    private int sync_time;
    private int sync_status;
    private int sid;
    private String rid;

    public RestReport() {
    }

    /**
     * Sets only the key; the ints stay 0 and both strings stay null, and those zeros are written
     * as real values if the object is saved as is.
     */
    public RestReport(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the column order, which is how RestReportDao.readEntity passes
     * cursor values into it.
     */
    public RestReport(Long id, int date, String report_image, int is_new, int isdelete,
            int sync_time, int sync_status, int sid, String rid) {
        this.id = id;
        this.date = date;
        this.report_image = report_image;
        this.is_new = is_new;
        this.isdelete = isdelete;
        this.sync_time = sync_time;
        this.sync_status = sync_status;
        this.sid = sid;
        this.rid = rid;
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

    public String getReport_image() {
        return report_image;
    }

    public void setReport_image(String report_image) {
        this.report_image = report_image;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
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
}
