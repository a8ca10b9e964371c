/*
 * Lazily creates one shared holder of three thread pools: three threads for callbacks, one thread
 * for serial network work and three threads for parallel network work. getInstance uses
 * double-checked locking on a volatile field, so concurrent first calls still create a single
 * instance. The pools are built together with that instance.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ExecutorProvider {

    private static volatile ExecutorProvider instance = null;
    /**
     * Every thread in a pool gets the same name, so threads within one pool cannot be told apart
     * by name.
     */
    private final ExecutorService callbackExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "CopilotCallbackExecutionThread");
        }
    });
    /**
     * With one thread, tasks submitted here run one after another in submission order.
     */
    private final ExecutorService singleThreadNetworkExecutor = Executors.newFixedThreadPool(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "CopilotSingleThreadNetworkExecutionThread");
        }
    });
    private final ExecutorService parallelNetworkExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "CopilotParallelNetworkExecutionThread");
        }
    });

    private ExecutorProvider() {
    }

    public static ExecutorProvider getInstance() {
        if (instance == null) {
            synchronized (ExecutorProvider.class) {
                if (instance == null) {
                    instance = new ExecutorProvider();
                }
            }
        }
        return instance;
    }

    public ExecutorService getCallbackExecutor() {
        return callbackExecutor;
    }

    public ExecutorService getSingleThreadNetworkExecutor() {
        return singleThreadNetworkExecutor;
    }

    public ExecutorService getParallelNetworkExecutor() {
        return parallelNetworkExecutor;
    }
}
