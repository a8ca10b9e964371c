/*
 * Adapts a Retrofit Callback to an ApiCallback. A successful response hands its body to onSuccess.
 * A non-success response or a transport failure becomes an ApiError that goes to onFailure. For a
 * non-success response the error body is parsed into S through ResponseParser, using the Retrofit
 * instance and the second type argument read by reflection from the concrete subclass. Both paths
 * go through the overridable deliverBody and deliverResult, which do nothing when no ApiCallback
 * was given.
 */
package unnamed;

import com.cyvotia.core.network.networkLayer.rest.ApiCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Subclasses must extend this with concrete type arguments. The cast in getErrorBodyType fails on a
 * raw subclass.
 */
public abstract class ApiCallbackAdapter<T, S> implements Callback<T> {

    private static final String TAG = ApiCallbackAdapter.class.getSimpleName();

    /**
     * May be null; the deliver methods then drop the result without calling anything.
     */
    private ApiCallback<T, S> apiCallback;
    /**
     * Passed to ResponseParser so a raw error body can be converted into S.
     */
    private Retrofit converter;

    public ApiCallbackAdapter(ApiCallback<T, S> apiCallback, Retrofit converter) {
        this.apiCallback = apiCallback;
        this.converter = converter;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        // When isSuccessful() is true the body goes to onSuccess. Otherwise the error body is
        // parsed.
        if (response.isSuccessful()) {
            deliverBody(response);
        } else {
            ApiError apiError;

            // Null only when the superclass read by reflection carries fewer than two type
            // arguments, which takes the "Request type error" branch.
            Type errorType = getErrorBodyType();
            if (errorType != null) {
                try {
                    S error = (S) ResponseParser.parseError(response, converter, errorType);
                    apiError = new ApiError<>(error, null);
                } catch (Exception e) {
                    Logger.error(TAG, "Failed parsing error", e);
                    // A parse failure still reaches onFailure, with no parsed body and a
                    // GeneralErrorException in its place.
                    apiError = new ApiError<>(null, new GeneralErrorException("Unable to parse response"));
                }
                deliverResult(apiError);
            } else {
                apiError = new ApiError<>(null, new GeneralErrorException("Request type error"));
                deliverResult(apiError);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable error) {
        ApiError apiError = new ApiError<>(null, error);

        StringBuilder message = new StringBuilder();
        message.append("API Error ");
        // Each part is appended only when present; for example a throwable with a null message
        // logs only the URL, and its class name is left out too.
        if (call.request() != null && call.request().url() != null) {
            message.append("(url = ").append(call.request().url()).append(")");
        }
        if (error.getMessage() != null) {
            message.append("(message = ").append(error.getMessage()).append(")")
                    .append("(throwable = )").append(error.getClass().getSimpleName());
        }
        Logger.debug(message.toString());

        deliverResult(apiError);
    }

    protected void deliverBody(Response<T> response) {
        if (apiCallback != null)
            apiCallback.onSuccess(response.body());
    }

    protected void deliverResult(ApiError<S> response) {
        if (apiCallback != null)
            apiCallback.onFailure(response);
    }

    // The error body type is the second type argument of the concrete subclass
    private Type getErrorBodyType() {
        Type type = null;
        ParameterizedType genericSuperclass = (ParameterizedType) getClass().getGenericSuperclass();
        if (genericSuperclass.getActualTypeArguments().length > 1) {
            type = genericSuperclass.getActualTypeArguments()[1];
        }
        return type;
    }
}
