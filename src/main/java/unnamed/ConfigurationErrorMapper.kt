/*
 * Each ErrorMapperBase hook override returns a matching GetInAppConfigurationError case through a
 * protected helper. The general, connectivity and relogin hooks always give fixed cases. The
 * relogin-with-debug-message hook is conditional.
 */
package unnamed

import com.cyvotia.core.network.networkLayer.rest.ErrorType
import com.cyvotia.inapp.network.errors.GetInAppConfigurationError

/**
 * Maps API errors to [GetInAppConfigurationError] values.
 *
 * @param apiError An instance of [ApiError]
 */
internal class ConfigurationErrorMapper(apiError: ApiError<ApiErrorBody>?) : ErrorMapperBase<GetInAppConfigurationError>(apiError) {

    override fun getGeneralErrorType(): ErrorType = getGeneralError()

    override fun getConnectivityErrorType(): ErrorType = getConnectivityError()

    override fun getRequiresReloginErrorType(): ErrorType = getRequiresReloginError()

    override fun getReloginErrorWithDebugMessageType(): ErrorType? = getReloginErrorWithDebugMessage()
    protected fun getGeneralError() = GetInAppConfigurationError.GeneralError

    protected fun getConnectivityError() = GetInAppConfigurationError.ConnectivityError

    protected fun getRequiresReloginError() = GetInAppConfigurationError.RequiresRelogin

    /**
     * Gives RequiresRelogin carrying composeDebugMessage() only when hasDebugMessage() is true,
     * and null otherwise, so callers must handle a missing value.
     */
    protected fun getReloginErrorWithDebugMessage(): GetInAppConfigurationError? =
        if (hasDebugMessage()) {
            GetInAppConfigurationError.RequiresRelogin.setDebugMessage(composeDebugMessage())
        } else {
            null
        }
}
