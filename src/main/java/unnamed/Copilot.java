/*
 * A process-wide entry point: setup must be called once from the Application before getInstance is
 * used. Setup reads and validates the manifest configuration first. It then builds the report,
 * refer-a-friend, in-app, document storage and manage components, all pointing at one server URL.
 * They share one TokenProviderHolder, so their requests use whatever token provider is later
 * placed in it. Session start and expiry events are forwarded to the in-app manager.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.cyvotia.analytics.EventLogProvider;
import com.cyvotia.authentication.interfaces.SessionLifeTimeListener;
import com.cyvotia.core.configuration.CopilotConfigurationProvider;
import com.cyvotia.core.facade.interfaces.DocumentStorageAccess;
import com.cyvotia.core.facade.interfaces.ReferAFriendAccess;
import com.cyvotia.core.facade.interfaces.ReportAccess;
import com.cyvotia.inapp.InappManager;
import com.cyvotia.inapp.InappManagerPrivateApi;

import java.util.List;

public class Copilot {

    public final ReportAccess reportAccess;
    public final ReferAFriendAccess referAFriendAccess;
    public final InappManager inappManager;
    public final DocumentStorageAccess documentStorageAccess;
    public final ManageController manageController;
    /**
     * Assigned once by setup; later setup calls are ignored, so arguments passed to a second call
     * have no effect.
     */
    private static Copilot instance;

    private Copilot(Application application, List<EventLogProvider> reportProviders) {

        Context context = application.getApplicationContext();
        LocalStorage storage = new LocalStorage(context);
        CopilotConfigurationProvider configurationProvider =
                new ManifestConfigurationProvider(context);
        // Runs before any component is built, so an invalid manifest makes setup throw
        // ConfigurationException and leaves instance unset.
        new ConfigurationValidator(configurationProvider).validate();

        // Empty at this point; the clients below receive the holder itself, so a provider set into
        // it later still reaches them.
        TokenProviderHolder tokenProviderHolder = new TokenProviderHolder();
        NoopInitializer.initialize(context);
        reportAccess = new ReportAccessImpl(configurationProvider.isGdprCompliant(),
                reportProviders);

        referAFriendAccess = new ReferAFriendAccessImpl(new RafApiClient(
                configurationProvider.getServerUrl(),
                tokenProviderHolder
                ));
        inappManager = new InappManagerImpl(application, reportAccess,
                configurationProvider.getServerUrl(), tokenProviderHolder);
        documentStorageAccess = new DocumentStorageAccessImpl(new DocumentStorageApiClient(
                configurationProvider.getServerUrl(),
                tokenProviderHolder
        ));
        // Built after inappManager because the session listener passed in reads that field
        // whenever a session event fires.
        manageController = new ManageController(context,
                configurationProvider,
                storage,
                tokenProviderHolder,
                reportAccess, createSessionLifeTimeListener());


    }

    private SessionLifeTimeListener createSessionLifeTimeListener(){
        return new SessionLifeTimeListener() {
            @Override
            public void onSessionStarted(String userId) {
                ((InappManagerPrivateApi)inappManager).startSession(userId);
            }

            @Override
            public void onSessionExpired() {
                ((InappManagerPrivateApi)inappManager).endSession();
            }
        };
    }

    /**
     * Builds the instance only on the first call; later calls return without doing anything.
     */
    public static void setup(Application application, List<EventLogProvider> reportProviders) {
        if (instance == null) {
            instance = new Copilot(application, reportProviders);
        }
    }

    public static Copilot getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    "You must 'Copilot.setup()' Copilot before using it.");
        }
        return instance;
    }
}
