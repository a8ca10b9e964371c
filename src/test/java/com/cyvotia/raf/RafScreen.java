package com.cyvotia.raf;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.smart.app.AppTestRule;
import com.smart.app.MainActivity;
import com.smart.app.stubs.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The refer-a-friend screen as a user meets it: MainActivity (it signs in and shows ReferAFriendFragment) against
 * the backend stand-in of the app's test rule.
 */
class RafScreen {

    private final AppTestRule app;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    RafScreen(AppTestRule app) {
        this.app = app;
    }

    /** The backend's refer-a-friend data (section "raf" of its data file). */
    JsonObject raf() {
        return app.server.state("raf");
    }

    JsonObject referrer() {
        return raf().getAsJsonObject("referrer");
    }

    /** Starts the app's main screen, as a new task would (the previous one stays in the back stack). */
    void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Runs the main looper, letting background work go on, until the condition holds; fails after 20 s. */
    void until(BooleanSupplier condition) {
        AppTestRule.waitFor("the condition", condition);
    }

    void awaitText(String text) {
        try {
            until(() -> texts().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + texts());
        }
    }

    int requests(String method, String path) {
        int count = 0;
        for (BackendServer.Request request : app.server.requests()) {
            count += request.method.equals(method) && request.path.equals(path) ? 1 : 0;
        }
        return count;
    }

    /** The shown views with this id (0: all of them), in layout order. */
    List<View> views(int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        return found;
    }

    View view(int id) {
        List<View> found = views(id);
        assertTrue("no view " + id, !found.isEmpty());
        return found.get(0);
    }

    /** The texts of the shown text views, in layout order, each followed by "|". */
    String texts() {
        StringBuilder texts = new StringBuilder();
        for (View view : views(0)) {
            if (view instanceof TextView) {
                texts.append(((TextView) view).getText()).append('|');
            }
        }
        return texts.toString();
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (id == 0 || view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap: unlike performClick, it does nothing on a disabled view. */
    void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app starts next (waiting for it), e.g. the share sheet or the browser. */
    Intent awaitStarted() {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The text the app hands to the share sheet next. */
    String awaitShared() {
        Intent chooser = awaitStarted();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(chooser.toString(), send);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Waits until the app's event log provider (the Firebase stand-in) has received the event with these params. */
    void assertEvent(String name, String... params) {
        try {
            until(() -> {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
                    if (item.msg.startsWith("event " + name + " ") && containsAll(item.msg, params)) {
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            String events = "";
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
                events += item.msg + "\n";
            }
            throw new AssertionError(name + " " + String.join(", ", params) + " not in:\n" + events);
        }
    }

    /** How many events of this name the app's event log provider has received so far. */
    int events(String name) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            count += item.msg.startsWith("event " + name + " ") ? 1 : 0;
        }
        return count;
    }

    private static boolean containsAll(String text, String... parts) {
        for (String part : parts) {
            if (!text.contains(part)) {
                return false;
            }
        }
        return true;
    }

    /** Ends the screen, which stops its workers (the view model is cleared). */
    void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }
}
