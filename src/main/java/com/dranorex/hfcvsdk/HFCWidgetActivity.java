/*
 * Shows a shared WebView that holds the chat widget page inside this activity and exchanges calls
 * with that page. The WebView comes from WebViewHolder rather than being built here, so it
 * outlives the activity. onStart attaches it to the layout, sets a link handler and registers this
 * activity for page events from WidgetEventBridge, and onStop detaches it again. Visitor name,
 * email, phone, device token and session status are pushed into the page by setInitialVisitorData,
 * either at once when VisitorStore says the page already loaded or later from onWidgetLoaded. A
 * back press during an active chat starts a repeating ping loop on a static main-thread handler.
 */
package com.dranorex.hfcvsdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dranorex.hfcvsdk.utils.HFCWidgetJSEventCallBack;
import com.tuya.smart.dynamic.resource.DynamicResource;

import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.ChatManager;
import unnamed.HFCLog;
import unnamed.R;
import unnamed.VisitorStore;
import unnamed.WebViewHolder;
import unnamed.WidgetEventBridge;

/**
 * <p>
 * HFCWidgetActivity hosts the chat widget WebView and talks to the JS page loaded in it.
 */

public class HFCWidgetActivity extends AppCompatActivity implements HFCWidgetJSEventCallBack {
    /**
     * This is widget's parent view
     */
    private RelativeLayout parentView;

    /**
     * Shared instance taken from webViewHolder, so when onStart runs it may still sit in the
     * layout of an earlier activity.
     */
    private WebView webView;
    private WebViewHolder webViewHolder;

    /**
     * Created anew in each onStart. onResume, onPause and onBackPressed rely on onStart having run
     * before them.
     */
    private VisitorStore visitorStore;
    private ChatManager chatManager;

    /**
     * Runs the ping loop that a back press during a chat starts
     */
    private static final Handler pingHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        HFCLog.log("HFCWidgetActivity --->>> onCreate");
        super.onCreate(savedInstanceState);

        // Create WebViewHolder as a singleton instance
        webViewHolder = WebViewHolder.getInstance(getApplicationContext());
        webView = webViewHolder.getWebView();
        // Runs before setContentView, so the page refresh and reconnect start on the shared
        // WebView before it is attached to this layout.
        refreshChatBox();
        setContentView(R.layout.hfc_activity_widget_home);
    }

    @Override
    public void onStart() {
        super.onStart();

        HFCLog.log("HFCWidgetActivity --->>> onStart");

        // Setup WebView
        setUpWebView();

        visitorStore = new VisitorStore(this);
        visitorStore.setWidgetOpen(true);

        // Start listening for the WidgetEvents from the JSPage
        WidgetEventBridge.getInstance(this).setCallback(this);

        // Create ChatManager singleton instance
        chatManager = ChatManager.getInstance();
        // Hands this activity to ChatManager as its current context. GlobalAppStatusObserver hands
        // it the application context again when the app goes to background.
        chatManager.updateContext(this);

        // The flag decides who pushes the visitor data. When the page already counts as loaded, it
        // is pushed now; otherwise the onWidgetLoaded callback does it.
        if (visitorStore.isWidgetLoaded()) {
            setInitialVisitorData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        visitorStore.setWidgetOpen(true);
        HFCLog.log("HFCWidgetActivity --->>> onResume");
    }

    /**
     * Builds a JSON object from the stored visitor fields and posts the page calls to the
     * WebView's queue, so evaluateJavascript runs on the WebView's thread whatever thread calls
     * this. In the page the order is setVisitorInfo, then setAndroidDeviceToken when a non-empty
     * token is stored, then setSessionActiveStatus(true). The value each call returns is ignored.
     */
    public void setInitialVisitorData() {

        HFCLog.log("HFCWidgetActivity --->>> Calling setInitialVisitorDataOnLoad() <<<---");

        // Set the initial visitors Data
        final JSONObject visitorData = new JSONObject();
        try {
            visitorData.accumulate("name", visitorStore.getName());
            visitorData.accumulate("email", visitorStore.getEmail());
            visitorData.accumulate("phoneNumber", visitorStore.getPhoneNumber());

            webView.post(new Runnable() {
                @Override
                public void run() {
                    HFCLog.log("HFCWidgetActivity --->>> Calling JS Page setVisitorInfo() <<<---");
                    // Concatenation inserts the object's JSON text, so the page receives an object
                    // literal such as
                    // setVisitorInfo({"name":"A","email":"b@c","phoneNumber":"1"}).
                    String javascript = "javascript:setVisitorInfo(" + visitorData + ")";
                    webView.evaluateJavascript(javascript, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });

                    // Set deviceToken to JS page
                    if (visitorStore.getDeviceToken() != null && visitorStore.getDeviceToken().length() != 0) {
                        HFCLog.log("HFCWidgetActivity --->>> Calling JS Page setAndroidDeviceToken <<<---");
                        // quote wraps the token in double quotes and escapes it, so a token abc
                        // becomes setAndroidDeviceToken("abc") and cannot break out of the string.
                        String deviceTokenJS = "javascript:setAndroidDeviceToken(" + JSONObject.quote(visitorStore.getDeviceToken()) + ")";
                        webView.evaluateJavascript(deviceTokenJS, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                            }
                        });
                    }

                    HFCLog.log("HFCWidgetActivity --->>> Calling JS Page setSessionActiveStatus <<<---");
                    String sessionStatusJS = "javascript:setSessionActiveStatus(true)";
                    webView.evaluateJavascript(sessionStatusJS, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });

                }
            });

        } catch (Exception ex) {
            // Only building the JSON can throw here. Failures inside the posted runnable happen
            // later and are not caught by this block.
            ex.printStackTrace();
            HFCLog.log("HFCWidgetActivity --->>> Exception in setInitialVisitorDataOnLoad <<<---" + ex.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Marked closed up front, since the default back handling at the end finishes the
        // activity.
        visitorStore.setWidgetOpen(false);
        HFCLog.log("HFCWidgetActivity --->>> onBackPressed");
        String visitorState = visitorStore.getVisitorState();
        HFCLog.log("HFCWidgetActivity --->>> Visitor State is: " + visitorState);

        // Pinging starts only for a started chat whose state is chatting or waiting_for_agent,
        // compared ignoring case. Other back presses just close the widget.
        if (visitorStore.isChatStarted() && (visitorState.equalsIgnoreCase("chatting") || visitorState.equalsIgnoreCase("waiting_for_agent"))) {
            chatManager.startPing(this, visitorStore.getVisitorId());
            // The runnable reposts itself, so pings repeat every 20000 ms (20 s), starting 20 s
            // after the back press, while the chat stays active. One loop for the process: a
            // later back press replaces the earlier one.
            pingHandler.removeCallbacksAndMessages(null);
            pingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each tick re-reads the state, so the loop ends on the first tick after the
                    // chat leaves both active states.
                    chatManager.sendPing(null);
                    String state = visitorStore.getVisitorState();
                    if (state.equalsIgnoreCase("chatting") || state.equalsIgnoreCase("waiting_for_agent")) {
                        pingHandler.postDelayed(this, 20000);
                    }
                }
            }, 20000);
        }

        // Called last so the ping loop is already posted when the default handling finishes the
        // activity.
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // After a pause without a stop, onResume sets it back to true.
        visitorStore.setWidgetOpen(false);
        HFCLog.log("HFCWidgetActivity --->>> onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        HFCLog.log("HFCWidgetActivity --->>> onStop");
        // Detaching here frees the shared WebView, so the next onStart of any instance can add it
        // to its own layout.
        cleanUp();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        HFCLog.log("HFCWidgetActivity --->>> onDestroy");
        super.onDestroy();
    }

    @Override
    public void onWidgetEvent(JSONObject data) {
        // Only records in VisitorStore that an event arrived; the event's content is not read
        // here.
        visitorStore.setWidgetEventReceived(true);
    }

    @Override
    public void onWidgetLoaded() {
        HFCLog.log("HFCWidgetActivity --->>> Calling setInitialVisitorDataOnLoad() on onWidgetLoaded Call back");
        // Covers the case where onStart found the page not yet loaded.
        setInitialVisitorData();
    }

    /**
     * Finishing runs onPause and onStop, and onStop detaches the WebView from this layout.
     */
    @Override
    public void onWidgetClose() {
        // Close the view
        finish();
    }

    private void setUpWebView() {
        try {

            HFCLog.log("HFCWidgetActivity --->>> Calling setUpWebViewInUI() <<<---");

            // parentView is null only on the first onStart of this instance. On later starts the
            // layout is already known, so only its children are replaced.
            if (parentView == null) {
                HFCLog.log("HFCWidgetActivity --->>> ParentView is null");
                // Set webView to the parent relative layout
                parentView = findViewById(R.id.parentView);

                // A view can have only one parent, and Android throws when adding a view that
                // still has one. All children of the old layout are therefore removed before the
                // WebView is added here.
                if (webView.getParent() != null)
                    ((RelativeLayout) webView.getParent()).removeAllViews();

                parentView.addView(
                        webView,
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT));
            } else {
                HFCLog.log("HFCWidgetActivity --->>> ParentView is not null");
                // Remove all views first in the parent
                parentView.removeAllViews();
                // Set webView to the parent relative layout
                parentView.addView(
                        webView,
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT));
            }

            // Set on each start, replacing any client left on the shared WebView.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every navigation is handed to another app via ACTION_VIEW. Returning true
                    // keeps the WebView on the widget page, also when no app handles the link.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException ex) {
                        HFCLog.log("HFCWidgetActivity --->>> No app opens " + url);
                    }
                    return true;
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            HFCLog.log("HFCWidgetActivity --->>> Exception in parentView <<<---" + ex.getMessage());
        }
    }

    /**
     * The removal is posted to the WebView's queue so it runs on the WebView's thread. The
     * interface name comes from WidgetEventBridge.
     */
    private void removeWebInterface() {
        try {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.removeJavascriptInterface(WidgetEventBridge.INTERFACE_NAME);
                }
            });
        } catch (Exception e) {
            HFCLog.log("" + e.getMessage());
            e.printStackTrace();
        }
    }

    // Clean up
    private void cleanUp() {
        removeWebInterface();
        // Guarded because onStop can run without setUpWebView having assigned parentView, for
        // example when it threw.
        if (parentView != null) parentView.removeAllViews();
    }

    // Refresh chat box
    private void refreshChatBox() {
        HFCLog.log("HFCWidgetActivity --->>> Calling JS Page refreshChatBox <<<---");
        // connect runs only after the page's refreshChatBox promise resolves; the returned string
        // is ignored.
        webView.evaluateJavascript("window.refreshChatBox().then(function () { return window.connect() })", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(DynamicResource.b(base));
    }

    // Resources are taken from the base context wrapped by DynamicResource.
    @Override
    public Resources getResources() {
        return getBaseContext().getResources();
    }
}
