/*
 * An IOException subtype declaring no fields, constructors or methods of its own.
 */
package unnamed;

import java.io.IOException;

public class ServiceIOException extends IOException {
}
