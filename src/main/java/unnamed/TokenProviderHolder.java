package unnamed;

import com.cyvotia.authentication.interfaces.TokenProvider;

public class TokenProviderHolder {

    /*
    Set after creation and read by the interceptor on each request.
     */
    private TokenProvider tokenProvider;

    public TokenProvider getTokenProvider(){
        return tokenProvider;
    }

    /**
     * Replaces any earlier provider. With null, requests carry an empty Authorization value.
     */
    public void setTokenProvider(TokenProvider tokenProvider){
        this.tokenProvider = tokenProvider;
    }
}
