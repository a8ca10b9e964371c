/*
 * Builds SystemConfigurationAPI objects: a live one wrapping a SystemConfigServerHandler pointed
 * at the provider's server URL, or a no-op one.
 */
package unnamed;

import android.content.Context;

import com.cyvotia.core.configuration.CopilotConfigurationProvider;
import com.cyvotia.system.communication.networkLayer.rest.SystemConfigServerHandler;
import com.cyvotia.system.interfaces.SystemConfigurationAPI;

/**
 * Holds no state, so each factory call returns a new object.
 */
public class SystemConfigurationFactory {

    public static SystemConfigurationAPI createSystemConfigurationApi(CopilotConfigurationProvider configurationProvider, Context context) {
        // The URL is read from the provider once, here; the handler is given only that value, not
        // the provider.
        return new SystemConfigurationApiImpl(new SystemConfigServerHandler(configurationProvider.getServerUrl()));
    }

    public static SystemConfigurationAPI createNoOpSystemConfigurationApi() {
        // Overrides nothing, so this object does only what the interface itself defines.
        return new SystemConfigurationAPI() {
        };
    }

    /**
     * Live API over the server handler built from the configured server URL.
     */
    private static class SystemConfigurationApiImpl implements SystemConfigurationAPI {

        private final SystemConfigServerHandler serverHandler;

        SystemConfigurationApiImpl(SystemConfigServerHandler serverHandler) {
            this.serverHandler = serverHandler;
        }
    }
}
