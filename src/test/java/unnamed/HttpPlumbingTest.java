/*
 * Tests RafApiClient's HTTP plumbing against a MockWebServer started by PlumbingServer. Every
 * request carries an SDK version header and a bearer token taken from the TokenProvider in
 * TokenProviderHolder. A 401 triggers one token refresh and one retry, and failures map to
 * FetchRafDataError values. fetchError turns the asynchronous listener callback into a blocking
 * result the test can assert on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.cyvotia.authentication.interfaces.TokenProvider;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.raf.model.enums.FetchRafDataError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpPlumbingTest {

    /**
     * A fresh server per test, shut down in stopServer.
     */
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
    public void requestsCarryVersionAndTokenAndA401IsRetriedOnceWithARefreshedToken() throws Exception {
        CountingTokens tokens = new CountingTokens();
        TokenProviderHolder holder = new TokenProviderHolder();
        holder.setTokenProvider(tokens);
        // The client targets PlumbingServer.baseUrl(), which must point at the server started in
        // startServer.
        RafApiClient client = new RafApiClient(PlumbingServer.baseUrl(), holder);

        // Two 401 responses are queued: one for the first attempt, one for its single retry.
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setResponseCode(401));
        // A 401 that persists after the retry maps to RequiresRelogin.
        assertEquals(FetchRafDataError.RequiresRelogin, fetchError(client));
        RecordedRequest first = server.takeRequest();
        assertEquals("4.7.8", first.getHeader("x-copilot-sdk-version"));
        // No token yet: the interceptor refreshed one before sending.
        assertEquals("Bearer t1", first.getHeader("Authorization"));
        RecordedRequest retry = server.takeRequest();
        assertEquals("Bearer t2", retry.getHeader("Authorization"));
        assertEquals("4.7.8", retry.getHeader("x-copilot-sdk-version"));
        // The second 401 is not retried.
        assertEquals(2, server.getRequestCount());

        // A 500 with a JSON error body maps to GeneralError.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"errorCode\":\"x\",\"message\":\"y\"}"));
        assertEquals(FetchRafDataError.GeneralError, fetchError(client));
        // A token is held now: it is sent as is, without another refresh.
        assertEquals("Bearer t2", server.takeRequest().getHeader("Authorization"));
        // Two refreshes in total: one before the first send because no token was held, one on the
        // first 401. The 500 caused none.
        assertEquals(2, tokens.refreshes);
    }

    private static FetchRafDataError fetchError(RafApiClient client) throws InterruptedException {
        // Holds whichever callback result arrives, possibly from another thread.
        final BlockingQueue<Object> outcome = new LinkedBlockingQueue<>();
        client.fetchRafData(new RequestListener<RafData, FetchRafDataError>() {
            @Override public void onSuccess(RafData result) { outcome.add(result); }

            @Override public void onError(FetchRafDataError error) { outcome.add(error); }
        });
        // Returns null if neither callback fires within 10 seconds.
        return (FetchRafDataError) outcome.poll(10, TimeUnit.SECONDS);
    }

    /** The app's token source: each refresh hands out the next token, which is then held. */
    private static final class CountingTokens implements TokenProvider {
        /**
         * Volatile because the client may refresh on its own thread while the test thread reads
         * the count.
         */
        volatile int refreshes;
        private volatile AuthToken token;

        @Override public AuthToken getToken() { return token; }

        @Override
        public AuthToken refreshToken() {
            refreshes++;
            // Each refresh issues the next token, "t1" then "t2", and keeps it as the held token.
            token = new AuthToken("t" + refreshes, null, 0, "Bearer");
            return token;
        }

        /**
         * Always valid, so only a missing token or a 401 causes a refresh.
         */
        @Override public boolean isTokenValid() { return true; }
    }
}
