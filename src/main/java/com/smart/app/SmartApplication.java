package com.smart.app;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.dranorex.hfcvsdk.utils.GlobalAppStatusObserver;
import com.smart.app.stubs.StubCopilotTokenProvider;

import java.util.Collections;

import unnamed.Copilot;

/**
 * The app's start: sets up the SDK with the app's analytics provider and token source, and the chat widget's
 * foreground observer. ProcessLifecycleOwner is started by the androidx.startup provider of the manifest, which
 * the host runs before this (ProcessLifecycleInitializer refuses to be started from here: it must be discovered by
 * that provider).
 */
public class SmartApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Copilot.setup(this, Collections.singletonList(new FirebaseAnalyticsEventLogProvider(this)));
        Copilot.getInstance().manageController.yourOwn.auth.setTokenProvider(new StubCopilotTokenProvider());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new GlobalAppStatusObserver(this));
    }
}
