/*
 * IntentService that handles each start on a worker thread, one intent at a time, by asking
 * ChatManager to ping the server with the application context.
 */
package com.dranorex.hfcvsdk.utils;

import android.app.IntentService;
import android.content.Intent;

import unnamed.ChatManager;
import unnamed.HFCLog;

public class HFCPingService extends IntentService {

    public HFCPingService() {
        super("HFCPingService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        HFCLog.log("HFCPingService - Service running");
        ChatManager.getInstance().pingServer(getApplicationContext());
    }
}
