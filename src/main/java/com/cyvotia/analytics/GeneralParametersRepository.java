package com.cyvotia.analytics;

import java.util.Map;

/** Parameters added to every analytics event; null means none at the moment. */
public interface GeneralParametersRepository {
    Map<String, String> getParameters();
}
