package unnamed

import com.cyvotia.core.network.networkLayer.rest.ErrorType
import com.cyvotia.raf.model.enums.FetchRafDataError

/**
 * Maps API errors of the RAF data fetch to [FetchRafDataError] values.
 *
 * @param apiError An instance of [ApiError]
 */
class FetchRafDataErrorParser(apiError: ApiError<ApiErrorBody>?) : ErrorMapperBase<FetchRafDataError>(apiError) {

    override fun getGeneralErrorType(): ErrorType = FetchRafDataError.GeneralError

    override fun getConnectivityErrorType(): ErrorType = FetchRafDataError.ConnectivityError

    override fun getRequiresReloginErrorType(): ErrorType = FetchRafDataError.RequiresRelogin

    /**
     * Returns null without a debug message. Otherwise RequiresRelogin carries the composed debug
     * message.
     */
    override fun getReloginErrorWithDebugMessageType(): ErrorType? =
        if (hasDebugMessage()) {
            FetchRafDataError.RequiresRelogin.setDebugMessage(composeDebugMessage())
        } else {
            null
        }
}
