/*
 * App-origin event named firmware_upgrade_started, with no screen name or custom parameters.
 */
package unnamed;

import com.cyvotia.analytics.EventOrigin;

public class FirmwareUpgradeStartedEvent extends NamedAnalyticsEvent {

    public FirmwareUpgradeStartedEvent() {
        super("firmware_upgrade_started");
    }

    @Override
    public EventOrigin getOrigin() {
        return EventOrigin.App;
    }

}
