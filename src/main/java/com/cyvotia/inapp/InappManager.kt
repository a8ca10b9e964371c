/*
 * Empty interface; it declares no members.
 */
package com.cyvotia.inapp

internal interface InappManager {
}
