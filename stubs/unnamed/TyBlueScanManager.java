// Stand-in for the Tuya device-config module's TyBlueScanManager (Bluetooth LE scan for unpaired devices): not
// served by any registry; written from TzumiWorkWifiChooseFragment's calls. There is no Bluetooth device behind
// this stand-in, so a scan finds nothing and the list of discovered devices stays empty.
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one Bluetooth scan for unpaired devices running while the Wi-Fi screens are open.
 */
public final class TyBlueScanManager {

    private static final TyBlueScanManager INSTANCE = new TyBlueScanManager();

    private final List<Object> mDiscoveredDevices = new ArrayList<>();
    private boolean mScanning;

    private TyBlueScanManager() {
    }

    public static TyBlueScanManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the scan; a call while a scan is running changes nothing.
     */
    public synchronized void startScan() {
        if (mScanning) {
            return;
        }
        mScanning = true;
        Logger.debug("TyBlueScanManager: scan started");
    }

    public synchronized void stopScan() {
        if (!mScanning) {
            return;
        }
        mScanning = false;
        Logger.debug("TyBlueScanManager: scan stopped");
    }

    public synchronized boolean isDeviceFound() {
        return !mDiscoveredDevices.isEmpty();
    }

    /**
     * Returns a copy of the devices found so far (an ArrayList, so it can be put into a Bundle).
     */
    public synchronized List<Object> getDiscoveredDevices() {
        return new ArrayList<>(mDiscoveredDevices);
    }
}
