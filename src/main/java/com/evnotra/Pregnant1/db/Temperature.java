/*
 * Holds one day's temperature reading as a mutable bean that TemperatureDao maps to
 * TEMPERATURE_DB. It implements DateSyncDataInterface and, unlike the other record beans here, has
 * no sid or rid.
 */
package com.evnotra.Pregnant1.db;

/**
 * The basal body temperature (degrees Celsius) of one day.
 * Table TEMPERATURE_DB, see TemperatureDao.
 */
public class Temperature implements DateSyncDataInterface {

    private Long id;
    private int date;
    /**
     * Stored as a double and written with bindDouble to a REAL column; an unset value is 0.0.
     */
    private double temperature;
    private int isdelete;
    private int sync_time;
    private int sync_status;

    public Temperature() {
    }

    /**
     * Sets only the key; date stays 0 and temperature 0.0.
     */
    public Temperature(Long id) {
        this.id = id;
    }

    /**
     * Builds an unsaved record for one date: id stays null and temperature 0.0, so saving it as is
     * records a zero reading.
     */
    public Temperature(int date) {
        this.date = date;
    }

    public Temperature(Long id, int date, double temperature, int isdelete, int sync_time,
            int sync_status) {
        this.id = id;
        this.date = date;
        this.temperature = temperature;
        this.isdelete = isdelete;
        this.sync_time = sync_time;
        this.sync_status = sync_status;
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

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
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
}
