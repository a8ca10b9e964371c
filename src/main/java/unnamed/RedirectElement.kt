/*
 * An element keyed by redirectId; HtmlMessage checks these ids against link targets in its HTML.
 */
package unnamed

class RedirectElement(val redirectId: String, enabled: Boolean, action: InAppAction, label: String?) :
  InAppElement(enabled, action, label)
