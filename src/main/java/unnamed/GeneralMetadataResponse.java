package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The referrer. The email holds the terms and conditions URL that the screen opens. Filled by
 * Gson; missing fields stay null or 0.
 */
public class GeneralMetadataResponse {
    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("dynamicContent")
    private DynamicContentResponse mDynamicContent;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getEmail() {
        return mEmail;
    }

    public DynamicContentResponse getDynamicContent() {
        return mDynamicContent;
    }
}
