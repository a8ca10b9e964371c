/*
 * Tests how InAppServerHandler.markDisplayed maps the outcome of the displayed call to
 * InAppMessageDisplayedError values. A 401 becomes RequiresRelogin, with a debug message from the
 * failed refresh or from the JSON error body. A 500 becomes GeneralError, a 404 with
 * "util.entityNotFound" becomes MessageIdNotFound, and an unreachable server becomes
 * ConnectivityError. displayedError runs the suspend call with runBlocking and unwraps the
 * Result.Failure.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvotia.authentication.interfaces.TokenProvider;
import com.cyvotia.inapp.network.errors.InAppMessageDisplayedError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class InAppErrorMappingTest {

    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = PlumbingServer.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void displayedCallFailuresMapToTheirErrors() throws Exception {
        TokenProviderHolder holder = new TokenProviderHolder();
        // Never holds a token, and every refresh throws, so the handler can never attach a bearer
        // token.
        holder.setTokenProvider(new TokenProvider() {
            @Override public AuthToken getToken() { return null; }

            @Override
            public AuthToken refreshToken() throws AuthenticationException {
                throw new AuthenticationException("refresh token revoked");
            }

            @Override public boolean isTokenValid() { return true; }
        });
        InAppServerHandler handler = new InAppServerHandler(PlumbingServer.baseUrl(), holder);
        // The failed refresh sends the call without a token; the refresh on its 401 fails again.
        server.enqueue(new MockResponse().setResponseCode(401));
        InAppMessageDisplayedError error = displayedError(handler);
        assertEquals(InAppMessageDisplayedError.RequiresRelogin, error);
        // The debug message carries the text of the refresh exception.
        assertEquals("refresh token revoked", error.getDebugMessage());
        // No token could be obtained, so the request went out with no Authorization header.
        assertNull(server.takeRequest().getHeader("Authorization"));

        // Switching to Basic authorization makes later requests carry a header built from
        // "session-1" rather than a token from the holder.
        handler.setAuthorization(new BasicAuthorizationType(new BasicAuthHeaderGenerator("session-1", null)));
        server.enqueue(jsonError(401, "auth.expired", "session expired"));
        error = displayedError(handler);
        assertEquals(InAppMessageDisplayedError.RequiresRelogin, error);
        // With a JSON error body the debug message reads "HTTP", the status, the errorCode, a
        // colon, then the message.
        assertEquals("HTTP 401 auth.expired: session expired", error.getDebugMessage());
        RecordedRequest request = server.takeRequest();
        // The message id is part of the request path.
        assertEquals("/v4/inapp/messages/m-1/displayed", request.getPath());
        assertEquals("Basic c2Vzc2lvbi0xOg==", request.getHeader("Authorization"));
        assertEquals("4.7.8", request.getHeader("x-copilot-sdk-version"));

        server.enqueue(jsonError(500, "server.failure", "boom"));
        assertEquals(InAppMessageDisplayedError.GeneralError, displayedError(handler));
        server.enqueue(jsonError(404, "util.entityNotFound", "no such message"));
        assertEquals(InAppMessageDisplayedError.MessageIdNotFound, displayedError(handler));

        // With the server stopped the call cannot connect, so it maps to ConnectivityError instead
        // of an HTTP error.
        server.shutdown();
        assertEquals(InAppMessageDisplayedError.ConnectivityError, displayedError(handler));
    }

    @SuppressWarnings("unchecked")
    private static InAppMessageDisplayedError displayedError(InAppServerHandler handler) throws InterruptedException {
        // runBlocking drives the suspend function from Java by passing its continuation to
        // markDisplayed and waits for the result.
        Result<?, ?> result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> handler.markDisplayed("m-1", continuation));
        // Assumes the call failed and returns the error carried by the Failure.
        return ((Result.Failure<InAppMessageDisplayedError>) result).getError();
    }

    private static MockResponse jsonError(int code, String errorCode, String message) {
        // The body is built by concatenation, so errorCode and message must not contain quotes for
        // the JSON to stay valid.
        return new MockResponse().setResponseCode(code)
                .setBody("{\"errorCode\":\"" + errorCode + "\",\"message\":\"" + message + "\"}");
    }
}
