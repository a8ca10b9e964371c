// Stand-in for the Tuya device-config module's Wifi utility: not served by any registry; written from
// TzumiWorkWifiChooseFragment's calls. Without the scan results the real one consults, this stand-in judges the
// band by the network's name alone.
package com.tuya.smart.deviceconfig.utils.wifiutil;

import java.util.Locale;

/**
 * Wi-Fi network helpers.
 */
public final class Wifi {

    private Wifi() {
    }

    /**
     * Whether the network is a 5 GHz one: here, whether its name ends in "5G" or "5GHz" (any case).
     */
    public static boolean is5gWifi(String ssid) {
        String name = ssid.trim().toLowerCase(Locale.ROOT);
        return name.endsWith("5g") || name.endsWith("5ghz");
    }
}
