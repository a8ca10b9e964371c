package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvotia.core.storage.CopilotSharedPrefs;

/**
 * Keeps the YourOwn session in the app's private shared preferences.
 */
public class LocalStorage implements CopilotSharedPrefs {

    private static final String PREFS_NAME = "copilot_local_storage";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LOGGED_IN = "logged_in";

    private final SharedPreferences preferences;

    public LocalStorage(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the token key counts, because the logged-in flag is written again after clear().
     */
    @Override
    public boolean isFirstLaunch() {
        return !preferences.contains(KEY_TOKEN);
    }

    @Override
    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    @Override
    public void setToken(String token) {
        if (token == null) {
            preferences.edit().remove(KEY_TOKEN).apply();
        } else {
            preferences.edit().putString(KEY_TOKEN, token).apply();
        }
    }

    @Override
    public boolean isLoggedIn() {
        return preferences.getBoolean(KEY_LOGGED_IN, true);
    }

    @Override
    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    @Override
    public void clear() {
        preferences.edit().clear().apply();
    }

    @Override
    public void sync() {
        // commit() blocks until the earlier apply() writes are on disk as well.
        preferences.edit().commit();
    }
}
