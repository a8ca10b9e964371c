/*
 * An OkHttp interceptor that sets an Authorization header from the current token before each
 * request proceeds. It looks up the token provider in the shared holder on every call. It uses the
 * cached token when that token has an access token, and otherwise tries a refresh if a refresh
 * token is stored. If the refresh fails or gives no access token, the original request is sent
 * without a header.
 */
package unnamed;

import com.cyvotia.authentication.interfaces.TokenProvider;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    /*
    The token provider is put into the holder after this interceptor is created,
    so it is looked up on every request.
     */
    private final TokenProviderHolder tokenProviderHolder;

    public AuthInterceptor(TokenProviderHolder tokenProviderHolder){
        this.tokenProviderHolder = tokenProviderHolder;
    }

    @Override

    public Response intercept(final Chain chain) throws IOException {

        AuthToken authToken = null;

        Logger.debug("intercept: adding OAuth authorization header");

        Request request = chain.request();

        // With no provider, authToken stays null and the request still goes through
        // RequestAuthorizer, which then sets an empty Authorization header.
        if(tokenProviderHolder == null || tokenProviderHolder.getTokenProvider() == null){
            Logger.warn("intercept: There's no token provider configured. Cannot refresh token.");
        }else{
            TokenProvider tokenProvider = tokenProviderHolder.getTokenProvider();
            authToken = tokenProvider.getToken();
            if (authToken != null && authToken.getAccessToken() != null) {
                //Success!
            }else{
                Logger.warn("intercept: token is null. Will try to refresh token");
                // isTokenValid only checks that an encrypted refresh token is stored; when there
                // is none, the request falls through with the token it already has.
                if(tokenProvider.isTokenValid()){
                    try {
                        authToken = tokenProvider.refreshToken();
                    } catch (GeneralErrorException e) {
                        Logger.warn("intercept: Unable to refresh token with error " + e.getMessage());
                    } finally {
                        // This block also runs when refreshToken throws an exception not caught
                        // above; the token is then still unusable, and this return drops that
                        // exception and sends the unmodified request.
                        if (authToken == null || authToken.getAccessToken() == null){
                            Logger.error("intercept: token is null after refresh");
                            //proceed without authentication.
                            return chain.proceed(request);
                        }
                    }
                }else{
                    Logger.warn("intercept: There's no token stored. Cannot refresh token.");
                }
            }
        }

        final Request.Builder requestBuilder = RequestAuthorizer
                .newAuthorizedRequestBuilder(authToken, request);

        return chain.proceed(requestBuilder.build());
    }
}
