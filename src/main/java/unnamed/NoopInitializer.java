/*
 * An initialization hook that only logs a message and ignores the context it is given.
 */
package unnamed;

import android.content.Context;

public class NoopInitializer {

    public static void initialize(Context context){
        Logger.info("Will do noting");
    }
}
