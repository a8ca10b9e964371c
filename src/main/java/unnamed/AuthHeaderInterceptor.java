package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthHeaderInterceptor implements Interceptor {

  private BasicAuthHeaderGenerator tokenSource;

  public AuthHeaderInterceptor(BasicAuthHeaderGenerator tokenSource) {
    this.tokenSource = tokenSource;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {

    Request original = chain.request();
    // Read once into a local so the null check and use see the same reference.
    BasicAuthHeaderGenerator tokenProvider = tokenSource;

    if (tokenProvider == null) {
      // Without a generator the request is sent unchanged.
      return chain.proceed(original);
    }

    // Otherwise every request is rebuilt through RequestAuthorizer before it is sent.
    Request.Builder builder = RequestAuthorizer.newAuthorizedRequestBuilder(tokenProvider, original);

    Request request = builder.build();
    return chain.proceed(request);
  }
}
