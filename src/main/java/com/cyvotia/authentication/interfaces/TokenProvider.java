package com.cyvotia.authentication.interfaces;

import java.io.IOException;

import unnamed.AuthToken;
import unnamed.AuthenticationException;
import unnamed.GeneralErrorException;

/**
 * TokenProvider interface which abstracts the data layer from the retrieval of 
 * the tokens from the authentication server
 */
public interface TokenProvider {

	/**
	 * Returns the current AuthToken
	 * @return AuthToken
	 */
	public AuthToken getToken();

	/**
	 * Refreshes the token from the authentication server
	 * @return AuthToken
	 * @throws IOException
	 * @throws AuthenticationException
	 * @throws GeneralErrorException
	 */
	public AuthToken refreshToken() throws AuthenticationException, GeneralErrorException, IOException;

	/**
	 * Indicates if it is necessary to renew the token
	 * @return true if the token is valid and false is it is necessary to renew
	 */
	public boolean isTokenValid();
}
