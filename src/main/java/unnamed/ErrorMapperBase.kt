package unnamed

import com.cyvotia.core.network.networkLayer.rest.ErrorType
import java.io.IOException

/**
 * Base of the mappers that turn a failed request ([ApiError]) into the error enum of that request.
 *
 * Subclasses supply the enum constants through the hooks; [map] picks one of them:
 * - no error at all, or an unknown failure: the general error;
 * - an [AuthenticationException]: the relogin error with debug message, else the relogin error;
 * - a [GeneralErrorException]: the general error; any other [IOException]: the connectivity error;
 * - an error body: the subclass's error with debug message when it gives one, else 401/403 give
 *   the relogin error and everything else the general error.
 *
 * @param apiError the failed request, or null when nothing is known about it
 */
abstract class ErrorMapperBase<E : ErrorType>(protected val apiError: ApiError<ApiErrorBody>?) {

    protected abstract fun getGeneralErrorType(): ErrorType

    protected abstract fun getConnectivityErrorType(): ErrorType

    protected abstract fun getRequiresReloginErrorType(): ErrorType

    /**
     * Returns the error to report when the failure carries its own meaning (e.g. a relogin failure
     * with a debug message, or a request-specific error code), or null to let [map] decide.
     */
    protected abstract fun getReloginErrorWithDebugMessageType(): ErrorType?

    /**
     * True for an authentication failure that carries a message: an [AuthenticationException] with a
     * message, or an error body with HTTP 401/403 and a message.
     */
    protected fun hasDebugMessage(): Boolean {
        val throwable = apiError?.throwable
        if (throwable != null) {
            return throwable is AuthenticationException && !throwable.message.isNullOrEmpty()
        }
        val body = apiError?.errorBody ?: return false
        return isReloginCode(body.httpResponseCode) && !body.message.isNullOrEmpty()
    }

    /**
     * Describes the failure: "HTTP <code> <errorCode>: <message>" for an error body, otherwise the
     * throwable's message.
     */
    protected fun composeDebugMessage(): String {
        val throwable = apiError?.throwable
        if (throwable != null) {
            return throwable.message ?: throwable.javaClass.simpleName
        }
        val body = apiError?.errorBody ?: return ""
        return "HTTP ${body.httpResponseCode} ${body.errorCode}: ${body.message}"
    }

    /**
     * True when the error body has the given HTTP status and error code.
     */
    protected fun hasError(httpResponseCode: Int, errorCode: String): Boolean {
        val body = apiError?.errorBody ?: return false
        return body.httpResponseCode == httpResponseCode && errorCode == body.errorCode
    }

    @Suppress("UNCHECKED_CAST")
    fun map(): E = chooseErrorType() as E

    private fun chooseErrorType(): ErrorType {
        if (apiError == null) {
            return getGeneralErrorType()
        }
        val throwable = apiError.throwable
        if (throwable != null) {
            return when (throwable) {
                is AuthenticationException ->
                    getReloginErrorWithDebugMessageType() ?: getRequiresReloginErrorType()
                is GeneralErrorException -> getGeneralErrorType()
                is IOException -> getConnectivityErrorType()
                else -> getGeneralErrorType()
            }
        }
        val body = apiError.errorBody ?: return getGeneralErrorType()
        getReloginErrorWithDebugMessageType()?.let { return it }
        return if (isReloginCode(body.httpResponseCode)) getRequiresReloginErrorType() else getGeneralErrorType()
    }

    private fun isReloginCode(httpResponseCode: Int): Boolean =
        httpResponseCode == 401 || httpResponseCode == 403
}
