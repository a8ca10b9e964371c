package unnamed;

import java.io.IOException;

/**
 * The server refused the credentials (e.g. an expired or revoked refresh token): the user has to
 * log in again. Extends IOException so it can be thrown where OkHttp code declares IOException.
 */
public class AuthenticationException extends IOException {

  public AuthenticationException(String detailMessage) {
    super(detailMessage);
  }
}
