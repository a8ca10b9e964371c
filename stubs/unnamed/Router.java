// Stand-in for Tuya's URL router (opens the app's pages by name, e.g. "blueScan"): not served by any registry;
// written from TzumiWorkWifiChooseFragment's calls. This app has no page registered under those names, so open()
// only logs the request.
package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens a page of the app by its name.
 */
public final class Router {

    private Router() {
    }

    public static Request createRequest(Context context, String target, Bundle extras) {
        return new Request(target, extras);
    }

    public static void open(Request request) {
        Logger.info("Router: no page registered for \"%s\" (extras %s)", request.getTarget(), request.getExtras().keySet());
    }

    /**
     * A page name with the extras for that page.
     */
    public static final class Request {
        private final String mTarget;
        private final Bundle mExtras;

        Request(String target, Bundle extras) {
            mTarget = target;
            mExtras = extras;
        }

        public String getTarget() {
            return mTarget;
        }

        public Bundle getExtras() {
            return mExtras;
        }
    }
}
