package com.smart.app;

import org.robolectric.RuntimeEnvironment;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.smart.app.stubs.BackendServer;
import com.smart.app.stubs.StubSignIn;

import com.squareup.picasso.PicassoProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import unnamed.AnalyticsManager;
import unnamed.Copilot;
import unnamed.TokenPreferences;

/**
 * Runs the backend stand-in for one test, and afterwards forgets the process-wide objects the app built, as a new
 * process would (Robolectric keeps static fields between tests), so the next test's SmartApplication sets up the
 * SDK afresh.
 */
public class AppTestRule extends ExternalResource {

    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        runManifestProviders();
        server = BackendServer.start(RuntimeEnvironment.getApplication());
    }

    /**
     * The host's part that Robolectric skips: the manifest's providers (androidx.startup starts
     * ProcessLifecycleOwner, Picasso's provider gives Picasso.get() its context). AppInitializer keeps the
     * previous test's Application, so it is forgotten first.
     */
    public static void runManifestProviders() {
        clear(AppInitializer.class, "sInstance");
        Robolectric.setupContentProvider(InitializationProvider.class, "com.smart.app.androidx-startup");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.smart.app.com.squareup.picasso");
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop();
        }
        forgetProcess();
    }

    /**
     * Clears the SDK's singletons, as when the process ends.
     */
    public static void forgetProcess() {
        StubSignIn.signOut();
        clear(Copilot.class, "instance");
        clear(AnalyticsManager.class, "instance");
        clear(TokenPreferences.class, "instance");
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
