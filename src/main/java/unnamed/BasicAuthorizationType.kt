/*
 * The Basic authorization kind, which may hold a header generator.
 */
package unnamed

internal data class BasicAuthorizationType(var basicAuthModel: BasicAuthHeaderGenerator? = null) : AuthorizationType() {

}
