// Stand-in for the Tuya SDK's DynamicResource: not served by any registry; the real one wraps a context so
// that strings delivered remotely replace the packaged ones. This one hands the context back unchanged.
package com.tuya.smart.dynamic.resource;

import android.content.Context;

public class DynamicResource {

    /**
     * @return the context to attach in place of {@code base}; here {@code base} itself
     */
    public static Context b(Context base) {
        return base;
    }
}
