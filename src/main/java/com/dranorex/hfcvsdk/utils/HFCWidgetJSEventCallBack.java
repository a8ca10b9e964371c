package com.dranorex.hfcvsdk.utils;

import org.json.JSONObject;

/**
 * <p> Common callback interface for widget events
 */

public interface HFCWidgetJSEventCallBack {

    /**
     * Implementers may ignore the payload; HFCWidgetActivity only records that an event arrived.
     */
    public void onWidgetEvent(JSONObject data);

    public void onWidgetLoaded();
    public void onWidgetClose();
}
