package unnamed;

import com.cyvotia.analytics.GeneralParametersRepository;

import java.util.Collections;
import java.util.Map;

/**
 * The signed-in user as a source of general event parameters. Setting the id also hands it to
 * every analytics provider.
 */
public class UserSession implements GeneralParametersRepository {

    private static final String USER_ID_PARAMETER = "user_id";

    private String userId;

    public UserSession(String userId) {
        setUserId(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        AnalyticsManager.getInstance().setUserId(userId);
    }

    /**
     * Null while there is no user id, so no parameter is added.
     */
    @Override
    public Map<String, String> getParameters() {
        String currentUserId = userId;
        if (currentUserId == null) {
            return null;
        }
        return Collections.singletonMap(USER_ID_PARAMETER, currentUserId);
    }
}
