/*
 * I/O exception type whose default message is "General error".
 */
package unnamed;

import java.io.IOException;

public class GeneralErrorException extends IOException {

  /**
   * Being an IOException, it can pass through methods that declare only IOException.
   */
  public GeneralErrorException() {
    super("General error");
  }

  public GeneralErrorException(String detailMessage) {
    super(detailMessage);
  }
}
