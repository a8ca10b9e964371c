package unnamed

import com.cyvotia.core.network.networkLayer.rest.ErrorType
import com.cyvotia.raf.model.enums.GetJobStatusError

/**
 * Maps API errors of the job status request to [GetJobStatusError] values.
 *
 * @param apiError An instance of [ApiError]
 */
class JobStatusErrorParser(apiError: ApiError<ApiErrorBody>?) : ErrorMapperBase<GetJobStatusError>(apiError) {

    override fun getGeneralErrorType(): ErrorType = GetJobStatusError.GeneralError

    override fun getConnectivityErrorType(): ErrorType = GetJobStatusError.ConnectivityError

    override fun getRequiresReloginErrorType(): ErrorType = GetJobStatusError.RequiresRelogin

    /**
     * Returns null without a debug message. Otherwise RequiresRelogin carries the composed debug
     * message.
     */
    override fun getReloginErrorWithDebugMessageType(): ErrorType? =
        if (hasDebugMessage()) {
            GetJobStatusError.RequiresRelogin.setDebugMessage(composeDebugMessage())
        } else {
            null
        }
}
