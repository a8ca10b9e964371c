/*
 * Predefined analytics event for a completed firmware upgrade. It reports origin App and exposes
 * its Success or Failure status under the parameter name "status". Its protected constructor
 * passes null to NamedAnalyticsEvent.
 */
package com.cyvotia.analytics.predifined;

import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;

import unnamed.NamedAnalyticsEvent;

public class FirmwareUpgradeCompletedAnalyticsEvent extends NamedAnalyticsEvent {
    public enum FirmwareUpgradeCompletedStatus {
        Success,
        Failure
    }

    @Override
    public EventOrigin getOrigin() {
        return EventOrigin.App;
    }

    @CustomEventParameter(value = "status")
    private FirmwareUpgradeCompletedStatus mFirmwareUpgradeCompletedStatus;

    protected FirmwareUpgradeCompletedAnalyticsEvent(){
        super(null);
    }

}
