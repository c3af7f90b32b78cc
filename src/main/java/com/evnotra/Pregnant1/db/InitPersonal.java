package com.evnotra.Pregnant1.db;

import org.json.JSONObject;

/**
 * The profile entered at the start: lastday is the first day of the last period (epoch
 * seconds), days the cycle length.
 * Table INITPERSONAL_DB, see InitPersonalDao.
 */
public class InitPersonal {

    private Long id;
    private int lastday;
    private int days;
    private float height;
    private String birthday;

    /**
     * Reads the profile from the data object of the init-personal answer.
     */
    public static InitPersonal fromJson(JSONObject json) {
        InitPersonal initPersonal = new InitPersonal();
        initPersonal.lastday = json.optInt("lastday");
        initPersonal.days = json.optInt("days");
        initPersonal.height = (float) json.optDouble("height", 0);
        initPersonal.birthday = json.optString("birthday", null);
        return initPersonal;
    }

    public InitPersonal() {
    }

    public InitPersonal(Long id) {
        this.id = id;
    }

    public InitPersonal(Long id, int lastday, int days, float height, String birthday) {
        this.id = id;
        this.lastday = lastday;
        this.days = days;
        this.height = height;
        this.birthday = birthday;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getLastday() {
        return lastday;
    }

    public void setLastday(int lastday) {
        this.lastday = lastday;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
