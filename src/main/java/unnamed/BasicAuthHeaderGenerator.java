/*
 * Builds an HTTP Basic Authorization header value from a username and password, encoding the UTF-8
 * bytes as Base64 with no line breaks.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.cyvotia.authentication.interfaces.AuthHeaderValueGenerator;

import java.nio.charset.StandardCharsets;

public class BasicAuthHeaderGenerator implements AuthHeaderValueGenerator {

    private final String username;
    private final String password;

    public BasicAuthHeaderGenerator(String username, String password) {
        this.username = username;
        // A null password is stored as empty, so the encoded credentials never contain the text
        // null for it.
        if(password != null){
            this.password = password;
        }else{
            this.password = "";
        }
    }

    @Override
    public String generateHeaderValue() {

        // The header is skipped only when both parts are empty; with username alice and an empty
        // password, the string encoded is "alice:".
        if(TextUtils.isEmpty(username) && TextUtils.isEmpty(password)){
            return "";
        }

        String authString = "Basic";
        String credentials = username + ":" + password;
        credentials = Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return String.format("%s %s", authString, credentials);
    }
}
