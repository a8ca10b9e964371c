/*
 * Checks the manifest configuration against the chosen management type and throws
 * ConfigurationException at the first problem, with a message naming the key. YourOwn needs only a
 * server URL that parses. The other supported type also needs the GDPR flag and a non-empty
 * application id. A missing type or any other value is rejected.
 */
package unnamed;

import android.text.TextUtils;

import com.cyvotia.core.configuration.CopilotConfigurationProvider;
import com.cyvotia.core.configuration.ManageType;

import java.net.MalformedURLException;
import java.net.URL;

public class ConfigurationValidator {

    private final CopilotConfigurationProvider configurationProvider;

    public ConfigurationValidator(CopilotConfigurationProvider configurationProvider){
        this.configurationProvider = configurationProvider;

    }

    public void validate() {
        // The GDPR flag is not checked for YourOwn because ManifestConfigurationProvider fixes it
        // to false for that type.
        if(configurationProvider.getManageType() == ManageType.YourOwn){
            if(!isValidUrl(configurationProvider.getServerUrl())){
                throw new ConfigurationException("Please make sure that you have valid com.cyvotia.ENVIRONMENT_URL key in your AndroidManifest.xml");
            }
            return;
        }else if(configurationProvider.getManageType() == ManageType.CopilotConnect){
            // Null means the key was absent; an explicit false is accepted.
            if(configurationProvider.isGdprCompliant() == null){
                throw new ConfigurationException("Please make sure that you have com.cyvotia.IS_GDPR_COMPLIANT key in your AndroidManifest.xml. Applicable values: `true` or `false`");
            }

            if(!isValidUrl(configurationProvider.getServerUrl())){
                throw new ConfigurationException("Please make sure that you have valid com.cyvotia.ENVIRONMENT_URL key in your AndroidManifest.xml");
            }

            if(TextUtils.isEmpty(configurationProvider.getApplicationId())){
                throw new ConfigurationException("Please make sure that you have com.cyvotia.APPLICATION_ID key in your AndroidManifest.xml");
            }
            return;
        }
        // Reached for a null type or for any value other than the two checked above.
        throw new ConfigurationException("Please make sure that you have com.cyvotia.MANAGE_TYPE key in your AndroidManifest.xml. Applicable values: `YourOwn` or `CopilotConnect`");



    }

    private boolean isValidUrl(String url){
        if(TextUtils.isEmpty(url)){
            return false;
        }
        try {
            new URL(url);
            return true;
        } catch (final MalformedURLException e) {
            return false;
        }
    }
}
