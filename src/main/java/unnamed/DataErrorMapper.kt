/*
 * Each ErrorMapperBase hook override returns a GetInAppDataError case through a protected helper.
 * The general, connectivity and relogin hooks return fixed cases.
 */
package unnamed

import com.cyvotia.core.network.networkLayer.rest.ErrorType
import com.cyvotia.inapp.network.errors.GetInAppDataError

/**
 * Maps API errors to [GetInAppDataError] values.
 *
 * @param apiError An instance of [ApiError]
 */
internal class DataErrorMapper(apiError: ApiError<ApiErrorBody>?) : ErrorMapperBase<GetInAppDataError>(apiError) {

    override fun getGeneralErrorType(): ErrorType = getGeneralError()

    override fun getConnectivityErrorType(): ErrorType = getConnectivityError()

    override fun getRequiresReloginErrorType(): ErrorType = getRequiresReloginError()

    override fun getReloginErrorWithDebugMessageType(): ErrorType? = getReloginErrorWithDebugMessage()
    protected fun getGeneralError() = GetInAppDataError.GeneralError

    protected fun getConnectivityError() = GetInAppDataError.ConnectivityError

    protected fun getRequiresReloginError() = GetInAppDataError.RequiresRelogin

    /**
     * Only the debug-message hook can return null. It gives RequiresRelogin with
     * composeDebugMessage() attached when hasDebugMessage() is true, and null otherwise.
     */
    protected fun getReloginErrorWithDebugMessage(): GetInAppDataError? =
        if (hasDebugMessage()) {
            GetInAppDataError.RequiresRelogin.setDebugMessage(composeDebugMessage())
        } else {
            null
        }
}
