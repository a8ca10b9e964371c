package com.cyvotia.authentication.model.validation;

/**
 * One requirement of a password policy.
 */
public interface PasswordRule {

    /**
     * @return true when the password meets this requirement
     */
    boolean isValid(String password);
}
