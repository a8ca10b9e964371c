package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One element of a dynamic content template. Filled by Gson; missing fields stay null or 0.
 */
public class DynamicElementResponse {
    @SerializedName("id")
    private String mId;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("subtitle")
    private String mSubtitle;
    @SerializedName("imageUrl")
    private String mImageUrl;
    @SerializedName("linkUrl")
    private String mLinkUrl;

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }
}
