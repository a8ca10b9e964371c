/*
 * Sends SDK messages to logcat at debug, info, warning or error level, all under the one tag; the
 * error overloads also take a throwable, whose stack trace Log.e appends.
 */
package unnamed;

import android.util.Log;

/**
 * The SDK's logger: one tag, messages formatted with String.format only when arguments are given.
 */
public final class Logger {

    private static final String TAG = "Copilot";

    private Logger() {
    }

    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void info(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void error(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void error(Throwable throwable) {
        // String.valueOf turns a null exception message into the text "null".
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void error(String tag, String message, Throwable throwable) {
        // The caller's tag only prefixes the message, as in "Sync: failed"; the entry is still
        // logged under TAG.
        Log.e(TAG, tag + ": " + message, throwable);
    }

    private static String format(String message, Object... args) {
        // Without arguments the message is logged as is, so a lone "%" in it cannot make
        // String.format throw.
        return args == null || args.length == 0 ? message : String.format(message, args);
    }
}
