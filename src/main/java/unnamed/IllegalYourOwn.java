/*
 * Stands in for YourOwn in CopilotConnect manage mode. storeCredentials and endSession only log an
 * illegal-operation error, and its factory supplies an IllegalYourOwnAuth that does the same.
 */
package unnamed;

import com.cyvotia.core.facade.impl.manage.YourOwn;
import com.cyvotia.core.facade.impl.manage.auth.YourOwnAuth;

public final class IllegalYourOwn extends YourOwn {

    IllegalYourOwn() {
        super(new IllegalYourOwnDependencyFactory());
    }

    @Override
    public void storeCredentials(String userId, boolean loggedIn) {
        IllegalYourOwnOperation.reportIllegalOperation();
    }

    @Override
    public void endSession() {
        IllegalYourOwnOperation.reportIllegalOperation();
    }

    static class IllegalYourOwnDependencyFactory implements YourOwn.YourOwnDependencyFactory {

        /**
         * Only IllegalYourOwn, through its constructor, creates this factory.
         */
        private IllegalYourOwnDependencyFactory() {
        }

        @Override
        public YourOwnAuth getAuth() {
            return new IllegalYourOwnAuth();
        }
    }
}
