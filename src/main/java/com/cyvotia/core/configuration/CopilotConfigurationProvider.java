package com.cyvotia.core.configuration;

/**
 * Source of the SDK settings; a null value means the setting is absent.
 */
public interface CopilotConfigurationProvider {

    String getServerUrl();

    String getApplicationId();

    Boolean isGdprCompliant();

    ManageType getManageType();
}
