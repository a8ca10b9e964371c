package unnamed;

import com.cyvotia.authentication.interfaces.AuthHeaderValueGenerator;

public class AuthToken implements AuthHeaderValueGenerator {

    private String tokenType;
    private String accessToken;
    private String refreshToken;
    private int expiresIn;

    public AuthToken(String accessToken, String refreshToken, int expiresIn, String tokenType){
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expiresIn = expiresIn;
        this.tokenType = tokenType;
    }

    public String getAccessToken(){
        return accessToken;
    }

    public String getTokenType(){return tokenType;}

    @Override
    public String toString() {
        return "Token type: " + tokenType +
                ", Access Token: " + accessToken +
                ", Refresh Token: " + refreshToken +
                ", Expires in: " + expiresIn;
    }

    /**
     * Returns null for a null response, so callers must check the result; otherwise each field is
     * copied one to one.
     */
    public static AuthToken fromResponse(TokenResponse response){
        if(response == null){
            Logger.info("createFromResponse: response is null");
            return null;
        }
        return new AuthToken(response.getAccessToken(), response.getRefreshToken(), response.getExpiresIn(), response.getTokenType());
    }

    @Override
    public String generateHeaderValue() {
        // For token type Bearer and access token abc the value is "Bearer abc"; a null part prints
        // as the word null.
        return String.format("%s %s", getTokenType(), getAccessToken());
    }
}
