package unnamed;

import com.cyvotia.core.facade.impl.manage.auth.YourOwnAuth;
import com.cyvotia.core.facade.impl.manage.auth.YourOwnAuthInternal;

/**
 * Auth used in CopilotConnect mode. Each call only logs the illegal-operation error.
 */
public class IllegalYourOwnAuth implements YourOwnAuth, YourOwnAuthInternal {

    @Override
    public void setSessionToken(String sessionToken) {
        IllegalYourOwnOperation.reportIllegalOperation();
    }

    @Override
    public void clearSession() {
        IllegalYourOwnOperation.reportIllegalOperation();
    }
}
