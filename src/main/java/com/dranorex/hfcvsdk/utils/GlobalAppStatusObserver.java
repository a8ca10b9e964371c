package com.dranorex.hfcvsdk.utils;

import android.content.Context;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.IOException;

import androidx.lifecycle.Lifecycle;
import unnamed.ChatManager;
import unnamed.HFCLog;
import unnamed.VisitorStore;

/**
 * Connects or disconnects the chat socket, and starts pinging, as the app moves between foreground
 * and background.
 */
public class GlobalAppStatusObserver implements LifecycleObserver {

    private Context context;
    private VisitorStore visitorStore;
    private ChatManager chatManager;


    public GlobalAppStatusObserver(Context context) {
        this.context = context;

        visitorStore = new VisitorStore(context);
        chatManager = ChatManager.getInstance();
    }

    //ON_START Event will be called when app comes to foreground
    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    void onForeground() throws IOException {

        HFCLog.log("******************** APP IN FOREGROUND - ON_START ********************");
        visitorStore.setAppInForeground(true);
        // visitorState must not be null, because equalsIgnoreCase is called on it in both
        // handlers.
        String visitorState = visitorStore.getVisitorState();


        // The socket is used only for a visitor with a non-empty id whose chat state is active.
        if (visitorStore.getVisitorId() != null && visitorStore.getVisitorId().length() > 0) {
            if (visitorState.equalsIgnoreCase("chatting") || visitorState.equalsIgnoreCase("waiting_for_agent")) {
                chatManager.connectSocket(context);

            }
        }

        // Pinging is the fallback only when no device token is stored. It uses the same active
        // states as the socket check.
        if (!visitorStore.hasDeviceToken()) {
            // Start pinging while the visitor is in a chat
            if (visitorState.equalsIgnoreCase("chatting") || visitorState.equalsIgnoreCase("waiting_for_agent")) {
                chatManager.startPing(context, visitorStore.getVisitorId());
            }
        }
    }

    //ON_STOP Event will be called when app goes to background (the counterpart of ON_START)
    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    void onBackground() {

        HFCLog.log("******************** APP IN BACKGROUND - ON_STOP ********************");
        visitorStore.setAppInForeground(false);
        String visitorState = visitorStore.getVisitorState();
        if (visitorStore.getVisitorId() != null && visitorStore.getVisitorId().length() > 0) {
            if (visitorState.equalsIgnoreCase("chatting") || visitorState.equalsIgnoreCase("waiting_for_agent")) {
                // Disconnect socket on app going to background
                chatManager.disconnectSocket(context);
            }
        }
        // The context is updated on every background event, whatever the chat state.
        chatManager.updateContext(context);
    }


    //ON_DESTROY Event will be called when app gets killed or destroyed
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    void onAppDestroy() {
        HFCLog.log("******************** APP IS DESTROYED - ON_DESTROY ********************");
    }

}
