// Stand-in for the Tuya device-config module's ConfigModeEnum (the pairing modes): not served by any registry;
// written from TzumiWorkWifiChooseFragment's calls. The type numbers are this stand-in's own and only need to agree
// with the link modes of ConfigConstant's stand-in device data.
package unnamed;

/**
 * The ways a device can be paired with the Wi-Fi network.
 */
public enum ConfigModeEnum {
    /** Hotspot mode: the phone joins the device's own access point. */
    AP(1),
    /** Quick-blink mode: the credentials are broadcast to the device. */
    EZ(0),
    /** QR-code mode (cameras read the credentials from a code on the phone's screen). */
    QC(2),
    /** Bluetooth-assisted Wi-Fi pairing of a device found by the Bluetooth scan. */
    BLE_WIFI(3),
    /** Pairing of a mesh gateway; the calling screen finishes the pairing. */
    MESH_GW(4);

    private final int type;

    ConfigModeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the mode with the given type number, or null when no mode has it.
     */
    public static ConfigModeEnum getFromType(int type) {
        for (ConfigModeEnum mode : values()) {
            if (mode.type == type) {
                return mode;
            }
        }
        return null;
    }
}
