package unnamed

import com.cyvotia.core.network.networkLayer.rest.ErrorType
import com.cyvotia.raf.model.enums.ClaimCreditError

/**
 * Maps API errors of the credit claim to [ClaimCreditError] values. HTTP 409 means that a claim is
 * already in progress, HTTP 404 that one of the reward ids was not found.
 *
 * @param error An instance of [ApiError]
 */
class ClaimCreditErrorParser(error: ApiError<ApiErrorBody>?) :
        ErrorMapperBase<ClaimCreditError>(error) {

    override fun getGeneralErrorType(): ErrorType = ClaimCreditError.GeneralError

    override fun getConnectivityErrorType(): ErrorType = ClaimCreditError.ConnectivityError

    override fun getRequiresReloginErrorType(): ErrorType = ClaimCreditError.RequiresRelogin

    /**
     * RequiresRelogin with the composed debug message when the failure carries one, the 409 or 404
     * error, or null to let [map] decide.
     */
    override fun getReloginErrorWithDebugMessageType(): ErrorType? =
        when {
            hasDebugMessage() -> ClaimCreditError.RequiresRelogin.setDebugMessage(composeDebugMessage())
            apiError?.errorBody?.httpResponseCode == 409 ->
                ClaimCreditError.ClaimAlreadyInProgress.setDebugMessage(composeDebugMessage())
            apiError?.errorBody?.httpResponseCode == 404 ->
                ClaimCreditError.RewardIdNotFound.setDebugMessage(composeDebugMessage())
            else -> null
        }
}
