/*
 * Holds one ultrasound record: a nullable id key, an int date, local and uploaded picture paths, a
 * delete flag and sync fields, each exposed through a getter and setter. The id, date, delete and
 * sync accessors implement DateSyncDataInterface. BscanDao builds instances through the full
 * constructor and fills existing ones through the setters.
 */
package com.evnotra.Pregnant1.db;

/**
 * A B-scan (ultrasound) record; location is the local photo, picurl the uploaded one.
 * Table BSCAN_DB, see BscanDao.
 */
public class Bscan implements DateSyncDataInterface {

    /**
     * Null until the row is inserted; BscanDao then sets it from the new row id.
     */
    private Long id;
    /**
     * A primitive stored in a NOT NULL column, so a fresh instance holds 0.
     */
    private int date;
    private String location;
    private String picurl;
    /**
     * Also a primitive in a NOT NULL column, so it is 0 until set.
     */
    private int isdelete;
    private int sync_time;
    private int sync_status;
    /**
     * Nullable text. A null value is bound as SQL NULL and read back as null.
     */
    private String rid;

    /**
     * Leaves id null and every other field at its default.
     */
    public Bscan() {
    }

    public Bscan(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order BscanDao uses in readEntity.
     */
    public Bscan(Long id, int date, String location, String picurl, int isdelete, int sync_time,
            int sync_status, String rid) {
        this.id = id;
        this.date = date;
        this.location = location;
        this.picurl = picurl;
        this.isdelete = isdelete;
        this.sync_time = sync_time;
        this.sync_status = sync_status;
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

    @Override
    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    @Override
    public int getIsdelete() {
        return isdelete;
    }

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

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
