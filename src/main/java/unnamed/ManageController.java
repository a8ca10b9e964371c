/*
 * Picks the session management mode from the configuration and builds the matching pair.
 * CopilotConnect mode gets a FullCopilotConnect with an IllegalYourOwn. Any other mode gets a
 * no-op DefaultCopilotConnect with a CachedYourOwn. Both fields are final and public, so callers
 * reach the mode's objects directly.
 */
package unnamed;

import android.content.Context;

import com.cyvotia.authentication.interfaces.SessionLifeTimeListener;
import com.cyvotia.core.configuration.CopilotConfigurationProvider;
import com.cyvotia.core.configuration.ManageType;
import com.cyvotia.core.facade.impl.manage.CopilotConnect;
import com.cyvotia.core.facade.impl.manage.YourOwn;
import com.cyvotia.core.facade.interfaces.ReportAccess;
import com.cyvotia.core.storage.CopilotSharedPrefs;

public class ManageController {

    public final CopilotConnect connect;
    public final YourOwn yourOwn;

    public ManageController(Context context,
                            CopilotConfigurationProvider copilotConfigurationProvider,
                            CopilotSharedPrefs sharedPrefs,
                            TokenProviderHolder tokenProviderHolder,
                            ReportAccess reportAccess,
                            SessionLifeTimeListener sessionLifeTimeListener) {
        // Fired before either object is built, so listeners start from an expired state;
        // CachedYourOwn may then fire onSessionStarted while restoring a stored session.
        sessionLifeTimeListener.onSessionExpired();

        ManageType connectionType = copilotConfigurationProvider.getManageType();

        // Only one of the two management modes is functional; the other reports illegal use
        if (connectionType.equals(ManageType.CopilotConnect)) {
            connect = new FullCopilotConnect(context,
                    copilotConfigurationProvider,
                    tokenProviderHolder,
                    reportAccess,
                    sessionLifeTimeListener);
            yourOwn = new IllegalYourOwn();
        } else {
            // Any manage type other than CopilotConnect takes this branch.
            connect = new DefaultCopilotConnect(tokenProviderHolder);
            yourOwn = new CachedYourOwn(sharedPrefs,
                    copilotConfigurationProvider,
                    tokenProviderHolder,
                    sessionLifeTimeListener);
        }
    }
}
