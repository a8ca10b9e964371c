/*
 * Gson model of the auth server's token reply, whose four fields AuthToken.fromResponse copies.
 * The JSON keys match the camel-case names. A missing expiresIn reads as 0 because the field is a
 * primitive int.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @SerializedName(value = "tokenType")
    private String mTokenType;

    @SerializedName(value = "accessToken")
    private String mAccessToken;

    @SerializedName(value = "refreshToken")
    private String mRefreshToken;

    @SerializedName(value = "expiresIn")
    private int mExpiresIn;

    public String getAccessToken(){
        return mAccessToken;
    }

    public String getRefreshToken(){
        return mRefreshToken;
    }

    public int getExpiresIn(){
        return mExpiresIn;
    }

    public String getTokenType(){
        return mTokenType;
    }
}
