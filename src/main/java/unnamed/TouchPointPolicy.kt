/*
 * Base of touch-point policies; the factory reads "_type" and maps TimeBased to the time-based
 * response, its only registered subtype.
 */
package unnamed

import com.google.gson.typeadapters.RuntimeTypeAdapterFactory
sealed class TouchPointPolicy(val _type: String? = null) {

    companion object {
        val typeFactory: RuntimeTypeAdapterFactory<TouchPointPolicy> = RuntimeTypeAdapterFactory
            .of(TouchPointPolicy::class.java, "_type")
            .registerSubtype(TimeBasedTouchPointPolicyResponse::class.java, "TimeBased")
    }
}
