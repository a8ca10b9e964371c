// Stand-in for the Tuya device-config module's ConfigCleaner (clears the Tuya SDK's cached pairing state): not
// served by any registry; written from TzumiWorkWifiChooseFragment's calls. This stand-in has no SDK cache to
// clear, so it only logs; it must not touch ConfigConstant's Wi-Fi values, which the flow reads afterwards.
package unnamed;

import android.content.Context;

/**
 * Clears what an earlier pairing attempt left behind.
 */
public final class ConfigCleaner {

    private ConfigCleaner() {
    }

    public static void reset() {
        Logger.debug("ConfigCleaner: pairing state reset");
    }

    public static void clear(Context context) {
        Logger.debug("ConfigCleaner: stored pairing data cleared");
    }
}
