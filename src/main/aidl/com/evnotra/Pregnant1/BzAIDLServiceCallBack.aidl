package com.evnotra.Pregnant1;

// Called by the statistics service (com.evnotra.bury.server.BzRemoteService) when the app goes to the background.
interface BzAIDLServiceCallBack {
    void onBackGround();
}
