/*
 * Policy for "_type" TimeBased, giving the minimum seconds between interactions, default 0.
 */
package unnamed

data class TimeBasedTouchPointPolicyResponse(val minSecondsBetweenInteractions: Int? = 0) : TouchPointPolicy()
