package com.evnotra.Pregnant1.db;

/**
 * A record that sync.DateSync matches by its day.
 */
public interface DateSyncDataInterface {
    int getDate();

    Long getId();

    void setId(Long id);

    int getSync_status();

    void setSync_status(int sync_status);

    int getSync_time();

    void setSync_time(int sync_time);

    int getIsdelete();
}
