/*
 * Reacts to any broadcast it receives by starting HFCPingService, which asks ChatManager to ping
 * the server.
 */
package com.dranorex.hfcvsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HFCPingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, HFCPingService.class);
        context.startService(service);
    }
}
