/*
 * Each ErrorMapperBase hook override returns an InAppMessageDisplayedError case. The debug-message
 * hook checks two conditions in order and returns null when neither holds.
 */
package unnamed

import com.cyvotia.core.network.networkLayer.rest.ErrorType
import com.cyvotia.inapp.network.errors.InAppMessageDisplayedError

/**
 * Maps API errors to [InAppMessageDisplayedError] values.
 *
 * @param apiError An instance of [ApiError]
 */
internal class MessageDisplayedErrorMapper(apiError: ApiError<ApiErrorBody>?) : ErrorMapperBase<InAppMessageDisplayedError>(apiError) {

    override fun getGeneralErrorType(): ErrorType = getGeneralError()

    override fun getConnectivityErrorType(): ErrorType = getConnectivityError()

    override fun getRequiresReloginErrorType(): ErrorType = getRequiresReloginError()

    override fun getReloginErrorWithDebugMessageType(): ErrorType? = getDisplayedErrorWithDebugMessage()
    protected fun getGeneralError() = InAppMessageDisplayedError.GeneralError

    protected fun getConnectivityError() = InAppMessageDisplayedError.ConnectivityError

    protected fun getRequiresReloginError() = InAppMessageDisplayedError.RequiresRelogin

    protected fun getDisplayedErrorWithDebugMessage(): InAppMessageDisplayedError? {
        // This check runs first, so a 404 that also has a debug message is reported as
        // RequiresRelogin rather than MessageIdNotFound.
        if (hasDebugMessage()) {
            return InAppMessageDisplayedError.RequiresRelogin.setDebugMessage(composeDebugMessage())
        }
        // Both the HTTP code 404 and the error code util.entityNotFound must match to report an
        // unknown message id.
        if (hasError(httpResponseCode = 404, errorCode = "util.entityNotFound")) {
            return InAppMessageDisplayedError.MessageIdNotFound
                    .setDebugMessage("Message with this id was not found")
        }
        return null
    }
}
