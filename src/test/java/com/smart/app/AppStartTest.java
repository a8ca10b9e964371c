/*
 * Runs SmartApplication's start, MainActivity and the Copilot SDK against the BackendServer held
 * by AppTestRule. The tests check requests by method and path, their Authorization headers, the
 * copilot_local_storage preferences and the lines logged under the FirebaseAnalytics tag. SDK work
 * runs off the test thread, so results are awaited with AppTestRule.waitFor. Several tests edit
 * the application's live manifest meta-data, then call AppTestRule.forgetProcess and set the SDK
 * up again through Copilot.setup or SmartApplication.onCreate, so the edited settings take effect.
 */
package com.smart.app;

import static com.smart.app.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.raf.model.enums.FetchRafDataError;
import com.cyvotia.raf.ui.fragments.ReferAFriendFragment;
import com.dranorex.hfcvsdk.HFCWidgetActivity;
import com.google.gson.JsonObject;
import com.smart.app.stubs.BackendServer;
import com.smart.app.stubs.StubCopilotTokenProvider;
import com.smart.app.stubs.StubSignIn;
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.Copilot;
import unnamed.Encryptor;
import unnamed.ExecutorProvider;
import unnamed.RafData;
import unnamed.ScreenLoadEvent;
import unnamed.TokenPreferences;

/**
 * The app's start and the SDK's jobs as SmartApplication and MainActivity join them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The signed-in user's id: the token preference holds it, and
     * StubCopilotTokenProvider.accessTokenFor derives the expected bearer token from it.
     */
    private static final String USER = StubSignIn.USER_ID;
    /**
     * Paths compared exactly by matching, so the trailing slash of CONFIG is part of what a
     * request must carry.
     */
    private static final String CONFIG = "/v4/inapp/config/";
    private static final String RAF = "/v4/raf/referrers/me";

    @Rule
    public AppTestRule app = new AppTestRule();

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void setupRejectsBadOrMissingSettings() {
        // Each row gives a meta-data key, the value to put (null means the key is removed) and
        // text the exception message must contain.
        String[][] cases = {
                {"com.cyvotia.MANAGE_TYPE", "Nobody", "com.cyvotia.MANAGE_TYPE key"},
                {"com.cyvotia.MANAGE_TYPE", null, "com.cyvotia.MANAGE_TYPE key"},
                {"com.cyvotia.ENVIRONMENT_URL", "127.0.0.1:8080", "valid com.cyvotia.ENVIRONMENT_URL key"},
                {"com.cyvotia.ENVIRONMENT_URL", null, "valid com.cyvotia.ENVIRONMENT_URL key"}};
        for (String[] c : cases) {
            Bundle meta = metaData();
            // A copy of the original meta-data is restored after each case, so each case changes
            // one key only and the final setup sees the untouched settings.
            Bundle saved = new Bundle(meta);
            // putString with null keeps the key with a null value, so the key is removed
            // afterwards to test an absent key.
            meta.putString(c[0], c[1]);
            if (c[1] == null) {
                meta.remove(c[0]);
            }
            // Reset before each attempt, so what getInstance does afterwards reflects only this
            // failed setup.
            AppTestRule.forgetProcess();
            try {
                setupSdk();
                fail("setup accepted " + c[0] + "=" + c[1]);
            } catch (RuntimeException e) {
                assertEquals("ConfigurationException", e.getClass().getSimpleName());
                assertTrue(e.getMessage(), e.getMessage().contains(c[2]));
            }
            try {
                Copilot.getInstance();
                fail("an SDK was built from " + c[0] + "=" + c[1]);
            } catch (IllegalStateException expected) {
                // setup left no instance
            }
            meta.clear();
            meta.putAll(saved);
        }
        // With the settings restored after the loop, setup succeeds and getInstance returns
        // without throwing.
        setupSdk();
        Copilot.getInstance();
    }

    @Test
    public void signInStoresTheUserAndStartsAnalyticsAndInapp() {
        // setup() signs the user in: the token preference holds the user id and logged_in is true.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(USER, prefs().getString("token", null));
        assertTrue(prefs().getBoolean("logged_in", false));
        // The in-app session starts, and the SDK's requests carry the app's token source's access token.
        String bearer = "Bearer " + StubCopilotTokenProvider.accessTokenFor(USER);
        waitFor("config request", () -> count("GET", CONFIG) == 1);
        assertEquals(bearer, first("GET", CONFIG).header("Authorization"));
        waitFor("refer-a-friend request", () -> count("GET", RAF) == 1);
        assertEquals(bearer, first("GET", RAF).header("Authorization"));

        // report submits a screen-load event; logged then looks for a FirebaseAnalytics line that
        // holds the screen name together with the user and user_id fields.
        report("on");
        waitFor("event with the user", () -> logged("screen_name=on", "user=" + USER, "user_id=" + USER));
        // Analytics follows the flag.
        Copilot.getInstance().manageController.yourOwn.storeCredentials(USER, false);
        assertFalse(prefs().getBoolean("logged_in", true));
        report("off");
        Copilot.getInstance().manageController.yourOwn.storeCredentials(USER, true);
        report("on again");
        waitFor("event after re-enabling", () -> logged("screen_name=on again"));
        assertFalse(logged("screen_name=off"));

        // A re-created screen shows its refer-a-friend fragment again.
        controller.recreate();
        // recreate tears down and rebuilds the activity; the first fragment must again be a
        // ReferAFriendFragment whose view is attached to a parent.
        Fragment fragment = controller.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(fragment instanceof ReferAFriendFragment);
        assertNotNull(fragment.getView().getParent());
    }

    @Test
    public void laterLaunchRestoresTheSessionAndSignOutEndsIt() {
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("config request", () -> count("GET", CONFIG) == 1);

        // A later launch: a new process runs the app's start again. The SDK restores the session while it is set up,
        // before the app's start hands it the token source: its calls wait for the app's start, or the first could
        // go out without a token (and fail for good if its 401 came back before the token source was set).
        CompletableFuture<Void> started = new CompletableFuture<>();
        // Queued on the single network thread before the new start, this task blocks until the
        // future completes, so SDK calls queued during onCreate run only afterwards; completing it
        // in finally keeps the executor from staying blocked if onCreate throws.
        ExecutorProvider.getInstance().getSingleThreadNetworkExecutor().execute(started::join);
        try {
            AppTestRule.forgetProcess();
            ((SmartApplication) mApp).onCreate();
        } finally {
            started.complete(null);
        }
        // The count goes from 1 to 2 because the restored session sends its own config request.
        waitFor("config request of the restored session", () -> count("GET", CONFIG) == 2);
        report("restored");
        waitFor("event with the restored user", () -> logged("screen_name=restored", "user_id=" + USER));

        Copilot.getInstance().manageController.yourOwn.endSession();
        // endSession clears the stored token; events reported after it carry user=null and no
        // user_id field.
        assertNull(prefs().getString("token", null));
        report("signed out");
        waitFor("event after sign-out", () -> logged("screen_name=signed out"));
        // user_id= with nothing after it matches any user_id field, so this checks that the
        // signed-out event has none.
        assertFalse(logged("screen_name=signed out", "user_id="));
        assertTrue(logged("screen_name=signed out", "user=null"));
        // The in-app session ended: signing in again starts a new one.
        Copilot.getInstance().manageController.yourOwn.storeCredentials(USER, true);
        // A third config request shows that storeCredentials started a new in-app session.
        waitFor("config request of the new session", () -> count("GET", CONFIG) == 3);
    }

    @Test
    public void unauthorizedAnswerSignsOut() {
        // Revoking the token before launch makes the first refer-a-friend request answer 401.
        app.server.revokeAccessToken(StubCopilotTokenProvider.accessTokenFor(USER));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("sign-out", () -> StubSignIn.getUserId() == null);
        // The 401 was retried once with a fresh token from the token source before giving up.
        assertEquals(2, count("GET", RAF));
        assertNull(prefs().getString("token", null));
        // The screen shows a Sign in button, and still does after recreate.
        assertNotNull(findButton(controller.get().getWindow().getDecorView(), "Sign in"));
        controller.recreate();
        assertNotNull(findButton(controller.get().getWindow().getDecorView(), "Sign in"));
    }

    @Test
    public void copilotConnectRefreshesTheTokenOn401() throws Exception {
        // Installed before setup and before the Encryptor below is used.
        FakeAndroidKeyStore.install();
        // The meta-data is changed before forgetProcess and setup, so the SDK is set up as
        // CopilotConnect.
        metaData().putString("com.cyvotia.MANAGE_TYPE", "CopilotConnect");
        // In-app off: its requests, sent with the same token, would take the 401s this test counts.
        app.server.state("inapp").getAsJsonObject("config").addProperty("activated", false);
        AppTestRule.forgetProcess();
        setupSdk();
        Encryptor encryptor = new Encryptor(mApp);
        // The seed refresh token is stored encrypted with the same Encryptor the test later uses
        // to decrypt the rotated one.
        TokenPreferences.getInstance(mApp).setEncryptedRefreshToken(encryptor.encrypt("rt-user-1-seed"));
        JsonObject auth = app.server.state("auth");

        // No access token yet: the first request refreshes it.
        fetchRafData();
        // The server's accessTokens map holds the token issued for USER, and the request must
        // carry that one.
        String first = auth.getAsJsonObject("accessTokens").get(USER).getAsString();
        assertEquals("Bearer " + first, last("GET", RAF).header("Authorization"));
        // The refresh started the in-app session, whose configuration request goes out with the same token: it is
        // answered before the token is revoked.
        assertNotNull(app.server.awaitRequest("GET", "/v4/inapp/config/", 20_000));

        // The token expires on the server: a 401, one refresh, one retry with the new token.
        app.server.revokeAccessToken(first);
        fetchRafData();
        String second = auth.getAsJsonObject("accessTokens").get(USER).getAsString();
        // Two refreshes: one in the first fetch and one after the 401. Three RAF requests: the
        // first fetch, the rejected one and its retry.
        assertEquals(2, count("PUT", "/v4/auth/refresh"));
        assertEquals(3, count("GET", RAF));
        assertEquals("Bearer " + second, last("GET", RAF).header("Authorization"));
        // The stored value differs from the server's refresh token yet decrypts to it, so the
        // rotated token was saved in encrypted form.
        String stored = TokenPreferences.getInstance(mApp).getEncryptedRefreshToken();
        // Takes the first key, so the server is expected to hold a single refresh token at this
        // point.
        String refreshToken = auth.getAsJsonObject("refreshTokens").keySet().iterator().next();
        assertNotEquals(refreshToken, stored);
        assertEquals(refreshToken, encryptor.decrypt(stored));

        // The server no longer knows the refresh token: the refresh gets 401 and the stored token is cleared.
        app.server.revokeAccessToken(second);
        // With the refresh token removed, the next refresh gets 401: the refresh count rises to 3
        // and the stored refresh token becomes null.
        auth.getAsJsonObject("refreshTokens").remove(refreshToken);
        fetchRafData();
        assertEquals(3, count("PUT", "/v4/auth/refresh"));
        assertNull(TokenPreferences.getInstance(mApp).getEncryptedRefreshToken());
    }

    @Test
    public void menuOpensChatAndWifiSetup() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The chat item starts HFCWidgetActivity directly, while the add-device item starts
        // WorkWifiChooseActivity for a result, with type LIST_DEV.
        shadowOf(activity).clickMenuItem(MainActivity.MENU_CHAT);
        assertEquals(HFCWidgetActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(MainActivity.MENU_ADD_DEVICE);
        Intent setup = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WorkWifiChooseActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(WorkWifiChooseActivity.PageType.LIST_DEV, setup.getSerializableExtra("type"));
        // A RESULT_WIFI_CHOSEN result with an ssid extra must show a toast naming that network.
        shadowOf(activity).receiveResult(setup, MainActivity.RESULT_WIFI_CHOSEN,
                new Intent().putExtra("ssid", "home-net"));
        assertEquals("Wi-Fi chosen: home-net", ShadowToast.getTextOfLatestToast());
    }

    private void setupSdk() {
        // Sets the SDK up with FirebaseAnalyticsEventLogProvider as its only event log provider.
        Copilot.setup(mApp, Collections.singletonList(new FirebaseAnalyticsEventLogProvider(mApp)));
    }

    private Bundle metaData() {
        // Returns the live meta-data Bundle of the installed package info, so edits made here are
        // seen by the next setup.
        return shadowOf(mApp.getPackageManager())
                .getInternalMutablePackageInfo(mApp.getPackageName()).applicationInfo.metaData;
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; token and logged_in are read from this file.
        return mApp.getSharedPreferences("copilot_local_storage", 0);
    }

    private void fetchRafData() {
        // Counts answers of either kind, so the wait ends on success or on error alike; exactly
        // one answer is expected.
        AtomicInteger answers = new AtomicInteger();
        Copilot.getInstance().referAFriendAccess.fetchRafData().toExecutable().execute(new RequestListener<RafData, FetchRafDataError>() {
            @Override public void onSuccess(RafData data) { answers.incrementAndGet(); }
            @Override public void onError(FetchRafDataError error) { answers.incrementAndGet(); }
        });
        waitFor("refer-a-friend answer", () -> answers.get() == 1);
    }

    private static void report(String screen) {
        Copilot.getInstance().reportAccess.submitReport(new ScreenLoadEvent(screen));
    }

    /** Whether the Firebase stand-in logged an event whose line holds all the parts. */
    private static boolean logged(String... parts) {
        // Each log item is one event line, and every part must appear in that same line, so parts
        // spread over different events do not count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            boolean all = true;
            for (String part : parts) {
                all &= item.msg.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private List<BackendServer.Request> matching(String method, String path) {
        List<BackendServer.Request> found = new ArrayList<>();
        for (BackendServer.Request request : app.server.requests()) {
            // Both fields are compared with equals, so a path that differs only by a trailing
            // slash does not match.
            if (request.method.equals(method) && request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    private int count(String method, String path) {
        return matching(method, path).size();
    }

    private BackendServer.Request first(String method, String path) {
        // Throws IndexOutOfBoundsException when nothing matched, so callers wait for the request
        // first.
        return matching(method, path).get(0);
    }

    private BackendServer.Request last(String method, String path) {
        List<BackendServer.Request> found = matching(method, path);
        // Also throws when nothing matched; the latest request's header shows which token the last
        // call used.
        return found.get(found.size() - 1);
    }

    private static Button findButton(View view, String text) {
        // Searches the view tree depth first and returns the first Button whose text equals the
        // given text, or null; contentEquals compares the CharSequence without converting it.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
