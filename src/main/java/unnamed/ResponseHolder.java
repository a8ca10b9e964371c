/*
 * Base type holding one response value, fixed at construction and publicly readable.
 */
package unnamed;

public abstract class ResponseHolder<ResponseType, ClientType> {

    public final ResponseType response;

    public ResponseHolder(ResponseType response) {
        this.response = response;
    }
}
