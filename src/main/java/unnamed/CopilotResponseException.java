/*
 * A GeneralErrorException subtype that declares no fields, constructors or methods.
 */
package unnamed;

public class CopilotResponseException extends GeneralErrorException {
}
