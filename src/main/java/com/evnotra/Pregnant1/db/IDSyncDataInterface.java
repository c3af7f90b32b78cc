package com.evnotra.Pregnant1.db;

/**
 * A record that sync.IdSync matches by rid; sid is the id the server issued.
 */
public interface IDSyncDataInterface {
    Long getId();

    void setId(Long id);

    int getSync_status();

    void setSync_status(int sync_status);

    int getSync_time();

    void setSync_time(int sync_time);

    int getIsdelete();

    void setIsdelete(int isdelete);

    String getRid();

    void setRid(String rid);

    int getSid();

    void setSid(int sid);
}
