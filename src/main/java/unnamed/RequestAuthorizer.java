/*
 * Copies a request and sets its Authorization header from a header value generator.
 */
package unnamed;

import com.cyvotia.authentication.interfaces.AuthHeaderValueGenerator;

import okhttp3.Request;

public class RequestAuthorizer {

    public static Request.Builder newAuthorizedRequestBuilder(
            AuthHeaderValueGenerator headerValueGenerator, Request request){

            // A null generator is replaced by one that returns an empty string, so the request
            // continues with an empty Authorization header instead of failing.
            if(headerValueGenerator == null){
                headerValueGenerator = new AuthHeaderValueGenerator() {
                    @Override
                    public String generateHeaderValue() {
                        Logger.warn("Cannot generate authenticated header - value will be ignored");
                        return "";
                    }
                };
            }

            // header replaces any existing Authorization value; the method and body are copied
            // unchanged.
            return request.newBuilder()
                    .header("Authorization", headerValueGenerator.generateHeaderValue())
                    .method(request.method(), request.body());

    }
}
