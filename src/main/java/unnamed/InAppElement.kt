/*
 * Holds the enabled flag, action and optional label shared by ButtonElement and RedirectElement.
 */
package unnamed

abstract class InAppElement(val isEnabled: Boolean, val action: InAppAction, val label: String?)
