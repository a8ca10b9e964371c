/*
 * Reads and writes one encrypted refresh token in a private preferences file, through a single
 * lazily made instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the encrypted refresh token in the app's private shared preferences. One instance per
 * process.
 */
public class TokenPreferences {

    private static final String PREFS_NAME = "copilot_token_preferences";
    private static final String KEY_ENCRYPTED_REFRESH_TOKEN = "encrypted_refresh_token";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static TokenPreferences instance;

    private final SharedPreferences preferences;

    private TokenPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two threads racing on the first call still get one instance; the context
     * matters only on that first call.
     */
    public static synchronized TokenPreferences getInstance(Context context) {
        if (instance == null) {
            // The application context, so the instance holds no activity.
            instance = new TokenPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public String getEncryptedRefreshToken() {
        // Null when nothing is stored or after a null was set.
        return preferences.getString(KEY_ENCRYPTED_REFRESH_TOKEN, null);
    }

    /**
     * Stores the token; null removes it.
     */
    public void setEncryptedRefreshToken(String encryptedRefreshToken) {
        if (encryptedRefreshToken == null) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            preferences.edit().remove(KEY_ENCRYPTED_REFRESH_TOKEN).apply();
        } else {
            preferences.edit().putString(KEY_ENCRYPTED_REFRESH_TOKEN, encryptedRefreshToken).apply();
        }
    }
}
