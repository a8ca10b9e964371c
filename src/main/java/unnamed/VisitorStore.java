package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat visitor's data and the widget's flags, kept in the app's shared preferences so they
 * survive the widget activity and the process.
 * <p>
 * The visitor id, state and chat flag come from the widget page's events; name, e-mail, phone
 * number and device token are given by the host app.
 */
public class VisitorStore {

    private static final String PREFS_NAME = "hfc_visitor_store";

    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE_NUMBER = "phone_number";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_VISITOR_ID = "visitor_id";
    private static final String KEY_VISITOR_STATE = "visitor_state";
    private static final String KEY_CHAT_STARTED = "chat_started";
    private static final String KEY_WIDGET_OPEN = "widget_open";
    private static final String KEY_WIDGET_LOADED = "widget_loaded";
    private static final String KEY_WIDGET_EVENT_RECEIVED = "widget_event_received";
    private static final String KEY_APP_IN_FOREGROUND = "app_in_foreground";

    private final SharedPreferences mPrefs;

    public VisitorStore(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getName() {
        return mPrefs.getString(KEY_NAME, null);
    }

    public void setName(String name) {
        mPrefs.edit().putString(KEY_NAME, name).apply();
    }

    public String getEmail() {
        return mPrefs.getString(KEY_EMAIL, null);
    }

    public void setEmail(String email) {
        mPrefs.edit().putString(KEY_EMAIL, email).apply();
    }

    public String getPhoneNumber() {
        return mPrefs.getString(KEY_PHONE_NUMBER, null);
    }

    public void setPhoneNumber(String phoneNumber) {
        mPrefs.edit().putString(KEY_PHONE_NUMBER, phoneNumber).apply();
    }

    /**
     * @return the push token handed to the widget page, or null when the host app gave none
     */
    public String getDeviceToken() {
        return mPrefs.getString(KEY_DEVICE_TOKEN, null);
    }

    public void setDeviceToken(String deviceToken) {
        mPrefs.edit().putString(KEY_DEVICE_TOKEN, deviceToken).apply();
    }

    public boolean hasDeviceToken() {
        String token = getDeviceToken();
        return token != null && token.length() != 0;
    }

    /**
     * @return the visitor id the page reported, or null before the first report
     */
    public String getVisitorId() {
        return mPrefs.getString(KEY_VISITOR_ID, null);
    }

    public void setVisitorId(String visitorId) {
        mPrefs.edit().putString(KEY_VISITOR_ID, visitorId).apply();
    }

    /**
     * @return the visitor's chat state as the page reported it; never null, "" before the first
     * report, because callers compare it without a null check
     */
    public String getVisitorState() {
        return mPrefs.getString(KEY_VISITOR_STATE, "");
    }

    public void setVisitorState(String visitorState) {
        mPrefs.edit().putString(KEY_VISITOR_STATE, visitorState).apply();
    }

    public boolean isChatStarted() {
        return mPrefs.getBoolean(KEY_CHAT_STARTED, false);
    }

    public void setChatStarted(boolean chatStarted) {
        mPrefs.edit().putBoolean(KEY_CHAT_STARTED, chatStarted).apply();
    }

    public void setWidgetOpen(boolean widgetOpen) {
        mPrefs.edit().putBoolean(KEY_WIDGET_OPEN, widgetOpen).apply();
    }

    /**
     * @return whether the page in the shared WebView has reported that it finished loading
     */
    public boolean isWidgetLoaded() {
        return mPrefs.getBoolean(KEY_WIDGET_LOADED, false);
    }

    public void setWidgetLoaded(boolean widgetLoaded) {
        mPrefs.edit().putBoolean(KEY_WIDGET_LOADED, widgetLoaded).apply();
    }

    public void setWidgetEventReceived(boolean widgetEventReceived) {
        mPrefs.edit().putBoolean(KEY_WIDGET_EVENT_RECEIVED, widgetEventReceived).apply();
    }

    public void setAppInForeground(boolean appInForeground) {
        mPrefs.edit().putBoolean(KEY_APP_IN_FOREGROUND, appInForeground).apply();
    }
}
