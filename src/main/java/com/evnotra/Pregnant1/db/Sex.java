/*
 * A record of one intimacy entry (date, type code, position code, place index, like flag) that
 * also carries the id, deletion flag and sync fields required by IDSyncDataInterface. Helper
 * methods turn the stored position and place codes into display names from the static arrays and
 * into drawable ids from the view classes.
 */
package com.evnotra.Pregnant1.db;

import com.evnotra.Pregnant1.views.SexItemView;
import com.evnotra.Pregnant1.views.SexPlaceView;

public class Sex implements IDSyncDataInterface {
    public static final int TYPE_DOEN = 1;
    public static final int TYPE_DOEN_RECOMMAND = 2;

    /**
     * These three position codes do not equal their array index. The lookup methods below remap 0,
     * 1 and 2 onto items[2], items[0] and items[1].
     */
    public static final int POST_APP = 1;
    public static final int POST_CJS = 2;
    public static final int POST_QIMA = 0;

    public static final int LIKE_YES = 1;
    public static final int LIKE_NO = 0;

    /**
     * This array is shared by the name and picture lookups. Entries 0 to 2 are reached through the
     * POST_* remap, and every higher entry is reached directly when post equals its index.
     */
    public static String[] items = new String[]{"爱趴趴", "传教士", "骑马式", "老树盘根", "鸣门",
            "押车", "御所车", "被炉篝", "荡秋千", "菊一文字", "后撸", "划船"};

    /**
     * Indexed directly by the place field, so place must be between 0 and 12.
     */
    public static String[] places = new String[]{"家里卧室", "家里客厅", "家里浴室", "家里厨房", "家里书房",
            "汽车", "船", "火车", "飞机", "自行车", "酒店", "办公室", "户外"};

    /**
     * Example: post 0 (POST_QIMA) returns items[2], post 1 returns items[0], post 5 falls to
     * default and returns items[5]. A post outside 0 to 11 throws ArrayIndexOutOfBoundsException.
     */
    public String getSexPostionName() {

        String sexPosition = "";
        switch (post) {
            case POST_QIMA:
                sexPosition = items[2];
                break;
            case POST_APP:
                sexPosition = items[0];
                break;
            case POST_CJS:
                sexPosition = items[1];
                break;
            default:
                sexPosition = items[post];
                break;
        }
        return sexPosition;
    }

    public String getSexPlaceName() {
        return places[place];
    }

    /**
     * The same place index selects both the name from places and this drawable.
     */
    public int getSexPlacePic() {
        return SexPlaceView.BACK_RES_SELECTED[place];
    }

    /**
     * Uses the same remap as getSexPostionName, so SRC_RES must be ordered like items for the
     * picture and name to match.
     */
    public int getSexPositionPic() {
        int res = 0;
        switch (post) {
            case POST_QIMA:
                res = SexItemView.SRC_RES[2];
                break;
            case POST_APP:
                res = SexItemView.SRC_RES[0];
                break;
            case POST_CJS:
                res = SexItemView.SRC_RES[1];
                break;
            default:
                res = SexItemView.SRC_RES[post];
                break;
        }

        return res;
    }

    /**
     * Boxed Long so it can be null before the entry has a stored key.
     */
    private Long id;
    private int date;
    private int sync_status;
    private int sync_time;
    private int isdelete;
    private int type;
    private int post;
    private int like;
    private String rid;
    private int sid;
    private int place;


    public Sex() {
    }

    public Sex(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the field order declared above, with place last.
     */
    public Sex(Long id, int date, int sync_status, int sync_time, int isdelete, int type, int post, int like, String rid, int sid, int place) {
        this.id = id;
        this.date = date;
        this.sync_status = sync_status;
        this.sync_time = sync_time;
        this.isdelete = isdelete;
        this.type = type;
        this.post = post;
        this.like = like;
        this.rid = rid;
        this.sid = sid;
        this.place = place;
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

    @Override
    public int getSync_status() {
        return sync_status;
    }

    @Override
    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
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
    public int getIsdelete() {
        return isdelete;
    }

    @Override
    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPost() {
        return post;
    }

    public void setPost(int post) {
        this.post = post;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    @Override
    public String getRid() {
        return rid;
    }

    @Override
    public void setRid(String rid) {
        this.rid = rid;
    }

    @Override
    public int getSid() {
        return sid;
    }

    @Override
    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getPlace() {
        return place;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    /**
     * The output lists every field except place.
     */
    @Override
    public String toString() {
        return "Sex [id=" + id + ", date=" + date + ", sync_status="
                + sync_status + ", sync_time=" + sync_time + ", isdelete="
                + isdelete + ", type=" + type + ", post=" + post + ", like="
                + like + ", rid=" + rid + ", sid=" + sid + "]";
    }

    /**
     * Creates an entry for the given date with the key explicitly null.
     */
    public Sex(int date) {
        this.date = date;
        this.id = null;
    }
}
