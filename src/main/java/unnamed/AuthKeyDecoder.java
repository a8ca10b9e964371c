package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes an auth key (Base64 of the JSON payload) into its text.
 */
public class AuthKeyDecoder {

    private AuthKeyDecoder() {
    }

    /**
     * @throws IllegalArgumentException when the key is not valid Base64
     */
    public static String decode(String authKey) {
        return new String(Base64.decode(authKey, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
