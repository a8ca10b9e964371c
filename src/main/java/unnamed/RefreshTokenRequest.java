/*
 * Gson request body that carries the refresh token under the JSON key refreshToken.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenRequest {

    @SerializedName(value = "refreshToken")
    private String mRefreshToken;

    public RefreshTokenRequest(String mRefreshToken) {
        this.mRefreshToken = mRefreshToken;
    }
}
