/*
 * Wraps the in-app REST endpoints in suspend functions that return Result values. The constructor
 * builds a Retrofit instance whose OkHttp client adds token auth through AuthInterceptor and
 * TokenAuthenticator. setAuthorization can later swap that client for basic auth or back to
 * tokens. Each public call suspends and enqueues its Retrofit request through an
 * ApiCallbackAdapter. It then resumes from an ApiCallback that maps the response body, or the
 * ApiError, to a domain value or error.
 */
package unnamed

import com.cyvotia.core.network.networkLayer.rest.ApiCallback
import com.cyvotia.inapp.Service
import com.cyvotia.inapp.network.errors.GetInAppConfigurationError
import com.cyvotia.inapp.network.errors.GetInAppDataError
import com.cyvotia.inapp.network.errors.InAppMessageDisplayedError
import com.cyvotia.inapp.InAppMessage
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** In-App SDK implementation of the Server API */
internal class InAppServerHandler(
  baseUrl: String,
  tokenProviderContainer: TokenProviderHolder,
) {
  private val tokenProviders = tokenProviderContainer
  private var retrofit: Retrofit
  private var service: Service

  init {
    val client = HttpClientFactory.createCallbackClient(
      listOf(
        AuthInterceptor(tokenProviders),
      ),
      null,
      TokenAuthenticator(tokenProviders),
    )
    // Callbacks run on the shared callback executor from ExecutorProvider, and bodies are parsed
    // with the Gson instance built by GsonProvider.
    retrofit = Retrofit.Builder()
      .baseUrl(baseUrl)
      .client(client)
      .callbackExecutor(ExecutorProvider.getInstance().callbackExecutor)
      .addConverterFactory(
        GsonConverterFactory.create(GsonProvider().createGson())
      )
      .build()
    service = retrofit.create(Service::class.java)
  }

  fun setAuthorization(authorizationType: AuthorizationType) {
    // Basic auth sends a fixed header and has no authenticator, so no token refresh is attempted.
    // NoAuthorizationType rebuilds the same token setup the constructor uses.
    val client: OkHttpClient = when (authorizationType) {
      is BasicAuthorizationType -> HttpClientFactory.createCallbackClient(
        listOf(AuthHeaderInterceptor(authorizationType.basicAuthModel)),
        null,
        null,
      )
      is NoAuthorizationType -> HttpClientFactory.createCallbackClient(
        listOf(AuthInterceptor(tokenProviders)),
        null,
        TokenAuthenticator(tokenProviders),
      )
    }
    // newBuilder keeps the base URL, callback executor and converter and changes only the HTTP
    // client. service has to be created again because the old one is bound to the previous
    // Retrofit instance.
    retrofit = retrofit.newBuilder().client(client).build()
    service = retrofit.create(Service::class.java)
  }

  suspend fun fetchConfiguration(
    platform: String?,
    appVersion: String?,
    sdkVersion: String?
  ): Result<InAppConfiguration, GetInAppConfigurationError> = suspendCoroutine { continuation ->
    val callback = configCallback(continuation)
    // The caller stays suspended until one of the callback methods resumes the continuation; the
    // request itself runs asynchronously through enqueue.
    enqueueConfiguration(
      platform = platform,
      appVersion = appVersion,
      sdkVersion = sdkVersion,
      callback = callback,
    )
  }

  suspend fun fetchInAppData(): Result<List<InAppMessage>, GetInAppDataError> = suspendCoroutine { continuation ->
    val callback = iamCallback(continuation)
    enqueueInAppData(callback)
  }

  suspend fun markDisplayed(
    messageId: String?
  ): Result<Unit, InAppMessageDisplayedError> = suspendCoroutine { continuation ->
    val callback = displayedCallback(continuation)
    // messageId is passed to the service as given, null included.
    enqueueDisplayed(messageId, callback)
  }

  private fun enqueueConfiguration(
    platform: String?,
    appVersion: String?,
    sdkVersion: String?,
    callback: ApiCallback<InAppConfigResponse, ApiErrorBody>,
  ) {
    service.getConfig(
      osType = platform,
      appVersion = appVersion,
      sdkVersion = sdkVersion,
    ).enqueue(object : ApiCallbackAdapter<InAppConfigResponse, ApiErrorBody>(callback, retrofit) {})
  }

  private fun enqueueInAppData(callback: ApiCallback<InAppMessagesResponse, ApiErrorBody>) {
    service.getMessages().enqueue(
      object : ApiCallbackAdapter<InAppMessagesResponse, ApiErrorBody>(callback, retrofit) {}
    )
  }

  private fun enqueueDisplayed(
    messageId: String?,
    callback: ApiCallback<Unit, ApiErrorBody>
  ) {
    service.markDisplayed(messageId).enqueue(
      object: ApiCallbackAdapter<Unit, ApiErrorBody>(callback, retrofit) {}
    )
  }

  /** Callback initialization **/

  private fun configCallback(continuation: Continuation<Result<InAppConfiguration, GetInAppConfigurationError>>) = object : ApiCallback<InAppConfigResponse, ApiErrorBody> {
    // Each continuation must be resumed exactly once. A second resume throws
    // IllegalStateException. A null response is mapped as one with every field missing.
    override fun onSuccess(response: InAppConfigResponse?) {
      val mapped = InAppConfigurationMapper(response ?: InAppConfigResponse(null, null)).map()
      continuation.resume(
        Result.Success(mapped)
      )
    }

    // The error may be null; ConfigurationErrorMapper receives it as is and chooses the
    // GetInAppConfigurationError.
    override fun onFailure(error: ApiError<ApiErrorBody>?) {
      val mappedError = ConfigurationErrorMapper(error).map()
      continuation.resume(
        Result.Failure(mappedError)
      )
    }
  }

  private fun iamCallback(continuation: Continuation<Result<List<InAppMessage>, GetInAppDataError>>) = object : ApiCallback<InAppMessagesResponse, ApiErrorBody> {
    override fun onSuccess(response: InAppMessagesResponse?) {
      // A null body is replaced by a response built with a null argument, so the mapper never
      // receives null.
      val mapped = InAppMessageMapper(response ?: InAppMessagesResponse(null)).map()
      continuation.resume(
        Result.Success(mapped)
      )
    }

    override fun onFailure(error: ApiError<ApiErrorBody>?) {
      // Each callback method resumes exactly once, so the suspended fetchInAppData returns either
      // the mapped list or the mapped error.
      val mappedError = DataErrorMapper(error).map()
      continuation.resume(
        Result.Failure(mappedError)
      )
    }
  }

  private fun displayedCallback(continuation: Continuation<Result<Unit, InAppMessageDisplayedError>>) = object : ApiCallback<Unit, ApiErrorBody> {
    // The body is ignored: any success, even with a null body, resolves to Unit.
    override fun onSuccess(response: Unit?) {
      continuation.resume(
        Result.Success(Unit)
      )
    }

    override fun onFailure(error: ApiError<ApiErrorBody>?) {
      // The ApiError, possibly null, is turned into an InAppMessageDisplayedError, and that value
      // becomes the Failure.
      val mappedError = MessageDisplayedErrorMapper(error).map()
      continuation.resume(
        Result.Failure(mappedError)
      )
    }
  }
}
