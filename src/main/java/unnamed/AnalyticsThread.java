/*
 * Gives callers a single background looper thread for their work, with tasks run one at a time in
 * the order they were posted.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

// runs posted tasks on a dedicated background thread
public class AnalyticsThread {

  private final HandlerThread handlerThread;
  private final Handler handler;

  public AnalyticsThread() {
    handlerThread = new HandlerThread("AnalyticsEventsManagerThread");
    // The thread must be started before getLooper, which waits for the looper to be ready and
    // returns null if the thread was never started.
    handlerThread.start();

    handler = new Handler(handlerThread.getLooper());
  }

  public void post(Runnable runnable) {
    handler.post(runnable);
  }
}
