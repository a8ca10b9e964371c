/*
 * Holds the self-managed session's user id and copies it into an AuthKeyTokenProvider, in either
 * call order. Each provider created is registered on the shared TokenProviderHolder.
 */
package unnamed;

import com.cyvotia.core.configuration.CopilotConfigurationProvider;
import com.cyvotia.core.facade.impl.manage.auth.YourOwnAuth;
import com.cyvotia.core.facade.impl.manage.auth.YourOwnAuthInternal;
import com.cyvotia.core.facade.impl.manage.auth.CopilotTokenProvider;

public class YourOwnAuthImpl implements YourOwnAuth, YourOwnAuthInternal {

    private final TokenProviderHolder sessionState;
    private String userId;
    private AuthKeyTokenProvider tokenProvider;
    private final CopilotConfigurationProvider configurationProvider;

    public YourOwnAuthImpl(CopilotConfigurationProvider configurationProvider,
                           TokenProviderHolder sessionState) {
        this.configurationProvider = configurationProvider;
        this.sessionState = sessionState;
    }

    @Override
    public void setSessionToken(String userId) {
        this.userId = userId;
        // Before any provider exists, the id is only stored here, to be applied in
        // setTokenProvider.
        if (tokenProvider != null) {
            tokenProvider.setAuthKey(userId);
        }
    }

    @Override
    public void clearSession() {
        if (tokenProvider != null) {
            tokenProvider.clearToken();
        }
        userId = null;
    }

    @Override
    public void setTokenProvider(CopilotTokenProvider copilotTokenProvider) {
        // A session restored before the app handed in its provider gets the held id.
        tokenProvider = new AuthKeyTokenProvider(copilotTokenProvider);
        // The new provider replaces any earlier one, and the earlier one's fetched token is lost.
        // For example, after setSessionToken with id A, the new provider is seeded with A, so its
        // isTokenValid reports true.
        tokenProvider.setAuthKey(userId);
        sessionState.setTokenProvider(tokenProvider);
    }
}
