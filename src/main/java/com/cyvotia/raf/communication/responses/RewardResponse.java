/*
 * Holds one reward as parsed by Gson, with each field filled from the JSON key named in its
 * annotation and read through getters. A missing key leaves the field null, or 0.0 for value.
 */
package com.cyvotia.raf.communication.responses;

import com.google.gson.annotations.SerializedName;

public class RewardResponse {
    @SerializedName("id")
    private String mId;
    @SerializedName("status")
    private RewardStatusResponse mStatus;
    @SerializedName("value")
    private double mValue;
    @SerializedName("currencySymbol")
    private String mCurrencySymbol;
    @SerializedName("currencyCode")
    private String mCurrencyCode;

    public String getId() {
        return mId;
    }

    public RewardStatusResponse getStatus() {
        return mStatus;
    }

    public double getValue() {
        return mValue;
    }

    public String getCurrencySymbol() {
        return mCurrencySymbol;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    /**
     * No adapter is attached, so Gson maps status by constant name, and a name that matches no
     * constant yields null rather than Unknown.
     */
    public enum RewardStatusResponse {
        Available("Available"),
        Pending("Pending"),
        Claimed("Claimed"),
        Canceled("Canceled"),
        Unknown("Unknown");


        private final String mTypeString;

        RewardStatusResponse(String string) {
            mTypeString = string;
        }

        /**
         * Exact, case-sensitive match, so "pending" gives Unknown.
         */
        static RewardStatusResponse fromString(String string) {
            for (RewardStatusResponse value : values()) {
                if (value.mTypeString.equals(string)) {
                    return value;
                }
            }

            return Unknown;
        }
    }
}
