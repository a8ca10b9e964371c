package com.dranorex.hfcvsdk.notification;

/**
 * This is custom notification subscription listener
 */

public interface HFCNotificationSubscriptionListener {

    /**
     * Callback for subscribed notifications
     *
     * @param data notification data
     */
    public void onNotification(Object data);
}
