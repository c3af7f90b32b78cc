/*
 * Holds one PREGNANCY_DB row as a mutable object that PregnancyDao fills and reads, and every
 * field besides the key is an int.
 */
package com.evnotra.Pregnant1.db;

/**
 * A prenatal check: date is its day, due_date_final the due date it gives (epoch seconds).
 * Table PREGNANCY_DB, see PregnancyDao.
 */
public class Pregnancy {

    /**
     * Null until the row is inserted, when PregnancyDao copies the new row id into it.
     */
    private Long id;
    private int date;
    private int due_date_final;
    private int sync_status;

    public Pregnancy() {
    }

    public Pregnancy(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches PregnancyDao.readEntity's positional arguments.
     */
    public Pregnancy(Long id, int date, int due_date_final, int sync_status) {
        this.id = id;
        this.date = date;
        this.due_date_final = due_date_final;
        this.sync_status = sync_status;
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

    public int getDue_date_final() {
        return due_date_final;
    }

    public void setDue_date_final(int due_date_final) {
        this.due_date_final = due_date_final;
    }

    public int getSync_status() {
        return sync_status;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }
}
