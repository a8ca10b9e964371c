/*
 * OkHttp interceptor that adds the SDK version header to every outgoing request before passing it
 * on.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class VersionHeaderInterceptor implements Interceptor {

    private final String sdkVersion;

    public VersionHeaderInterceptor(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        Request request = chain.request();
        // add appends rather than replaces, so a request that already has this header ends up with
        // two values.
        Headers headers = request.headers().newBuilder()
                .add("x-copilot-sdk-version", sdkVersion)
                .build();
        request =   request.newBuilder()
                .headers(headers)
                .build();
       return chain.proceed(request);
    }
}
