package com.evnotra.Pregnant1.entity;

/**
 * The server's answer for one pushed record: the record's server id (sid), its row id (rid), its
 * day (date) and the time it was stored (synctime).
 */
public class SyncRespData {

    public String module;
    public Record record;

    public static class Record {
        public String rid;
        public int sid;
        public int date;
        public int synctime;
    }
}
