package com.cyvotia.authentication.model.validation;

/**
 * The rules a password policy can name. Each takes the policy's value in a public constructor of
 * the boxed type, as PasswordRuleHelper builds them by reflection. Nothing in the SDK checks a
 * password against them, so they keep no state.
 */
public class PasswordRules {

    private PasswordRules() {
    }

    public static class MinimumLength implements PasswordRule {
        public MinimumLength(Integer minimum) {
        }
    }

    public static class MaximumLength implements PasswordRule {
        public MaximumLength(Integer maximum) {
        }
    }

    public static class Complexity_MinimumLowerCase implements PasswordRule {
        public Complexity_MinimumLowerCase(Integer minimum) {
        }
    }

    public static class Complexity_MinimumUpperCase implements PasswordRule {
        public Complexity_MinimumUpperCase(Integer minimum) {
        }
    }

    public static class Complexity_MinimumDigits implements PasswordRule {
        public Complexity_MinimumDigits(Integer minimum) {
        }
    }

    public static class Complexity_MinimumSpecialChars implements PasswordRule {
        public Complexity_MinimumSpecialChars(Integer minimum) {
        }
    }

    public static class MaximumConsecutiveIdentical implements PasswordRule {
        public MaximumConsecutiveIdentical(Integer maximum) {
        }
    }

    public static class RejectWhiteSpace implements PasswordRule {
        public RejectWhiteSpace(Boolean reject) {
        }
    }
}
