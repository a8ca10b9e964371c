package com.cyvotia.authentication.model.validation;

/**
 * The rules a password policy can name. Each takes the policy's value in a public constructor of
 * the boxed type, as PasswordRuleHelper builds them by reflection.
 */
public class PasswordRules {

    private PasswordRules() {
    }

    public static class MinimumLength implements PasswordRule {
        private final int mMinimum;

        public MinimumLength(Integer minimum) {
            mMinimum = minimum;
        }

        @Override
        public boolean isValid(String password) {
            return password != null && password.length() >= mMinimum;
        }
    }

    public static class MaximumLength implements PasswordRule {
        private final int mMaximum;

        public MaximumLength(Integer maximum) {
            mMaximum = maximum;
        }

        @Override
        public boolean isValid(String password) {
            return password != null && password.length() <= mMaximum;
        }
    }

    public static class Complexity_MinimumLowerCase implements PasswordRule {
        private final int mMinimum;

        public Complexity_MinimumLowerCase(Integer minimum) {
            mMinimum = minimum;
        }

        @Override
        public boolean isValid(String password) {
            int count = 0;
            for (int i = 0; password != null && i < password.length(); i++) {
                if (Character.isLowerCase(password.charAt(i))) {
                    count++;
                }
            }
            return count >= mMinimum;
        }
    }

    public static class Complexity_MinimumUpperCase implements PasswordRule {
        private final int mMinimum;

        public Complexity_MinimumUpperCase(Integer minimum) {
            mMinimum = minimum;
        }

        @Override
        public boolean isValid(String password) {
            int count = 0;
            for (int i = 0; password != null && i < password.length(); i++) {
                if (Character.isUpperCase(password.charAt(i))) {
                    count++;
                }
            }
            return count >= mMinimum;
        }
    }

    public static class Complexity_MinimumDigits implements PasswordRule {
        private final int mMinimum;

        public Complexity_MinimumDigits(Integer minimum) {
            mMinimum = minimum;
        }

        @Override
        public boolean isValid(String password) {
            int count = 0;
            for (int i = 0; password != null && i < password.length(); i++) {
                if (Character.isDigit(password.charAt(i))) {
                    count++;
                }
            }
            return count >= mMinimum;
        }
    }

    /**
     * Special characters are those that are neither letters, digits nor white space.
     */
    public static class Complexity_MinimumSpecialChars implements PasswordRule {
        private final int mMinimum;

        public Complexity_MinimumSpecialChars(Integer minimum) {
            mMinimum = minimum;
        }

        @Override
        public boolean isValid(String password) {
            int count = 0;
            for (int i = 0; password != null && i < password.length(); i++) {
                char c = password.charAt(i);
                if (!Character.isLetterOrDigit(c) && !Character.isWhitespace(c)) {
                    count++;
                }
            }
            return count >= mMinimum;
        }
    }

    /**
     * No character may repeat more than the given number of times in a row.
     */
    public static class MaximumConsecutiveIdentical implements PasswordRule {
        private final int mMaximum;

        public MaximumConsecutiveIdentical(Integer maximum) {
            mMaximum = maximum;
        }

        @Override
        public boolean isValid(String password) {
            int run = 0;
            for (int i = 0; password != null && i < password.length(); i++) {
                run = i > 0 && password.charAt(i) == password.charAt(i - 1) ? run + 1 : 1;
                if (run > mMaximum) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * When enabled, a password with any white space is rejected.
     */
    public static class RejectWhiteSpace implements PasswordRule {
        private final boolean mReject;

        public RejectWhiteSpace(Boolean reject) {
            mReject = reject;
        }

        @Override
        public boolean isValid(String password) {
            if (!mReject || password == null) {
                return true;
            }
            for (int i = 0; i < password.length(); i++) {
                if (Character.isWhitespace(password.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
    }
}
