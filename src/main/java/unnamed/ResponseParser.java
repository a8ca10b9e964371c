package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Turns the error body of an unsuccessful response into the error type the caller asks for, with
 * the converter the Retrofit instance uses for bodies.
 */
public class ResponseParser {

    private ResponseParser() {
    }

    /**
     * Parses the error body of the response. An ApiErrorBody gets the HTTP status of the response;
     * when the response has no error body (e.g. a bare 401) an ApiErrorBody carrying only the
     * status is returned.
     *
     * @throws IOException when the error body cannot be read or converted
     */
    public static Object parseError(Response<?> response, Retrofit retrofit, Type errorType) throws IOException {
        ResponseBody errorBody = response.errorBody();
        Object error = null;
        if (errorBody != null && !errorBody.source().exhausted()) {
            Converter<ResponseBody, Object> converter = retrofit.responseBodyConverter(errorType, new Annotation[0]);
            error = converter.convert(errorBody);
        }
        if (error == null && errorType == ApiErrorBody.class) {
            error = new ApiErrorBody();
        }
        if (error instanceof ApiErrorBody) {
            ((ApiErrorBody) error).setHttpResponseCode(response.code());
        }
        return error;
    }
}
