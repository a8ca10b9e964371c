/*
 * Implements both auth interfaces with methods that only log an illegal-operation error, so
 * setting or clearing a session, or supplying a token provider, changes no state.
 */
package unnamed;

import com.cyvotia.core.facade.impl.manage.auth.YourOwnAuth;
import com.cyvotia.core.facade.impl.manage.auth.YourOwnAuthInternal;
import com.cyvotia.core.facade.impl.manage.auth.CopilotTokenProvider;

public class IllegalYourOwnAuth implements YourOwnAuth, YourOwnAuthInternal {

    @Override
    public void setSessionToken(String sessionToken) {
        IllegalYourOwnOperation.reportIllegalOperation();
    }

    @Override
    public void clearSession() {
        IllegalYourOwnOperation.reportIllegalOperation();
    }

    /**
     * A provider handed in here is dropped and never reaches the TokenProviderHolder.
     */
    @Override
    public void setTokenProvider(CopilotTokenProvider copilotTokenProvider) {
        IllegalYourOwnOperation.reportIllegalOperation();
    }
}
