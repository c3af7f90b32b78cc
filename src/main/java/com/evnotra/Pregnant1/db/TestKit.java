/*
 * Holds one test paper photo record: a local file location, an uploaded image reference, and the
 * id, sync and delete fields shared with other synced records. It is Serializable, so instances
 * can be written through Java serialization. toString prints every field.
 */
package com.evnotra.Pregnant1.db;

import java.io.Serializable;

/**
 * A test paper photo: location is the local file, image the uploaded one.
 * Table TESTKIT_DB, see TestKitDao.
 */
public class TestKit implements IDSyncDataInterface, Serializable {

    /**
     * Fixed at 1L, so the stream identity stays the same when fields are added; an object read
     * from an older stream gets default values for fields it lacks.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private int date;
    private String location;
    private String image;
    private int isdelete;
    private int sync_time;
    private int sync_status;
    private int sid;
    private String rid;

    @Override
    public String toString() {
        // Prints location and image as they are; a null field appears as the word null.
        return "TestKit [id=" + id + ", date=" + date + ", location=" + location + ", image=" + image
                + ", isdelete=" + isdelete + ", sync_time=" + sync_time + ", sync_status=" + sync_status
                + ", sid=" + sid + ", rid=" + rid + "]";
    }

    public TestKit() {
    }

    /**
     * Sets only the key; date is 0, every other int 0 and every string null.
     */
    public TestKit(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the field declaration order.
     */
    public TestKit(Long id, int date, String location, String image, int isdelete, int sync_time,
            int sync_status, int sid, String rid) {
        this.id = id;
        this.date = date;
        this.location = location;
        this.image = image;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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
