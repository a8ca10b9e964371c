/*
 * Holds a button's text and its background and text colors as hex strings.
 */
package unnamed

class ButtonStyle(val text: String, val backgroundColorHex: String, val textColorHex: String)
