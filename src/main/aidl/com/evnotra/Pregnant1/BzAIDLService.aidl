package com.evnotra.Pregnant1;

import com.evnotra.Pregnant1.BzAIDLServiceCallBack;

// The statistics service's binder (com.evnotra.bury.server.BzRemoteService), used by com.evnotra.bury.EventManager.
interface BzAIDLService {
    void setting(String key, String value);
    void saveLog(String action, String res);
    void uploadLog();
    void updateLastLog(String action, String res);
    void addOnbackGroundLisener(BzAIDLServiceCallBack cb);
}
