/*
 * Reads the server URL, application id, management type and GDPR flag from the application's
 * manifest meta-data once, in the constructor. The getters return these cached values. A loading
 * failure is logged and leaves the fields not yet read as null, and ConfigurationValidator then
 * reports the missing keys.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cyvotia.core.configuration.CopilotConfigurationProvider;
import com.cyvotia.core.configuration.ManageType;

public class ManifestConfigurationProvider
        implements CopilotConfigurationProvider {

    private String environmentUrl;
    private String applicationId;
    private Boolean gdprCompliant;
    private ManageType manageType;

    public ManifestConfigurationProvider(Context context) {
        loadMetaData(context);
    }

    private void loadMetaData(Context context) {
        try {
            // The GET_META_DATA flag is needed for metaData to be filled in.
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data entries; the
            // NullPointerException catch below handles that and leaves every field null.
            Bundle bundle = ai.metaData;
            environmentUrl = bundle.getString(
                    "com.cyvotia.ENVIRONMENT_URL");

            applicationId = bundle.getString(
                    "com.cyvotia.APPLICATION_ID");
            manageType = ManageType.fromString(
                    bundle.getString("com.cyvotia.MANAGE_TYPE"));

            // For YourOwn the flag is forced to false whatever the manifest says; for other types
            // it stays null unless the key is present.
            if(manageType == ManageType.YourOwn){
                gdprCompliant = false;
            }else if (bundle.get("com.cyvotia.IS_GDPR_COMPLIANT") != null){
                gdprCompliant = bundle.getBoolean(
                        "com.cyvotia.IS_GDPR_COMPLIANT");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("Failed to load meta-data, NameNotFound: " +
                    e.getMessage());
        } catch (NullPointerException e) {
            Logger.error("Failed to load meta-data, NullPointer: " +
                    e.getMessage());
        }
    }

    @Override
    public String getServerUrl() {
        return environmentUrl;
    }

    @Override
    public String getApplicationId() {
        return applicationId;
    }

    @Override
    public Boolean isGdprCompliant() {
        return gdprCompliant;
    }

    @Override
    public ManageType getManageType() {
        return manageType;
    }
}
