package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import com.dranorex.hfcvsdk.notification.HFCNotificationSubscriptionListener;
import com.dranorex.hfcvsdk.utils.HFCPingReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Keeps a visitor's chat alive while the widget is closed: pings the chat server for a visitor
 * who is chatting or waiting for an agent, and connects or disconnects the widget page's chat
 * connection.
 * <p>
 * The server's base URL is the manifest meta-data {@value #SERVER_URL_KEY}; the widget page is
 * {@code <url>/widget} and the ping is {@code POST <url>/ping} with {@code {"visitorId": ...}}.
 */
public class ChatManager {

    public static final String SERVER_URL_KEY = "com.dranorex.hfcvsdk.SERVER_URL";

    /**
     * The background ping's period; the platform does not repeat alarms more often than once a
     * minute.
     */
    private static final long PING_INTERVAL_MS = 60 * 1000L;

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static ChatManager sInstance;
    private static volatile String sServerUrl;

    private final OkHttpClient mHttpClient = new OkHttpClient();
    private volatile Context mContext;
    private volatile String mVisitorId;

    private ChatManager() {
    }

    public static synchronized ChatManager getInstance() {
        if (sInstance == null) {
            sInstance = new ChatManager();
        }
        return sInstance;
    }

    /**
     * @return the chat server's base URL, read once from the app's manifest meta-data
     */
    public static String getServerUrl(Context context) {
        if (sServerUrl == null) {
            try {
                ApplicationInfo ai = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                sServerUrl = ai.metaData.getString(SERVER_URL_KEY);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return sServerUrl;
    }

    /**
     * Keeps the application context of the given one, for the pings that are sent without one.
     */
    public void updateContext(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Schedules the background ping for the visitor: a repeating alarm to HFCPingReceiver, which
     * replaces any earlier one. It runs until a ping finds the chat no longer active.
     */
    public void startPing(Context context, String visitorId) {
        HFCLog.log("ChatManager --->>> startPing for visitor " + visitorId);
        mVisitorId = visitorId;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + PING_INTERVAL_MS, PING_INTERVAL_MS, pingIntent(context));
    }

    /**
     * Pings the server without blocking the calling thread. Nothing is sent unless the visitor's
     * chat is active. A non-empty reply is handed to the listener, if there is one.
     */
    public void sendPing(final HFCNotificationSubscriptionListener listener) {
        Context context = mContext;
        String visitorId = context == null ? null : activeVisitorId(context);
        if (visitorId == null) {
            HFCLog.log("ChatManager --->>> sendPing skipped: no active chat");
            return;
        }
        mHttpClient.newCall(pingRequest(context, visitorId)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HFCLog.log("ChatManager --->>> ping failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    String reply = body == null ? "" : body.string();
                    HFCLog.log("ChatManager --->>> ping answered " + response.code());
                    if (listener != null && response.isSuccessful() && reply.length() > 0) {
                        listener.onNotification(reply);
                    }
                }
            }
        });
    }

    /**
     * The background ping, run on HFCPingService's worker thread. Once the visitor's chat is no
     * longer active, the alarm is cancelled instead.
     */
    public void pingServer(Context context) {
        String visitorId = activeVisitorId(context);
        if (visitorId == null) {
            HFCLog.log("ChatManager --->>> chat no longer active, stopping the ping");
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pingIntent(context));
            return;
        }
        try (Response response = mHttpClient.newCall(pingRequest(context, visitorId)).execute()) {
            HFCLog.log("ChatManager --->>> ping answered " + response.code());
        } catch (IOException e) {
            HFCLog.log("ChatManager --->>> ping failed: " + e.getMessage());
        }
    }

    /**
     * Asks the widget page to open its chat connection; the page owns it.
     */
    public void connectSocket(Context context) {
        HFCLog.log("ChatManager --->>> connectSocket");
        runOnPage(context, "window.connect()");
    }

    /**
     * Asks the widget page to close its chat connection.
     */
    public void disconnectSocket(Context context) {
        HFCLog.log("ChatManager --->>> disconnectSocket");
        runOnPage(context, "window.disconnect()");
    }

    private void runOnPage(Context context, final String script) {
        final WebView webView = WebViewHolder.getInstance(context).getWebView();
        // Not webView.post: while the app is in the background the WebView is detached from the
        // widget's layout, and a detached view holds posted work back until it is attached again.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * @return the id to ping for, or null when there is none or the chat state is neither
     * "chatting" nor "waiting_for_agent"
     */
    private String activeVisitorId(Context context) {
        VisitorStore visitorStore = new VisitorStore(context);
        String visitorState = visitorStore.getVisitorState();
        if (!visitorState.equalsIgnoreCase("chatting") && !visitorState.equalsIgnoreCase("waiting_for_agent")) {
            return null;
        }
        // After a process restart only the stored id is known.
        String visitorId = mVisitorId != null ? mVisitorId : visitorStore.getVisitorId();
        return visitorId == null || visitorId.length() == 0 ? null : visitorId;
    }

    private Request pingRequest(Context context, String visitorId) {
        JSONObject body = new JSONObject();
        try {
            body.put("visitorId", visitorId);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return new Request.Builder()
                .url(getServerUrl(context) + "/ping")
                .post(RequestBody.create(JSON, body.toString()))
                .build();
    }

    private static PendingIntent pingIntent(Context context) {
        Intent intent = new Intent(context, HFCPingReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
