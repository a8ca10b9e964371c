package com.smart.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.cyvotia.analytics.EventOrigin;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.app.stubs.BackendServer;
import com.smart.app.stubs.StubSignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import timber.log.Timber;
import unnamed.Copilot;
import unnamed.NamedAnalyticsEvent;
import unnamed.R;

/**
 * In-app messages through the app's start: MainActivity signs in, the SDK loads the backend stand-in's in-app
 * configuration and messages (test data: inapp.json) and shows them on MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class InappTest {

    @Rule
    public AppTestRule app = new AppTestRule();

    private final JsonObject mData = testData();
    private ActivityController<MainActivity> mScreen;

    @Test
    public void sessionLoadsConfigurationAndPollsUntilItEnds() throws Exception {
        long first = start("sale");
        BackendServer.Request config = app.server.awaitRequest("GET", "/v4/inapp/config/", 0);
        assertEquals("ANDROID", config.query.get("osType"));
        assertEquals("4.7.8", config.query.get("sdkVersion"));
        assertEquals("1.0", config.query.get("appVersion"));
        assertEquals("Bearer local-user-1", requests("GET", "/v4/inapp/messages").get(0).header("Authorization"));
        assertTrue("polls every second", System.currentTimeMillis() - first > 500);

        // Back in the foreground within the hour: polling goes on, the configuration is not loaded again.
        background();
        int polls = requests("GET", "/v4/inapp/messages").size();
        mScreen.start().resume();
        await(() -> requests("GET", "/v4/inapp/messages").size() > polls);

        // Session end stops polling and drops the messages; a new session with a deactivated configuration
        // starts nothing.
        Copilot.getInstance().manageController.yourOwn.endSession();
        fire("screen_load");
        config().addProperty("activated", false);
        Copilot.getInstance().manageController.yourOwn.storeCredentials(StubSignIn.signIn(), true);
        await(() -> requests("GET", "/v4/inapp/config/").size() >= 2);
        int polled = requests("GET", "/v4/inapp/messages").size();
        fire("screen_load");
        Thread.sleep(1500);
        await(() -> true);
        assertEquals(2, requests("GET", "/v4/inapp/config/").size());
        assertEquals(polled, requests("GET", "/v4/inapp/messages").size());
        assertEquals(0, reports("in_app_triggered").size());
    }

    @Test
    public void matchingEventShowsSimpleOrHtmlDialogAndResumeShowsReadyMessage() throws Exception {
        start("no-title", "bad-cta", "no-events", "no-trigger", "unmatched-link", "sale", "news", "welcome");
        fire("screen_load");
        Dialog sale = awaitDialog(1);
        assertEquals("Summer sale", this.<TextView>view(sale, R.id.inapp_simple_title).getText().toString());
        assertEquals("Half price", this.<TextView>view(sale, R.id.inapp_simple_body).getText().toString());
        assertEquals(0xFF212121, this.<TextView>view(sale, R.id.inapp_simple_title).getCurrentTextColor());
        assertEquals(0xFFFFF8E1, ((ColorDrawable) view(sale, R.id.in_app_simple_background).getBackground()).getColor());
        assertEquals(View.VISIBLE, view(sale, R.id.in_app_simple_image).getVisibility());
        String[] texts = {"Shop now", "Tell a friend", "Not now"};
        int[] colours = {0xFFFFFFFF, 0xFFFFFF00, 0xFF212121};
        int[] ids = {R.id.in_app_simple_button1, R.id.in_app_simple_button2, R.id.in_app_simple_button3};
        for (int i = 0; i < 3; i++) {
            Button button = view(sale, ids[i]);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertEquals(texts[i], button.getText().toString());
            assertEquals(colours[i], button.getCurrentTextColor());
        }
        // The close button dismisses once: the renderer's dismiss callback (it logs) runs once.
        Timber.plant(new Timber.DebugTree());
        view(sale, R.id.in_app_message_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Timber.uprootAll();
        assertEquals(1, ShadowLog.getLogsForTag("Inapp-General").stream()
                .filter(item -> item.msg.equals("MESSAGE WAS DISMISSED")).count());

        fire("news_open");
        WebView html = view(awaitDialog(2), R.id.inapp_html_content);
        assertTrue(shadowOf(html).getLastLoadData().data.contains("cplt://close"));
        ShadowDialog.getLatestDialog().dismiss();

        // A message without an event trigger shows when an activity resumes.
        mScreen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Welcome", this.<TextView>view(awaitDialog(3), R.id.inapp_simple_title).getText().toString());
    }

    @Test
    public void nothingShowsInBackgroundWithKeyboardWithoutFocusOrWithinTouchPolicy() throws Exception {
        config().getAsJsonObject("touchpointPolicy").addProperty("minSecondsBetweenInteractions", 2);
        start("sale", "welcome");
        // The policy counts whole seconds: shown at the start of one, the next event comes well within the 2 s.
        Thread.sleep(1000 - System.currentTimeMillis() % 1000);
        fire("screen_load");
        awaitDialog(1).dismiss();
        assertNotNull(app.server.awaitRequest("POST", "/v4/inapp/messages/sale/displayed", 20_000));
        long shown = System.currentTimeMillis();

        // Within the touch policy's 2 s ("welcome" matches every event), then after it: with the keyboard up
        // (Robolectric's visible frame is the display, so it shrinks as the keyboard would), while another window
        // has focus, in the background.
        fireBlocked(1);
        Thread.sleep(2000 - shown % 1000 + 50);
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        display.setHeight(170);
        fireBlocked(2);
        display.setHeight(470);
        mScreen.windowFocusChanged(false);
        fireBlocked(3);
        mScreen.windowFocusChanged(true);
        background();
        fireBlocked(4);

        // Back in the foreground the message, still pending, shows.
        mScreen.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Welcome", this.<TextView>view(awaitDialog(2), R.id.inapp_simple_title).getText().toString());
    }

    @Test
    public void shownMessageIsReportedMarkedDisplayedAndNotShownAgain() throws Exception {
        start("sale", "welcome");
        fire("screen_load");
        awaitDialog(1).dismiss();
        assertNotNull(app.server.awaitRequest("POST", "/v4/inapp/messages/sale/displayed", 20_000));
        int polls = requests("GET", "/v4/inapp/messages").size();
        await(() -> requests("GET", "/v4/inapp/messages").size() > polls);
        await(() -> reports("in_app_displayed").size() == 1);
        List<String> reports = reports("in_app_");
        assertTrue(reports.get(0).contains("in_app_triggered") && reports.get(0).contains("campaign=sale"));
        assertTrue(reports.get(1).contains("in_app_displayed") && reports.get(1).contains("campaign=sale"));

        fire("screen_load");
        assertEquals("Welcome", this.<TextView>view(awaitDialog(2), R.id.inapp_simple_title).getText().toString());
        assertEquals(1, reports("in_app_displayed").stream().filter(r -> r.contains("campaign=sale")).count());
    }

    @Test
    public void buttonsAndLinksRunTheirActionsAndReportClicks() throws Exception {
        PackageInfo shop = new PackageInfo();
        shop.packageName = "com.example.shop";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(shop);
        start("sale", "news", "loop");
        fire("screen_load");
        Dialog sale = awaitDialog(1);
        view(sale, R.id.in_app_simple_button2).performClick();
        Intent share = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("Half price plugs", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sale.isShowing());
        view(sale, R.id.in_app_simple_button1).performClick();
        assertEquals("https://shop.example.com/sale", nextIntent().getDataString());
        assertFalse(sale.isShowing());

        fire("news_open");
        Dialog news = awaitDialog(2);
        WebView html = view(news, R.id.inapp_html_content);
        String[] links = {"web", "share", "mail", "call", "app", "fallback", "store"};
        String[] opened = {"https://news.example.com/", Intent.ACTION_CHOOSER, "mailto:help@example.com",
                "tel:5550100", "com.example.shop shop://deals", "https://shop.example.com/web",
                "market://details?id=com.smart.app"};
        for (int i = 0; i < links.length; i++) {
            assertTrue(shadowOf(html).getWebViewClient().shouldOverrideUrlLoading(html, "cplt://" + links[i]));
            Intent intent = nextIntent();
            String seen = intent.getData() == null ? intent.getAction()
                    : (intent.getPackage() == null ? "" : intent.getPackage() + " ") + Uri.decode(intent.getDataString());
            assertEquals(opened[i], seen);
        }
        assertTrue(news.isShowing());
        shadowOf(html).getWebViewClient().shouldOverrideUrlLoading(html, "cplt://close");
        assertFalse(news.isShowing());

        await(() -> reports("in_app_clicked").size() == 10);
        assertTrue(reports("in_app_clicked").get(0).contains("cta=share"));
        assertTrue(reports("in_app_clicked").get(1).contains("cta=shop_now"));
        assertTrue(reports("in_app_clicked").get(9).contains("cta=close"));
        Thread.sleep(200);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(0, reports("campaign=loop").size());
    }

    @Test
    public void basicAuthorizationSendsTheSessionId() throws Exception {
        config().addProperty("authorizationType", "Basic");
        start("sale");
        assertEquals("Bearer local-user-1", app.server.awaitRequest("GET", "/v4/inapp/config/", 0).header("Authorization"));
        assertEquals("Basic dXNlci0xOg==", requests("GET", "/v4/inapp/messages").get(0).header("Authorization"));
    }

    /** The test configuration (polling every second) that start() gives the backend. */
    private JsonObject config() {
        return mData.getAsJsonObject("config");
    }

    /**
     * Puts the test configuration into the backend's data and starts the app. The app's refer-a-friend screen
     * reports its own screen_load once its data is in, which would trigger a test message if the messages were
     * there first: so the test messages with these ids go into the backend's data only once the session polls and
     * has handled that event. Then waits until they are in the inbox (the poller asks again only after delivering
     * an answer). Returns when the first answer with them was sent.
     */
    private long start(String... ids) throws Exception {
        JsonObject inapp = app.server.state("inapp");
        inapp.add("config", config());
        inapp.add("messages", new JsonArray());
        mScreen = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        await(() -> requests("GET", "/v4/inapp/messages").size() >= 1 && ShadowLog.getLogsForTag("FirebaseAnalytics")
                .stream().anyMatch(item -> item.msg.contains("screen_name=refer_a_friend")));
        handled();
        JsonArray messages = new JsonArray();
        for (String id : ids) {
            JsonObject message = mData.getAsJsonObject("messages").getAsJsonObject(id);
            message.addProperty("id", id);
            messages.add(message);
        }
        inapp.add("messages", messages);
        int before = requests("GET", "/v4/inapp/messages").size();
        await(() -> requests("GET", "/v4/inapp/messages").size() > before);
        long first = System.currentTimeMillis();
        await(() -> requests("GET", "/v4/inapp/messages").size() > before + 1);
        return first;
    }

    private static JsonObject testData() {
        return JsonParser.parseReader(new InputStreamReader(InappTest.class.getResourceAsStream("inapp.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void background() {
        mScreen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** An event that reaches a message ("in_app_triggered" number n) but shows nothing. */
    private void fireBlocked(int n) throws Exception {
        fire("screen_load");
        await(() -> reports("in_app_triggered").size() == n + 1);
        handled();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    private static void fire(String name) {
        Copilot.getInstance().reportAccess.submitReport(new NamedAnalyticsEvent(name) {
            @Override
            public EventOrigin getOrigin() {
                return EventOrigin.User;
            }
        });
    }

    private List<BackendServer.Request> requests(String method, String path) {
        return app.server.requests().stream().filter(r -> r.method.equals(method) && r.path.equals(path))
                .collect(Collectors.toList());
    }

    /** The in-app reports as the app's analytics provider logged them, oldest first. */
    private static List<String> reports(String part) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(item -> item.msg)
                .filter(msg -> msg.contains("cplt_in_app") && msg.contains(part)).collect(Collectors.toList());
    }

    private static Dialog awaitDialog(int shown) throws InterruptedException {
        await(() -> ShadowDialog.getShownDialogs().size() == shown && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(Dialog dialog, int id) {
        return (T) dialog.findViewById(id);
    }

    private Intent nextIntent() {
        return shadowOf(mScreen.get()).getNextStartedActivity();
    }

    /** Waits until the in-app session has handled the events fired so far, then idles the main looper. */
    private static void handled() throws Exception {
        ExecutorService events = ReflectionHelpers.getField(Copilot.getInstance().inappManager, "executor");
        events.submit(() -> { }).get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (at most 20 s). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
