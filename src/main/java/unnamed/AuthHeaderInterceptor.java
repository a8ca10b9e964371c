/*
 * Adds an authorization header to each outgoing OkHttp request when a header generator is present.
 * If there is no generator, the request is sent as it is.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthHeaderInterceptor implements Interceptor {

  private BasicAuthHeaderGenerator headerValueGenerator;

  public AuthHeaderInterceptor(BasicAuthHeaderGenerator headerValueGenerator) {
    this.headerValueGenerator = headerValueGenerator;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {

    Request original = chain.request();

    // With no generator the chain goes on with the unchanged request instead of failing.
    if (headerValueGenerator == null) {
      return chain.proceed(original);
    }

    // OkHttp requests are immutable, so the authorized copy comes from a new builder seeded with
    // the original request.
    Request.Builder builder = RequestAuthorizer.newAuthorizedRequestBuilder(headerValueGenerator, original);

    Request request = builder.build();
    return chain.proceed(request);
  }
}
