// Stand-in for the Tuya device-config module's ConfigTracker (page-view analytics sent to Tuya): not served by any
// registry; written from TzumiWorkWifiChooseFragment's calls. It only logs what would be tracked.
package unnamed;

/**
 * Page-view tracking for the pairing screens.
 */
public final class ConfigTracker {

    private static final ConfigTracker INSTANCE = new ConfigTracker();

    private ConfigTracker() {
    }

    public static ConfigTracker getInstance() {
        return INSTANCE;
    }

    public void trackPageView(String page, String name) {
        Logger.debug("ConfigTracker: page view %s (%s)", page, name);
    }
}
