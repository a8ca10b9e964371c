/*
 * Lets callers add or remove GeneralParametersRepository sources of general analytics parameters.
 */
package com.cyvotia.analytics;

public interface AnalyticsEventsGeneralParametersRepository {
    void addParameters(GeneralParametersRepository repository);
    void removeParameters(GeneralParametersRepository repository);
}
