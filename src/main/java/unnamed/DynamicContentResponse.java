package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Server-driven content; only template id "1" is understood. Filled by Gson; missing fields stay
 * null or 0.
 */
public class DynamicContentResponse {
    @SerializedName("templateId")
    private String mTemplateId;
    @SerializedName("template")
    private DynamicTemplateResponse mTemplate;

    public String getTemplateId() {
        return mTemplateId;
    }

    public DynamicTemplateResponse getTemplate() {
        return mTemplate;
    }
}
