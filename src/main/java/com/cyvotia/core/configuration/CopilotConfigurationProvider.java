package com.cyvotia.core.configuration;

/**
 * Source of the SDK settings. getAppVersion() carries the application id and getDebugFlag() the
 * GDPR flag; a null value means the setting is absent.
 */
public interface CopilotConfigurationProvider {

    String getServerUrl();

    String getAppVersion();

    Boolean getDebugFlag();

    ManageType getManageType();
}
