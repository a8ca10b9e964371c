package unnamed

/**
 * Both parameters are covariant. Each case fixes the other parameter to Any?.
 */
sealed class Result<out T, out S> {
    class Success<T : Any>(val data: T) : Result<T, Any?>()
    class Failure<S : Any>(val error: S) : Result<Any?, S>()
}
