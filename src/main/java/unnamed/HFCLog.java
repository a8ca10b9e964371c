package unnamed;

import android.util.Log;

/**
 * The chat widget's logger: every message goes to logcat at debug level under one tag.
 */
public final class HFCLog {

    private static final String TAG = "HFCWidget";

    private HFCLog() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
