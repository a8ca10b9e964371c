package unnamed

import com.cyvotia.inapp.network.responses.AuthorizationTypeResponse

/**
 * When built without arguments, activated is true and pollingInterval is 0, not null.
 */
data class InAppConfigResponse(

    val activated: Boolean? = true,

    val pollingInterval: Long? = 0L,

    val touchpointPolicy: TouchPointPolicy? = null,

    val authorizationType: AuthorizationTypeResponse? = null

) {
    override fun toString(): String {
        return "GetInAppConfigResponse(activated=$activated, pollingInterval=$pollingInterval, touchpointPolicy=$touchpointPolicy, authorizationType=$authorizationType)"
    }
}
