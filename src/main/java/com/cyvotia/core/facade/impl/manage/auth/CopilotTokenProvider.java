package com.cyvotia.core.facade.impl.manage.auth;

import java.io.IOException;

/**
 * Implemented by the host app: turns the current auth key (the YourOwn user id) into an encoded
 * auth key, Base64 of {"access_token":...,"token_type":...}.
 */
public interface CopilotTokenProvider {
    String fetchToken(String authKey) throws IOException;
}
