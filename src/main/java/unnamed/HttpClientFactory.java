/*
 * Builds OkHttp clients with 35-second connect, write and read timeouts, whose asynchronous calls
 * run on executors from ExecutorProvider. createCallbackClient uses the single-thread network
 * executor, so its asynchronous calls run one at a time. createParallelClient uses the
 * three-thread pool. Every client also gets the class-wide application and network interceptor
 * lists, after the caller's own.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class HttpClientFactory {

    /**
     * Added as network interceptors after the caller's network interceptors in every client.
     */
    private static List<Interceptor> interceptors = new ArrayList<>();
    /**
     * Holds a VersionHeaderInterceptor added once at class load; added as application interceptors
     * after the caller's.
     */
    private static List<Interceptor> applicationInterceptors = new ArrayList<>();
    static {
        applicationInterceptors.add(new VersionHeaderInterceptor("4.7.8"));
    }

    public static OkHttpClient createCallbackClient(List<Interceptor> networkInterceptors, List<Interceptor> interceptors, Authenticator authenticator) {
        return buildClient(networkInterceptors, interceptors, authenticator, 35, ExecutorProvider.getInstance().getSingleThreadNetworkExecutor());
    }

    public static OkHttpClient createParallelClient(List<Interceptor> networkInterceptors, List<Interceptor> interceptors, Authenticator authenticator) {
        return buildClient(networkInterceptors, interceptors, authenticator, 35, ExecutorProvider.getInstance().getParallelNetworkExecutor());
    }

    private static OkHttpClient buildClient(List<Interceptor> networkInterceptors,
                                            List<Interceptor> interceptors, Authenticator authenticator, int
                                                    timeout, ExecutorService executorService) {
        // Each client gets its own Dispatcher, but all clients from the same factory method share
        // one executor, and in the callback case that means one thread.
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .dispatcher(new Dispatcher(executorService))
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS);

        if (authenticator != null) {
            okBuilder.authenticator(authenticator);
        }
        // OkHttp runs application interceptors in the order they were added, so the caller's run
        // before the class-wide ones.
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                okBuilder.addInterceptor(interceptor);
            }
        }
        if (applicationInterceptors != null) {
            for (Interceptor interceptor : applicationInterceptors) {
                okBuilder.addInterceptor(interceptor);
            }
        }

        if (networkInterceptors != null) {
            for (Interceptor interceptor : networkInterceptors) {
                okBuilder.addNetworkInterceptor(interceptor);
            }
        }

        if (HttpClientFactory.interceptors != null) {
            for (Interceptor interceptor : HttpClientFactory.interceptors) {
                okBuilder.addNetworkInterceptor(interceptor);
            }
        }

        return okBuilder.build();
    }
}
