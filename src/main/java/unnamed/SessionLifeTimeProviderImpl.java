/*
 * Keeps a list of session listeners with no duplicates and notifies each one, in order of
 * registration, when a session starts.
 */
package unnamed;

import com.cyvotia.authentication.interfaces.SessionLifeTimeListener;
import com.cyvotia.authentication.interfaces.SessionLifeTimeProvider;

import java.util.ArrayList;
import java.util.List;

class SessionLifeTimeProviderImpl implements
        SessionLifeTimeProvider {

        private List<SessionLifeTimeListener> listeners = new ArrayList<>();

        @Override
        public void addListener(SessionLifeTimeListener listener) {
                // Duplicates are found with equals, so adding the same listener twice keeps one
                // entry.
                if(!listeners.contains(listener)){
                        listeners.add(listener);
                }
        }

        @Override
        public void startSession() {

                for(SessionLifeTimeListener listener: listeners){
                        // The user id passed to listeners is always null here.
                        listener.onSessionStarted(null);
                }
        }
}
