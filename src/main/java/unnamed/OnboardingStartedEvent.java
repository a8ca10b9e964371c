/*
 * App-origin event named onboarding_started, carrying an onboarding flow id and a screen name,
 * with the same keys as the ended event.
 */
package unnamed;

import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;

public class OnboardingStartedEvent extends NamedAnalyticsEvent {

    private static final String EVENT_NAME = "onboarding_started";

    @CustomEventParameter(value = "flow_id")
    private String mFlowID;

    public OnboardingStartedEvent(String flowID, String screenName) {
        super(EVENT_NAME, screenName);
        mFlowID = flowID;
    }

    @Override
    public EventOrigin getOrigin() {
        return EventOrigin.App;
    }

}
