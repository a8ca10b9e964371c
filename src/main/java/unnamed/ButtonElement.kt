/*
 * A button element: its look comes from a ButtonStyle, the rest from InAppElement.
 */
package unnamed

class ButtonElement(val displayButton: ButtonStyle, enabled: Boolean, action: InAppAction, label: String?) :
  InAppElement(enabled, action, label)
