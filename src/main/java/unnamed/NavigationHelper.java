package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Leaves the current screen for another app through an intent: a browser, the store page, the
 * share sheet, a mail app, the dialer or a named app. A null target does nothing, and a missing
 * handler is only logged.
 */
public final class NavigationHelper {

    private static final String STORE_URI = "market://details?id=";
    private static final String STORE_WEB_URL = "https://play.google.com/store/apps/details?id=";

    private NavigationHelper() {
    }

    /**
     * @return true when the app with this package name is installed
     */
    public static boolean canNavigateInApp(Context context, String identifier) {
        if (identifier == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(identifier, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the url in the app with the given package name.
     */
    public static void navigate(Context context, String identifier, String url) {
        if (url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(identifier);
        start(context, intent);
    }

    /**
     * Opens the url in whatever app handles it, normally the browser.
     */
    public static void openUrlInBrowser(Context context, String url) {
        if (url == null) {
            return;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens this app's page in the store (the app store rating action), or the store's web page
     * when no store app is installed.
     */
    public static void openStorePage(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(withTaskFlag(context,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URI + packageName))));
        } catch (ActivityNotFoundException e) {
            openUrlInBrowser(context, STORE_WEB_URL + packageName);
        }
    }

    /**
     * Opens the dialer with the phone number filled in.
     */
    public static void openDialer(Context context, String phoneNumber) {
        if (phoneNumber == null) {
            return;
        }
        start(context, new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)));
    }

    /**
     * Opens a mail app with the address, subject and body filled in.
     */
    public static void openMailApp(Context context, String mailto, String subject, String body) {
        if (mailto == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mailto, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(context, intent);
    }

    /**
     * Opens the share sheet with the text (the share action); a null text opens nothing.
     */
    public static void shareText(Context context, String text) {
        if (text == null) {
            return;
        }
        share(context, text);
    }

    /**
     * Opens the share sheet with the text.
     */
    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(intent, null));
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(withTaskFlag(context, intent));
        } catch (ActivityNotFoundException e) {
            Logger.warn("No app can handle %s", intent);
        }
    }

    /**
     * A context that is not an activity can start an activity only in a new task.
     */
    private static Intent withTaskFlag(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
