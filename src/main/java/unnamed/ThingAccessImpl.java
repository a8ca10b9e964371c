/*
 * Implements ThingAccess by holding the ThingsAPI it is constructed with; no other members are
 * declared.
 */
package unnamed;

import com.cyvotia.core.facade.interfaces.ThingAccess;
import com.cyvotia.thing.interfaces.ThingsAPI;

public class ThingAccessImpl implements ThingAccess {

    private final ThingsAPI thingsApi;

    public ThingAccessImpl(ThingsAPI thingsAPI) {
        this.thingsApi = thingsAPI;
    }
}
