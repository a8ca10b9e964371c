package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads facts about the installed application.
 */
public final class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    /**
     * @return the versionName of the application, or an empty string when the package manager
     * does not know it
     */
    public static String getApplicationVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName != null ? packageInfo.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn("Unable to read the application version name");
            return "";
        }
    }
}
