package com.cyvotia.authentication.model.validation;

/**
 * One requirement of a password policy, built by {@link PasswordRuleHelper} from the policy's
 * value for it.
 */
public interface PasswordRule {
}
