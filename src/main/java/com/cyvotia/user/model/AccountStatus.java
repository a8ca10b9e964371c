/*
 * Holds an account's consents, keyed by string, and its credentials type, with enums for email
 * verification, consent and credentials. Each enum's fromString matches names without regard to
 * case and maps null or unmatched input to a fallback constant. The fallback is Unset for email
 * verification and Unknown for consent and credentials.
 */
package com.cyvotia.user.model;

import java.util.Map;

public class AccountStatus {
    private Map<String, ConsentStatus> consents;
    private CredentialsType credentialsType;

    /**
     * Throws NullPointerException when consents is null; returns null when the map has no
     * "analytics" key.
     */
    public ConsentStatus getAnalyticsConsent() {
        return consents.get("analytics");
    }

    public CredentialsType getCredentialsType() {
        return credentialsType;
    }

    public enum EmailVerificationStatus {
        Unset,
        Pending,
        Verified;

        /**
         * Convert to type of enum.
         *
         * @param value the value
         * @return the type of enum
         */
        public static EmailVerificationStatus fromString(String value) {
            // Example: "VERIFIED" matches Verified. equalsIgnoreCase is false for null, so null or
            // any unmatched string falls through to Unset.
            for (EmailVerificationStatus emailVerificationStatus : EmailVerificationStatus.values()) {
                if (emailVerificationStatus.name().equalsIgnoreCase(value)) {
                    return emailVerificationStatus;
                }
            }
            return EmailVerificationStatus.Unset;
        }
    }

    public enum ConsentStatus {
        Accept,
        Reject,
        Unset,
        Unknown;

        /**
         * Convert to type of enum.
         *
         * @param value the value
         * @return the type of enum
         */
        public static ConsentStatus fromString(String value) {
            // The string "unset" maps to Unset, but null or an unmatched string maps to Unknown,
            // so the two stay distinct.
            if (ConsentStatus.Accept.name().equalsIgnoreCase(value)) {
                return ConsentStatus.Accept;
            } else if (ConsentStatus.Reject.name().equalsIgnoreCase(value)) {
                return ConsentStatus.Reject;
            } else if (ConsentStatus.Unset.name().equalsIgnoreCase(value)) {
                return ConsentStatus.Unset;
            } else {
                return ConsentStatus.Unknown;
            }
        }
    }

    public enum CredentialsType {
        Anonymous,
        Email,
        Unknown;

        /**
         * Convert to {@link CredentialsType} enum.
         *
         * @param value the String value
         * @return the type of enum
         */
        public static CredentialsType fromString(String value) {
            // "email" in any case maps to Email; null or anything besides the two names gives
            // Unknown.
            if (CredentialsType.Anonymous.name().equalsIgnoreCase(value)) {
                return CredentialsType.Anonymous;
            } else if (CredentialsType.Email.name().equalsIgnoreCase(value)) {
                return CredentialsType.Email;
            } else {
                return CredentialsType.Unknown;
            }
        }
    }

}
