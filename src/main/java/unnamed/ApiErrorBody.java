package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON error body of the SDK's backend. The HTTP status is not part of the JSON: ResponseParser
 * stamps it from the response.
 */
public class ApiErrorBody {

    @SerializedName("errorCode")
    private String mErrorCode;

    @SerializedName("message")
    private String mMessage;

    private transient int mHttpResponseCode;

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getHttpResponseCode() {
        return mHttpResponseCode;
    }

    public void setHttpResponseCode(int httpResponseCode) {
        mHttpResponseCode = httpResponseCode;
    }
}
