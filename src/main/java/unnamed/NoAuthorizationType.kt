/*
 * Singleton kind used whenever Basic authorization is not chosen.
 */
package unnamed

internal object NoAuthorizationType : AuthorizationType()
