package unnamed

/**
 * Both parameters are covariant. Each case fixes the other parameter to Nothing.
 */
sealed class Result<out T, out S> {
    class Success<T : Any>(val data: T) : Result<T, Nothing>()
    class Failure<S : Any>(val error: S) : Result<Nothing, S>()
}
