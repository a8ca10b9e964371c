package com.cyvotia.authentication.interfaces;

/**
 * AuthHeaderValueGenerator interface which generates the value of the Authorization header of HTTP Requests
 */
public interface AuthHeaderValueGenerator {

	/**
	 * Generates the value of Authorization header
	 * @return Value of the Authorization header
	 */
	public String generateHeaderValue();

}
