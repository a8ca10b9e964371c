package unnamed;

/**
 * Body of a user server response; the server handler's service declares no endpoint yet, so it
 * carries no fields.
 */
public class UserResponse {
}
