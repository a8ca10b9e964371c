/*
 * Base type carrying an optional string-to-string parameter map for messages such as HtmlMessage.
 */
package unnamed

abstract class MessageParams(val params: Map<String, String>?)
