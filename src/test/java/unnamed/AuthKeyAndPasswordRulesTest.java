/*
 * Covers two things. First, YourOwnAuthImpl turns the key returned by the app's token-provider
 * callback into the token that the TokenProvider held by TokenProviderHolder issues: the key is
 * Base64-encoded JSON with access_token and token_type. Malformed keys are refused with
 * GeneralErrorException and leave the previous token in place. Second, PasswordRuleHelper builds
 * one PasswordRule per value set in a PasswordPolicy, in a fixed order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import com.cyvotia.authentication.interfaces.TokenProvider;
import com.cyvotia.authentication.model.validation.PasswordRule;
import com.cyvotia.authentication.model.validation.PasswordRuleHelper;
import com.cyvotia.authentication.model.validation.PasswordRules;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthKeyAndPasswordRulesTest {

    @Test
    public void theAppsAuthKeyBecomesTheTokenAndBadKeysAreRefused() throws Exception {
        TokenProviderHolder holder = new TokenProviderHolder();
        YourOwnAuthImpl auth = new YourOwnAuthImpl(
                new ManifestConfigurationProvider(RuntimeEnvironment.getApplication()), holder);
        // The session token "user-7" is the id handed to the app's callback, as askedFor shows
        // after the refresh.
        auth.setSessionToken("user-7");
        final List<String> askedFor = new ArrayList<>();
        // A one-element array lets the lambda return a key that the test changes between
        // refreshes.
        final String[] issued = new String[1];
        auth.setTokenProvider(userId -> {
            askedFor.add(userId);
            return issued[0];
        });
        TokenProvider tokens = holder.getTokenProvider();
        assertTrue(tokens.isTokenValid());

        issued[0] = encode("{\"access_token\":\"abc\",\"token_type\":\"Bearer\"}");
        // Refreshing calls the callback once and decodes the key; the header value is token_type,
        // a space, then access_token, here "Bearer abc".
        AuthToken token = tokens.refreshToken();
        assertEquals("Bearer abc", token.generateHeaderValue());
        assertSame(token, tokens.getToken());
        assertEquals(Arrays.asList("user-7"), askedFor);

        // Empty, not Base64, not JSON, and without token_type.
        for (String refused : new String[] {"", "not*base64", encode("{\"access_token\":"),
                encode("{\"access_token\":\"abc\"}")}) {
            // Each refused key must throw and leave the earlier token as the held one.
            issued[0] = refused;
            try {
                tokens.refreshToken();
                fail("accepted " + refused);
            } catch (GeneralErrorException expected) {
                assertSame(token, tokens.getToken());
            }
        }

        // Clearing the session makes the held token invalid.
        auth.clearSession();
        assertFalse(tokens.isTokenValid());
    }

    @Test
    public void onePasswordRulePerPolicyValue() {
        // Three policy values are set, so exactly three rules are expected.
        PasswordPolicy policy = new Gson().fromJson(
                "{\"MinimumLength\":8,\"Complexity_MinimumDigits\":1,\"RejectWhiteSpace\":true}",
                PasswordPolicy.class);
        List<Class<?>> types = new ArrayList<>();
        for (PasswordRule rule : PasswordRuleHelper.extractRules(policy)) {
            types.add(rule.getClass());
        }
        // The rules come out in this order: minimum length, minimum digits, then reject white
        // space.
        assertEquals(Arrays.<Class<?>>asList(PasswordRules.MinimumLength.class,
                PasswordRules.Complexity_MinimumDigits.class, PasswordRules.RejectWhiteSpace.class), types);
        // A policy with no values set yields no rules at all.
        assertTrue(PasswordRuleHelper.extractRules(new PasswordPolicy()).isEmpty());
    }

    private static String encode(String text) {
        // NO_WRAP keeps the encoded key on one line with no trailing newline.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
