/*
 * Holds one ovulation test strip row as a mutable object that OvulationDao reads and writes, with
 * its fields in the column order of OVULATION_DB. Unlike OvarianReserve it implements no interface
 * and has no sync_time field. toString prints every field in declaration order.
 */
package com.evnotra.Pregnant1.db;

/**
 * An ovulation (LH) test strip photo: location is the local file, image the uploaded one.
 * Table OVULATION_DB, see OvulationDao.
 */
public class Ovulation {

    /**
     * Null until the row is inserted, when OvulationDao sets it from the new row id.
     */
    private Long id;
    private int date;
    private String location;
    private String image;
    private String key;
    private int isdelete;
    private int sync_status;
    private int sid;
    private String rid;
    /**
     * lh and is_smart are primitive ints, so an unset value is 0. The DAO always binds them, even
     * though their columns allow NULL.
     */
    private int lh;
    private int is_smart;

    @Override
    public String toString() {
        // String concatenation turns a null id or a null string field into the text null, so
        // building this string does not throw on unset fields.
        return "Ovulation [id=" + id + ", date=" + date + ", location=" + location + ", image=" + image
                + ", key=" + key + ", isdelete=" + isdelete + ", sync_status=" + sync_status + ", sid="
                + sid + ", rid=" + rid + ", lh=" + lh + ", is_smart=" + is_smart + "]";
    }

    public Ovulation() {
    }

    /**
     * Sets only the key. Every other field keeps its Java default of 0 or null.
     */
    public Ovulation(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the column order, and OvulationDao.readEntity passes cursor
     * values by that position.
     */
    public Ovulation(Long id, int date, String location, String image, String key, int isdelete,
            int sync_status, int sid, String rid, int lh, int is_smart) {
        this.id = id;
        this.date = date;
        this.location = location;
        this.image = image;
        this.key = key;
        this.isdelete = isdelete;
        this.sync_status = sync_status;
        this.sid = sid;
        this.rid = rid;
        this.lh = lh;
        this.is_smart = is_smart;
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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public int getLh() {
        return lh;
    }

    public void setLh(int lh) {
        this.lh = lh;
    }

    public int getIs_smart() {
        return is_smart;
    }

    public void setIs_smart(int is_smart) {
        this.is_smart = is_smart;
    }
}
