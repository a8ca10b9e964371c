package unnamed

/**
 * A [ResponseHolder] that turns its response into the client type.
 */
abstract class RafMapper<R, T>(response: R) : ResponseHolder<R, T>(response) {
    abstract fun map(): T
}
