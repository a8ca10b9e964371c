package com.smart.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.cyvotia.inapp.InappManagerPrivateApi;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.smart.app.stubs.BackendServer;
import com.smart.app.stubs.StubSignIn;
import com.squareup.picasso.PicassoProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.AnalyticsManager;
import unnamed.Copilot;
import unnamed.TokenPreferences;

/**
 * Does the host's part for one test (the manifest's providers) and runs the backend stand-in; afterwards forgets
 * the process-wide objects the app built, as a new process would (Robolectric keeps static fields between tests),
 * so the next test's SmartApplication sets up the SDK afresh.
 */
public class AppTestRule extends ExternalResource {

    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        runManifestProviders();
        server = BackendServer.start(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop();
        }
        forgetProcess();
    }

    /**
     * The manifest's providers, which Robolectric skips: androidx.startup starts ProcessLifecycleOwner, Picasso's
     * gives Picasso.get() its context. AppInitializer keeps the previous test's Application, so it is forgotten.
     */
    public static void runManifestProviders() {
        clear(AppInitializer.class, "sInstance");
        Robolectric.setupContentProvider(InitializationProvider.class, "com.smart.app.androidx-startup");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.smart.app.com.squareup.picasso");
    }

    /**
     * Lets the main looper run, its clock following real time, until the condition holds; fails after 20 s.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Forgets the SDK's singletons and the signed-in user, as when the process ends: its in-app session stops
     * polling, and ProcessLifecycleOwner (which Robolectric keeps) counts no started activity and drops the observers
     * the apps added.
     */
    public static void forgetProcess() {
        StubSignIn.signOut();
        Copilot copilot = ReflectionHelpers.getStaticField(Copilot.class, "instance");
        if (copilot != null) {
            ((InappManagerPrivateApi) copilot.inappManager).endSession();
        }
        ReflectionHelpers.setField(ProcessLifecycleOwner.get(), "registry",
                new LifecycleRegistry(ProcessLifecycleOwner.get()));
        ReflectionHelpers.setField(ProcessLifecycleOwner.get(), "startedCounter", 0);
        ReflectionHelpers.setField(ProcessLifecycleOwner.get(), "resumedCounter", 0);
        ReflectionHelpers.setField(ProcessLifecycleOwner.get(), "pauseSent", true);
        ReflectionHelpers.setField(ProcessLifecycleOwner.get(), "stopSent", true);
        clear(Copilot.class, "instance");
        clear(AnalyticsManager.class, "instance");
        clear(TokenPreferences.class, "instance");
        clear(FirebaseAnalytics.class, "instance");
    }

    private static void clear(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
