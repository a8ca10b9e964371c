package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The titled element list of a dynamic content template. Filled by Gson; missing fields stay null
 * or 0.
 */
public class DynamicTemplateResponse {
    @SerializedName("title")
    private String mTitle;
    @SerializedName("elements")
    private List<DynamicElementResponse> mElements;

    public String getTitle() {
        return mTitle;
    }

    public List<DynamicElementResponse> getElements() {
        return mElements;
    }
}
