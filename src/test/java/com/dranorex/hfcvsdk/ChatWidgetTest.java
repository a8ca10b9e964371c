/*
 * Drives HFCWidgetActivity under Robolectric against a ChatServerStub that listens on the port of
 * ChatManager's server URL. Each test checks what the shared WebView loads, which scripts it
 * evaluates, what reaches VisitorStore and which ping alarms get scheduled. setUp clears the
 * singletons by reflection before anything reads them. Tests then reach the WebView through
 * WebViewHolder, its RecordingWebView shadow through Shadow.extract, and the bridge through the
 * JavaScript interface registered under WidgetEventBridge.INTERFACE_NAME, calling bridge methods
 * directly in place of page scripts.
 */
package com.dranorex.hfcvsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;


import com.dranorex.hfcvsdk.utils.HFCPingService;
import com.smart.app.AppTestRule;
import com.smart.app.stubs.ChatServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.ChatManager;
import unnamed.R;
import unnamed.VisitorStore;
import unnamed.WebViewHolder;
import unnamed.WidgetEventBridge;

/**
 * The chat widget against the chat server stand-in. Each test is a fresh process: the SDK's
 * singletons are dropped first. Robolectric's WebView runs no JS, so the tests read what was
 * loaded and evaluated and call AndroidWidgetEventListener as the page would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatWidgetTest.RecordingWebView.class)
public class ChatWidgetTest {

    /** Keeps every script evaluated and counts page loads (ShadowWebView keeps only the last). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Holds every script passed to evaluateJavascript, in call order; tests look for exact
         * strings with contains, or clear the list to see only later calls.
         */
        final List<String> scripts = new ArrayList<>();
        /**
         * Counts loadUrl calls on this WebView; the reopening test expects 1 after two openings.
         */
        int loads;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The call is counted before delegating, so the base shadow still records the URL that
            // getLastLoadedUrl returns.
            loads++;
            super.loadUrl(url);
        }

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The script is recorded first and then delegated, so the base shadow keeps its own
            // record of the last script as before.
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    @Rule
    public final AppTestRule appRule = new AppTestRule();

    /**
     * Started in setUp on the port parsed from ChatManager's server URL, so the widget's requests
     * and pings reach it; stopped in tearDown.
     */
    private final ChatServerStub server = new ChatServerStub();
    private Application app;
    private String serverUrl;
    private VisitorStore store;

    @Before
    public void setUp() throws Exception {
        // Nulls the static sInstance field of each class, so a WebView, bridge or ChatManager left
        // by an earlier test in the same JVM does not carry its loads, scripts or state into this
        // one.
        for (Class<?> c : new Class<?>[]{WebViewHolder.class, WidgetEventBridge.class, ChatManager.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // The port of this URL is where the server listens, so the widget's page and pings go to
        // it.
        serverUrl = ChatManager.getServerUrl(app);
        server.start(Uri.parse(serverUrl).getPort());
        // Built on the same application as the widget, so values set here are what the widget
        // pushes, and what the bridge stores can be read back here.
        store = new VisitorStore(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void openingLoadsThePageOnceAndPushesTheVisitorOnceLoaded() {
        store.setName("Ada Lovelace");
        store.setEmail("ada@example.com");
        store.setPhoneNumber("+44 20 7946 0000");
        store.setDeviceToken("token-1");
        ActivityController<HFCWidgetActivity> first = open();
        WebView webView = webView();
        RecordingWebView page = page();
        // The page is the server URL plus /widget, and the WebView is placed as the first child of
        // parentView.
        assertEquals(serverUrl + "/widget", page.getLastLoadedUrl());
        assertSame(webView, ((ViewGroup) first.get().findViewById(R.id.parentView)).getChildAt(0));
        // Before the page reports it has loaded, no visitor data is pushed, even though the store
        // is already filled.
        assertFalse(page.scripts.toString().contains("setVisitorInfo"));

        // Calls the bridge as the page would once loaded; idle then runs the main-looper work it
        // posts, after which the visitor info, the device token and the active status have been
        // evaluated.
        bridge().onWidgetLoaded();
        idle();
        // The JSON holds name, email and phoneNumber in that order and leaves out the device
        // token, which goes in its own setAndroidDeviceToken call.
        String visitor = "javascript:setVisitorInfo({\"name\":\"Ada Lovelace\",\"email\":\"ada@example.com\","
                + "\"phoneNumber\":\"+44 20 7946 0000\"})";
        assertTrue(page.scripts.contains(visitor));
        assertTrue(page.scripts.contains("javascript:setAndroidDeviceToken(\"token-1\")"));
        assertTrue(page.scripts.contains("javascript:setSessionActiveStatus(true)"));

        // Opened again in the same process: the loaded page is reused and the data pushed at once.
        first.pause().stop().destroy();
        // A null token must send no setAndroidDeviceToken on reopening; clearing the scripts keeps
        // only what the second opening evaluates.
        store.setDeviceToken(null);
        page.scripts.clear();
        ActivityController<HFCWidgetActivity> second = open();
        idle();
        assertSame(webView, webView());
        // Still one load after two openings: the held WebView is moved into the new activity's
        // parentView, and the visitor info is pushed again without a new onWidgetLoaded call.
        assertEquals(1, page.loads);
        assertSame(webView, ((ViewGroup) second.get().findViewById(R.id.parentView)).getChildAt(0));
        assertTrue(page.scripts.contains(visitor));
        assertFalse(page.scripts.toString().contains("setAndroidDeviceToken"));
        assertTrue(page.scripts.contains("javascript:setSessionActiveStatus(true)"));
    }

    @Test
    public void pageEventsAreStoredCloseFinishesAndLinksOpenOutside() {
        HFCWidgetActivity activity = open().get();
        bridge().onWidgetEvent("{\"visitorId\":\"v-42\",\"visitorState\":\"chatting\",\"chatStarted\":true}");
        assertEquals("v-42", store.getVisitorId());
        assertEquals("chatting", store.getVisitorState());
        assertTrue(store.isChatStarted());
        // Besides the fields, the first event sets widget_event_received in the hfc_visitor_store
        // preferences.
        assertTrue(app.getSharedPreferences("hfc_visitor_store", Context.MODE_PRIVATE)
                .getBoolean("widget_event_received", false));

        // An event with only a new state keeps the visitor; an unreadable one changes nothing.
        bridge().onWidgetEvent("{\"visitorState\":\"ended\",\"chatStarted\":false}");
        // Coming after the ended event, this unreadable input must neither revert nor clear the
        // values that event set.
        bridge().onWidgetEvent("not json");
        assertEquals("v-42", store.getVisitorId());
        assertEquals("ended", store.getVisitorState());
        assertFalse(store.isChatStarted());

        String link = "https://example.com/help";
        // shouldOverrideUrlLoading returns true, so the WebView does not load the link itself; the
        // activity starts an ACTION_VIEW intent for it instead.
        assertTrue(page().getWebViewClient().shouldOverrideUrlLoading(webView(), link));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(link), opened.getData());

        // A link that no installed app opens leaves the widget as it is.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, Robolectric throws when no activity resolves an intent; the
        // widget still returns true and, as the next assertions show, does not finish.
        assertTrue(page().getWebViewClient().shouldOverrideUrlLoading(webView(), "nowhere://help"));

        assertFalse(activity.isFinishing());
        // onWidgetClose finishes the activity that hosts the widget.
        bridge().onWidgetClose();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDuringAChatStartsPingingWithTheVisitorId() throws Exception {
        HFCWidgetActivity idleVisitor = open().get();
        bridge().onWidgetEvent("{\"visitorId\":\"v-3\",\"visitorState\":\"idle\",\"chatStarted\":false}");
        idleVisitor.onBackPressed();
        assertTrue(idleVisitor.isFinishing());
        // A back press with chatStarted false only finishes the activity and schedules no alarm.
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // A second back press in the chat replaces the first one's ping loop, which ends with the chat.
        leaveDuringChat("v-3");
        leaveDuringChat("v-3");
        // Two back presses during the chat leave exactly one scheduled alarm.
        assertEquals(1, alarms().getScheduledAlarms().size());
        // No ping goes out at the back press; the first arrives once main-looper time advances by
        // 20 seconds.
        assertEquals(0, server.getPingCount("v-3"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(server.awaitPings("v-3", 1, 20_000));
        // A 500 ms wait for a second ping checks that only one was sent within those 20 seconds.
        assertFalse(server.awaitPings("v-3", 2, 500));
        // The ended state stops the loop: even after the state is set back to chatting directly in
        // the store and 60 more seconds pass, no second ping arrives.
        bridge().onWidgetEvent("{\"visitorId\":\"v-3\",\"visitorState\":\"ended\",\"chatStarted\":false}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        store.setVisitorState("chatting");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertFalse(server.awaitPings("v-3", 2, 500));
    }

    @Test
    public void foregroundAndBackgroundConnectAndDisconnectTheChat() {
        store.setVisitorId("v-7");
        store.setVisitorState("waiting_for_agent");
        store.setChatStarted(true);
        store.setDeviceToken("token-1");
        ActivityController<HFCWidgetActivity> widget = open();
        idle();
        assertTrue(page().scripts.contains("window.connect()"));
        // With a device token stored, resuming during a chat connects but schedules no ping alarm.
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // Paused and resumed without a stop (a screen partly over the app): the chat stays connected.
        widget.pause();
        // Advancing one second lets any work the pause posted run before resume; the assertion
        // below shows that no disconnect was evaluated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        widget.resume();
        idle();
        assertFalse(page().scripts.contains("window.disconnect()"));

        widget.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only a stop followed by a second of looper time brings window.disconnect().
        assertTrue(page().scripts.contains("window.disconnect()"));

        // Without a device token, coming back also starts the ping.
        store.setDeviceToken(null);
        page().scripts.clear();
        // restart().start().resume() replays coming back from the background on the same activity.
        widget.restart().start().resume();
        idle();
        assertTrue(page().scripts.contains("window.connect()"));
        // Without a token, the same return schedules one ping alarm in addition to connecting.
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void theAlarmPingsFromTheServiceUntilTheChatEnds() throws Exception {
        leaveDuringChat("v-9");
        // Firing the alarm after a back press during the chat makes the service send one ping for
        // v-9.
        runPingService();
        assertEquals(1, server.getPingCount("v-9"));

        bridge().onWidgetEvent("{\"visitorId\":\"v-9\",\"visitorState\":\"ended\",\"chatStarted\":false}");
        runPingService();
        // Once the chat has ended, the fired alarm sends no ping and leaves no alarm scheduled.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(1, server.getPingCount("v-9"));
    }

    /** Fires the alarm as the system would, runs the service its broadcast starts and waits for its work. */
    private void runPingService() throws InterruptedException {
        // Takes the first scheduled alarm, so exactly one is expected; getNextStartedService then
        // returns the intent the alarm's broadcast started the service with.
        alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HFCPingService.class.getName(), started.getComponent().getClassName());
        // Robolectric records the start without running the service, so it is built from that
        // intent and given one start command with id 1.
        HFCPingService service = Robolectric.buildService(HFCPingService.class, started).create().startCommand(0, 1).get();
        // Polls in real time every 10 ms for at most 20 seconds until the service has stopped
        // itself; the assertion after the loop fails a service that never did.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** The page reports a chat in progress, then the visitor presses back. */
    private void leaveDuringChat(String visitorId) {
        HFCWidgetActivity activity = open().get();
        // visitorState chatting together with chatStarted true is what makes the back press below
        // schedule the ping.
        bridge().onWidgetEvent("{\"visitorId\":\"" + visitorId + "\",\"visitorState\":\"chatting\",\"chatStarted\":true}");
        activity.onBackPressed();
    }

    private ActivityController<HFCWidgetActivity> open() {
        // setup() runs create, start, postCreate, resume and visible in that order.
        return Robolectric.buildActivity(HFCWidgetActivity.class).setup();
    }

    private WebView webView() {
        return WebViewHolder.getInstance(app).getWebView();
    }

    private RecordingWebView page() {
        // Works because @Config makes RecordingWebView the shadow of every WebView.
        return Shadow.extract(webView());
    }

    private WidgetEventBridge bridge() {
        // Returns the object the widget registered under INTERFACE_NAME, so calling its methods
        // acts as the page's calls would.
        return (WidgetEventBridge) page().getJavascriptInterface(WidgetEventBridge.INTERFACE_NAME);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private static void idle() {
        // Runs only tasks already due on the main looper without advancing its clock; delayed
        // tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
