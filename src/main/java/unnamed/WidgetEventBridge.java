package unnamed;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.dranorex.hfcvsdk.utils.HFCWidgetJSEventCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The object the widget page reaches as {@code AndroidWidgetEventListener}. It records what the
 * page reports in the {@link VisitorStore} and hands each event on to the current callback.
 * <p>
 * The page calls these methods on the WebView's JavaBridge thread, not on the main thread.
 */
public class WidgetEventBridge {

    /**
     * The name under which the page finds this bridge.
     */
    public static final String INTERFACE_NAME = "AndroidWidgetEventListener";

    private static WidgetEventBridge sInstance;

    private final Context mContext;
    private volatile HFCWidgetJSEventCallBack mCallback;

    private WidgetEventBridge(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized WidgetEventBridge getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WidgetEventBridge(context);
        }
        return sInstance;
    }

    /**
     * Sets the receiver of the page's events and hands this bridge back to the shared WebView,
     * since the widget activity removes it whenever it stops. The interface takes effect on the
     * page's next load.
     */
    public void setCallback(HFCWidgetJSEventCallBack callback) {
        mCallback = callback;
        WebViewHolder.getInstance(mContext).getWebView().addJavascriptInterface(this, INTERFACE_NAME);
    }

    @JavascriptInterface
    public void onWidgetLoaded() {
        HFCLog.log("WidgetEventBridge --->>> onWidgetLoaded");
        new VisitorStore(mContext).setWidgetLoaded(true);
        HFCWidgetJSEventCallBack callback = mCallback;
        if (callback != null) {
            callback.onWidgetLoaded();
        }
    }

    /**
     * @param json the event as a JSON object; its visitorId, visitorState and chatStarted, when
     *             present, are stored
     */
    @JavascriptInterface
    public void onWidgetEvent(String json) {
        HFCLog.log("WidgetEventBridge --->>> onWidgetEvent " + json);
        JSONObject data;
        try {
            data = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            data = new JSONObject();
        }
        VisitorStore visitorStore = new VisitorStore(mContext);
        if (data.has("visitorId")) {
            visitorStore.setVisitorId(data.optString("visitorId"));
        }
        if (data.has("visitorState")) {
            visitorStore.setVisitorState(data.optString("visitorState"));
        }
        if (data.has("chatStarted")) {
            visitorStore.setChatStarted(data.optBoolean("chatStarted"));
        }
        HFCWidgetJSEventCallBack callback = mCallback;
        if (callback != null) {
            callback.onWidgetEvent(data);
        }
    }

    @JavascriptInterface
    public void onWidgetClose() {
        HFCLog.log("WidgetEventBridge --->>> onWidgetClose");
        HFCWidgetJSEventCallBack callback = mCallback;
        if (callback != null) {
            callback.onWidgetClose();
        }
    }
}
