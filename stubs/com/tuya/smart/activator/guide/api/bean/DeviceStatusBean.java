// Stand-in for the Tuya activator guide's DeviceStatusBean (a device state offered before pairing, with the link
// mode it implies; delivered by the Tuya cloud): not served by any registry; written from
// TzumiWorkWifiChooseFragment's calls.
package com.tuya.smart.activator.guide.api.bean;

/**
 * One state a device can be in before pairing (for example "indicator blinks fast") and the pairing mode it calls for.
 */
public class DeviceStatusBean {

    private final String stateDes;
    private final int linkMode;

    public DeviceStatusBean(String stateDes, int linkMode) {
        this.stateDes = stateDes;
        this.linkMode = linkMode;
    }

    /** The state's description shown to the user. */
    public String getStateDes() {
        return stateDes;
    }

    /** The pairing mode for this state, as a ConfigModeEnum type number. */
    public int getLinkMode() {
        return linkMode;
    }
}
