/*
 * Sealed root of the authorization kinds carried by InAppConfiguration.
 */
package unnamed

internal sealed class AuthorizationType
