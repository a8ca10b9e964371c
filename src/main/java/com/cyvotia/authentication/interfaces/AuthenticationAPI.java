/*
 * Declares no members of its own; everything comes from SessionLifeTime, which it extends.
 */
package com.cyvotia.authentication.interfaces;

public interface AuthenticationAPI extends SessionLifeTime {

}
