/*
 * Responds to OkHttp authentication challenges by retrying the request once with a refreshed
 * token. It gives up by returning null, which tells OkHttp not to retry, in three cases: a retry
 * already failed, no token provider is available, or the current token is not valid.
 */
package unnamed;

import com.cyvotia.authentication.interfaces.TokenProvider;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Authentication for Http request
 */
public class TokenAuthenticator implements Authenticator {
  private final TokenProviderHolder tokenProviderHolder;

  public TokenAuthenticator(TokenProviderHolder tokenProviderHolder) {
    this.tokenProviderHolder = tokenProviderHolder;
  }

  @Override public Request authenticate(Route route, Response response) throws IOException {
    Logger.info("authenticate needed");
    // Example: the first challenge has no prior response and counts 1, so one retry is allowed. If
    // that retry is also challenged, the count is 2 and the call stops.
    if (countPriorResponses(response) >= 2) {
      Logger.warn("Stopping executing failing calls");
      return null;
    }

    if (tokenProviderHolder == null) {
      Logger.warn("TokenProvider was not found");
      return null;
    }

    TokenProvider tokenProvider = tokenProviderHolder.getTokenProvider();
    // Only a token the provider reports as valid is refreshed; otherwise the failure goes back to
    // the caller.
    if (tokenProvider == null || !tokenProvider.isTokenValid()) {
      Logger.warn("Token was not found");
      return null;
    }

    // Rebuilds the request that got the challenge, with the refreshed token, so its method, URL
    // and body are kept.
    return RequestAuthorizer.newAuthorizedRequestBuilder(
        tokenProvider.refreshToken(), response.request()).build();
  }


  /**
   * Counts this response plus every earlier one in its priorResponse chain, so the result is
   * always at least 1.
   */
  private static int countPriorResponses(Response response) {
    int result = 1;
    while ((response = response.priorResponse()) != null) {
      result++;
    }
    return result;
  }

}
