package unnamed;

/**
 * A failed request: either the parsed error body of an HTTP error, or the throwable of a failure
 * without a usable response. Exactly one of the two is set.
 */
public class ApiError<S> {

    private final S errorBody;
    private final Throwable throwable;

    public ApiError(S errorBody, Throwable throwable) {
        this.errorBody = errorBody;
        this.throwable = throwable;
    }

    public S getErrorBody() {
        return errorBody;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
