package com.smart.app;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleInitializer;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;

import com.dranorex.hfcvsdk.utils.GlobalAppStatusObserver;
import com.smart.app.stubs.StubCopilotTokenProvider;

import java.util.Collections;

import unnamed.Copilot;

/**
 * The app's start: sets up the SDK with the app's analytics provider and token source, and the chat widget's
 * foreground observer.
 */
public class SmartApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The androidx.startup provider does this on a device; a host that skips manifest providers needs it here
        // (the call is idempotent).
        AppInitializer.getInstance(this).initializeComponent(ProcessLifecycleInitializer.class);
        Copilot.setup(this, Collections.singletonList(new FirebaseAnalyticsEventLogProvider(this)));
        Copilot.getInstance().appAccess.yourOwn.auth.setTokenProvider(new StubCopilotTokenProvider());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new GlobalAppStatusObserver(this));
    }
}
