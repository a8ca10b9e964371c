package unnamed;

/**
 * Body of a thing server response; the server handler's service declares no endpoint yet, so it
 * carries no fields.
 */
public class ThingResponse {
}
