package com.cyvotia.analytics;

import java.util.List;

/**
 * Its repositories' parameters go into every event and override same-named event parameters.
 */
public interface AnalyticsEventsGeneralParametersGetterRepository {
    /**
     * The ordering of general parameters is important.
     * If two or more repositories have a parameter with the same name, the LATEST repository will "WIN".
     * Please take this into account.
     */
    List<GeneralParametersRepository> getGeneralParametersRepositories();
}
