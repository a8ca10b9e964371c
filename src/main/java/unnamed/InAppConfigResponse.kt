package unnamed

import com.cyvotia.inapp.network.responses.AuthorizationTypeResponse

/**
 * When built without arguments, activated and pollingInterval are null, so the mapper's defaults apply.
 */
internal data class InAppConfigResponse(

    val activated: Boolean? = null,

    val pollingInterval: Long? = null,

    val touchpointPolicy: TouchPointPolicy? = null,

    val authorizationType: AuthorizationTypeResponse? = null

) {
    override fun toString(): String {
        return "GetInAppConfigResponse(activated=$activated, pollingInterval=$pollingInterval, touchpointPolicy=$touchpointPolicy, authorizationType=$authorizationType)"
    }
}
