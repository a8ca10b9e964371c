/*
 * Predefined analytics event for a tap on the refer-a-friend terms and conditions. It reports
 * origin User and sends the tap location under the parameter name "terms_location". The
 * constructor passes two fixed strings to NamedAnalyticsEvent.
 */
package com.cyvotia.analytics.predifined.raf;

import com.cyvotia.analytics.CustomEventParameter;
import com.cyvotia.analytics.EventOrigin;

import unnamed.NamedAnalyticsEvent;

/**
 * - raf_tap_terms_and_conditions
 *     - terms_location (String: rewards | footer)
 */
public class RafTapTermsAndConditionsAnalyticsEvent extends NamedAnalyticsEvent {
    @CustomEventParameter(value = "terms_location")
    private final String mTermsLocation;

    @Override
    public EventOrigin getOrigin() {
        return EventOrigin.User;
    }

    public RafTapTermsAndConditionsAnalyticsEvent(final TermsLocation termsLocation) {
        super("raf_tap_terms_and_conditions", "refer_a_friend");
        // The enum is stored as its lowercase string, so Footer is sent as "footer"; a null
        // argument throws here.
        mTermsLocation = termsLocation.getStringValue();
    }

    public enum TermsLocation {
        Rewards("rewards"),
        Footer("footer");
        private final String mValue;

        TermsLocation(final String value) {
            mValue = value;
        }

        public String getStringValue() {
            return mValue;
        }
    }
}
