/*
 * Sets up analytics reporting. The constructor registers each event log provider with the shared
 * AnalyticsManager and then turns its dispatcher on or off. submitReport sends events to that
 * dispatcher.
 */
package unnamed;

import com.cyvotia.analytics.EventLogProvider;
import com.cyvotia.core.facade.interfaces.ReportAccess;

import java.util.ArrayList;
import java.util.List;

public class ReportAccessImpl implements ReportAccess {

    private final boolean disableAnalytics;

    public ReportAccessImpl(boolean disableAnalytics, List<EventLogProvider> eventLogProviders) {
        this.disableAnalytics = disableAnalytics;
        // A null provider list is treated as empty, so only the enable setting is applied.
        for (EventLogProvider provider : (eventLogProviders != null) ? eventLogProviders : new ArrayList<EventLogProvider>()) {
            AnalyticsManager.getInstance().getEventsProvider().addProvider(provider);
        }

        applyAnalyticsSetting();
    }

    @Override
    public void submitReport(AnalyticsEvent analyticsEvent) {
        AnalyticsManager.getInstance().getDispatcher().logEvent(analyticsEvent);
    }

    private void applyAnalyticsSetting() {
        // The flag is inverted: disableAnalytics true calls setEnabled(false).
        AnalyticsManager.getInstance().getDispatcher().setEnabled(!disableAnalytics);
    }
}
