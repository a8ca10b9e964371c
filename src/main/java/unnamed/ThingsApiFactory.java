/*
 * Builds ThingsAPI objects: a live one over a ThingServerHandler made from the provider's server
 * URL and the token provider holder, or a no-op one.
 */
package unnamed;

import com.cyvotia.core.configuration.CopilotConfigurationProvider;
import com.cyvotia.thing.communication.networkLayer.rest.ThingServerHandler;
import com.cyvotia.thing.interfaces.ThingsAPI;

public class ThingsApiFactory {

    public static ThingsAPI createThingsApi(CopilotConfigurationProvider configurationProvider, TokenProviderHolder tokenProviderHolder) {
        // The URL is read from the provider once; the holder is passed through to the handler as
        // is.
        return new ThingsApiImpl(new ThingServerHandler(configurationProvider.getServerUrl(), tokenProviderHolder));
    }

    public static ThingsAPI createNoOpThingsApi() {
        // Overrides nothing, so it does only what the interface defines.
        return new ThingsAPI() {
        };
    }

    /**
     * Live API over the thing server handler.
     */
    private static class ThingsApiImpl implements ThingsAPI {

        private final ThingServerHandler serverHandler;

        ThingsApiImpl(ThingServerHandler serverHandler) {
            this.serverHandler = serverHandler;
        }
    }
}
