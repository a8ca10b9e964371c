/*
 * Runs user sessions for the self-managed mode and keeps the current user id in shared
 * preferences, so a later launch can restore it. Starting a session sets the id on the auth object
 * and records whether the user is logged in with analytics events on. It then registers a
 * UserSession with the analytics general parameters and notifies the listener. Switching to a
 * different user first ends the old session, which clears the preferences, the auth session and
 * the UserSession. The constructor restores a stored session on every launch except the first.
 */
package unnamed;

import com.cyvotia.authentication.interfaces.SessionLifeTimeListener;
import com.cyvotia.core.configuration.CopilotConfigurationProvider;
import com.cyvotia.core.facade.impl.manage.YourOwn;
import com.cyvotia.core.facade.impl.manage.auth.YourOwnAuth;
import com.cyvotia.core.facade.impl.manage.auth.YourOwnAuthInternal;
import com.cyvotia.core.storage.CopilotSharedPrefs;

public final class CachedYourOwn extends YourOwn {

    private final CopilotSharedPrefs sharedPrefs;
    /**
     * At most one is registered with the analytics parameters at a time; null when no session is
     * active.
     */
    private UserSession userSession;
    /**
     * Id of the current session. endSession leaves it unchanged, so a later start with the same id
     * skips the end step.
     */
    private String userId = null;
    private final SessionLifeTimeListener listener;

    CachedYourOwn(CopilotSharedPrefs sharedPrefs,
                  CopilotConfigurationProvider copilotConfigurationProvider,
                  TokenProviderHolder tokenProviderHolder,
                  SessionLifeTimeListener sessionLifeTimeListener) {
        super(new CachedYourOwnDependencyFactory(copilotConfigurationProvider, tokenProviderHolder));
        this.sharedPrefs = sharedPrefs;
        this.listener = sessionLifeTimeListener;

        // Restore a previously stored session
        if (!this.sharedPrefs.isFirstLaunch()) {
            // Setting userId before startSession makes the stored id match, so restoring the
            // session does not call endSession.
            this.userId = this.sharedPrefs.getToken();
            boolean loggedIn = this.sharedPrefs.isLoggedIn();

            Logger.info("External cached session started for userId = %s", userId);
            startSession(userId, loggedIn);
        }
    }

    @Override
    public void storeCredentials(String userId, boolean analytics) {
        Logger.info("External manual session started with userId = %s", userId);
        startSession(userId, analytics);
    }

    /**
     * Order matters: endSession clears prefs and the auth session, so it must run before the new
     * token is written, or it would erase it.
     */
    private void startSession(String userId, boolean analytics) {
        // A different user ends the current session first
        if (this.userId != null && !this.userId.equals(userId)) {
            // For example, with user A active, storeCredentials for B ends A's session and then
            // stores B's token in the cleared prefs.
            endSession();
        }

        ((YourOwnAuthInternal) this.auth).setSessionToken(userId);
        setSessionPersistent(analytics);
        registerSession(userId);
        sharedPrefs.setToken(userId);

        listener.onSessionStarted(userId);
        this.userId = userId;
    }

    @Override
    public void endSession() {
        Logger.info("External session ended");
        if (userSession != null) {
            userSession.setUserId(null);
            unregisterSession();
        }

        sharedPrefs.clear();
        sharedPrefs.sync();

        // Runs after clear, so once no session is active the prefs hold loggedIn true and
        // analytics events are re-enabled.
        setSessionPersistent(true);
        ((YourOwnAuthInternal) this.auth).clearSession();

        listener.onSessionExpired();
    }

    private void registerSession(String userId) {
        // Removing the old UserSession first keeps a single entry in the general parameters.
        if (userSession != null) { unregisterSession(); }
        userSession = new UserSession(userId);
        AnalyticsManager.getInstance().getGeneralParametersRepository().addParameters(userSession);
    }

    private void unregisterSession() {
        AnalyticsManager.getInstance().getGeneralParametersRepository().removeParameters(userSession);
        userSession = null;
    }

    private void setSessionPersistent(boolean persistent) {
        sharedPrefs.setLoggedIn(persistent);
        AnalyticsManager.getInstance().setEventsEnabled(persistent);
    }

    static class CachedYourOwnDependencyFactory implements YourOwnDependencyFactory {

        private final CopilotConfigurationProvider copilotConfigurationProvider;
        private final TokenProviderHolder sessionState;

        public CachedYourOwnDependencyFactory(
                CopilotConfigurationProvider copilotConfigurationProvider,
                TokenProviderHolder sessionState
        ) {
            this.copilotConfigurationProvider = copilotConfigurationProvider;
            this.sessionState = sessionState;
        }

        @Override
        public YourOwnAuth getAuth() {
            return new YourOwnAuthImpl(copilotConfigurationProvider, sessionState);
        }
    }
}
