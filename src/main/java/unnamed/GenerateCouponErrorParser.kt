package unnamed

import com.cyvotia.core.network.networkLayer.rest.ErrorType
import com.cyvotia.raf.model.enums.GenerateReferralCouponError

/**
 * Maps API errors of the referral coupon generation to [GenerateReferralCouponError] values. HTTP
 * 404 means that the referrer has no active program to generate a coupon for.
 *
 * @param error An instance of [ApiError]
 */
class GenerateCouponErrorParser(error: ApiError<ApiErrorBody>?) :
        ErrorMapperBase<GenerateReferralCouponError>(error) {

    override fun getGeneralErrorType(): ErrorType = GenerateReferralCouponError.GeneralError

    override fun getConnectivityErrorType(): ErrorType = GenerateReferralCouponError.ConnectivityError

    override fun getRequiresReloginErrorType(): ErrorType = GenerateReferralCouponError.RequiresRelogin

    /**
     * RequiresRelogin with the composed debug message when the failure carries one, the 404 error,
     * or null to let [map] decide.
     */
    override fun getReloginErrorWithDebugMessageType(): ErrorType? =
        when {
            hasDebugMessage() ->
                GenerateReferralCouponError.RequiresRelogin.setDebugMessage(composeDebugMessage())
            apiError?.errorBody?.httpResponseCode == 404 ->
                GenerateReferralCouponError.NoActiveRafProgramFound.setDebugMessage(composeDebugMessage())
            else -> null
        }
}
