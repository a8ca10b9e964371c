package unnamed;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's backend for the plumbing tests: a MockWebServer on 127.0.0.1 at the port of the app's
 * server setting (com.cyvotia.ENVIRONMENT_URL), answering with the responses a test enqueues.
 */
final class PlumbingServer {

    private PlumbingServer() {
    }

    /** The SDK's base URL, as the app's setting gives it. */
    static String baseUrl() {
        return new ManifestConfigurationProvider(RuntimeEnvironment.getApplication()).getServerUrl();
    }

    static MockWebServer start() throws IOException {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), HttpUrl.get(baseUrl()).port());
        return server;
    }
}
