/*
 * Handles Retrofit results like ApiCallbackAdapter but reports to an ApiWithHeadersCallback,
 * passing the response headers with both the success body and any ApiError. A non-success response
 * has its error body parsed into S using the type argument found by reflection. A transport
 * failure has no response, so its headers argument is null. Results go straight to the callback,
 * with no overridable deliver steps in between.
 */
package unnamed;

import com.cyvotia.core.network.networkLayer.rest.ApiWithHeadersCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Same contract as ApiCallbackAdapter, but the response headers go along with success and
 * error.
 */
public abstract class ApiWithHeadersCallbackAdapter<T, S> implements Callback<T> {

    private static final String TAG = ApiWithHeadersCallbackAdapter.class.getSimpleName();

    private ApiWithHeadersCallback<T, S> apiCallback;
    private Retrofit converter;

    public ApiWithHeadersCallbackAdapter(ApiWithHeadersCallback<T, S> apiCallback, Retrofit converter) {
        this.apiCallback = apiCallback;
        this.converter = converter;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        if (response.isSuccessful()) {
            // Retrofit's isSuccessful covers codes 200 to 299, so a 404, for example, takes the
            // error branch below.
            apiCallback.onSuccess(response.body(), response.headers());
        } else {
            ApiError apiError;

            Type errorType = getErrorBodyType();
            if (errorType != null) {
                try {
                    S error = (S) ResponseParser.parseError(response, converter, errorType);
                    apiError = new ApiError<>(error, null);
                } catch (Exception e) {
                    Logger.error(TAG, "Failed parsing error", e);
                    apiError = new ApiError<>(null, new GeneralErrorException("Unable to parse response"));
                }
                // Headers from the failed response are sent even when the error body could not be
                // parsed.
                apiCallback.onFailure(apiError, response.headers());
            } else {
                apiError = new ApiError<>(null, new GeneralErrorException("Request type error"));
                apiCallback.onFailure(apiError, response.headers());
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable error) {
        ApiError apiError = new ApiError<>(null, error);
        Logger.debug("API Error (" + call.request().url() + ") with message : " + error.getMessage() + " Exception : "
                + error.getClass().getSimpleName());
        // No response exists after a transport failure, so null stands in for the headers.
        apiCallback.onFailure(apiError, null);
    }

    // The error body type is the second type argument of the concrete subclass
    private Type getErrorBodyType() {
        Type type = null;
        // Index 1 is S only when getClass() directly extends this class with concrete type
        // arguments.
        ParameterizedType genericSuperclass = (ParameterizedType) getClass().getGenericSuperclass();
        if (genericSuperclass.getActualTypeArguments().length > 1) {
            type = genericSuperclass.getActualTypeArguments()[1];
        }
        return type;
    }
}
