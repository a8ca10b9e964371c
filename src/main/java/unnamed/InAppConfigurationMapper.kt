/*
 * Builds an InAppConfiguration from the config response and fills a default for each absent field.
 */
package unnamed

import com.cyvotia.inapp.network.responses.AuthorizationTypeResponse
import java.util.concurrent.TimeUnit

internal class InAppConfigurationMapper(response: InAppConfigResponse) :
        RafMapper<InAppConfigResponse, InAppConfiguration>(response) {
    override fun map(): InAppConfiguration {
        val touchPolicy = TouchPolicyMapper(response.touchpointPolicy).map()
        // A missing flag means the feature is off.
        val activated: Boolean = response.activated ?: false
        // The response interval is in seconds; the default is already in milliseconds
        val pollingIntervalMillis = response.pollingInterval?.let { TimeUnit.SECONDS.toMillis(it) } ?: defaultPollingIntervalMillis
        // Only Basic yields BasicAuthorizationType, created without a header generator. Bearer,
        // any other value and null all map to NoAuthorizationType.
        val authorizationType =  response.authorizationType?.let {
            when(it) {
                AuthorizationTypeResponse.Basic -> BasicAuthorizationType()
                AuthorizationTypeResponse.Bearer -> NoAuthorizationType
                else -> NoAuthorizationType
            }
        } ?: NoAuthorizationType

        return InAppConfiguration(activated, pollingIntervalMillis, touchPolicy, authorizationType)
    }

    private companion object {
        /**
         * Five minutes, which is 300000 ms, used when the response gives no interval.
         */
        val defaultPollingIntervalMillis = TimeUnit.MINUTES.toMillis(5)
    }
}
