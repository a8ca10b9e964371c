package unnamed

/**
 * A controller that [LifecycleBinding] starts and stops with a lifecycle and destroys at its end.
 */
interface Startable {
  fun start()

  fun stop()

  fun destroy()
}
