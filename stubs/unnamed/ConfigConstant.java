// Stand-in for the Tuya device-config module's ConfigConstant (the pairing flow's shared state: the entered Wi-Fi
// credentials, the chosen device type from the Tuya cloud, feature switches): not served by any registry; written
// from TzumiWorkWifiChooseFragment's calls. setBlueScanEnabled and setLevelThirdBean have no caller in this app: they
// are where the device-type list page (not part of this app) puts its values; the defaults are blue scan off, no
// finish, and a device type that pairs in EZ or AP mode.
package unnamed;

import com.tuya.smart.activator.guide.api.bean.DeviceStatusBean;

import java.util.Arrays;
import java.util.List;

/**
 * State shared by the pairing screens.
 */
public final class ConfigConstant {

    private static String sSsid = "";
    private static String sPass = "";
    private static boolean sBlueScanEnabled;
    private static LevelThirdBean sLevelThirdBean = new LevelThirdBean(
            new Display(Arrays.asList(
                    new DeviceStatusBean("Indicator blinks quickly", ConfigModeEnum.EZ.getType()),
                    new DeviceStatusBean("Indicator blinks slowly", ConfigModeEnum.AP.getType()))),
            Arrays.asList(ConfigModeEnum.EZ.getType(), ConfigModeEnum.AP.getType()));

    private ConfigConstant() {
    }

    /**
     * Stores the Wi-Fi name; getCurrentSsid() returns it.
     */
    public static void setSsid(String ssid) {
        sSsid = ssid;
    }

    /**
     * Stores the Wi-Fi password; getCurrentPass() returns it.
     */
    public static void setPass(String pass) {
        sPass = pass;
    }

    public static String getCurrentSsid() {
        return sSsid;
    }

    public static String getCurrentPass() {
        return sPass;
    }

    public static boolean isBlueScanEnabled() {
        return sBlueScanEnabled;
    }

    public static void setBlueScanEnabled(boolean enabled) {
        sBlueScanEnabled = enabled;
    }

    /**
     * Whether the Wi-Fi screen closes once a pairing page has been opened; only the Tuya app's own flows ask for
     * it, none in this app does.
     */
    public static boolean shouldFinishActivity() {
        return false;
    }

    /**
     * The device type chosen on the device-type list (the third level of the category tree).
     */
    public static LevelThirdBean getLevelThirdBean() {
        return sLevelThirdBean;
    }

    public static void setLevelThirdBean(LevelThirdBean bean) {
        sLevelThirdBean = bean;
    }

    /**
     * A device type: how it is shown before pairing and the pairing modes it supports.
     */
    public static final class LevelThirdBean {
        private final Display display;
        private final List<Integer> linkModeTypes;

        public LevelThirdBean(Display display, List<Integer> linkModeTypes) {
            this.display = display;
            this.linkModeTypes = linkModeTypes;
        }

        public Display getDisplay() {
            return display;
        }

        /** The supported pairing modes, as ConfigModeEnum type numbers. */
        public List<Integer> getLinkModeTypes() {
            return linkModeTypes;
        }
    }

    /**
     * What the device type shows before pairing.
     */
    public static final class Display {
        private final List<DeviceStatusBean> deviceStatus;

        public Display(List<DeviceStatusBean> deviceStatus) {
            this.deviceStatus = deviceStatus;
        }

        /** The states the user can pick from when no device was found by the Bluetooth scan. */
        public List<DeviceStatusBean> getDeviceStatus() {
            return deviceStatus;
        }
    }
}
