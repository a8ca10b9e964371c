/*
 * Holds one reward as five final fields, built either through the constructor or through the
 * nested Builder. The Builder gathers the same values with chained setters and hands them to the
 * constructor in build. isValid accepts a reward only with a non-empty code and title, a non-null
 * type and an amount above zero.
 */
package com.cyvotia.raf.model;

import android.text.TextUtils;

import java.io.Serializable;

public class Reward implements ValidatableModel, Serializable {
    private final String code;
    private final double amount;
    private final String title;
    private final String description;
    private final Type type;

    public Reward(String code, double amount, Type type, String title, String description) {
        this.code = code;
        this.amount = amount;
        this.type = type;
        this.title = title;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public double getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Type getType() {
        return type;
    }

    public boolean isValid() {
        // A zero or negative amount fails, for example 0.0. The description may be null or empty
        // and the reward still passes.
        return !TextUtils.isEmpty(code) && type != null && amount > 0 && !TextUtils.isEmpty(title);
    }

    public enum Type {
        Claimed,
        Active,
        Returned,
        Pending
    }

    public static final class Builder {
        private String code;
        private double amount;
        private String title;
        private String description;
        private Type type;

        /**
         * Private, so builders come only from create().
         */
        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setAmount(double amount) {
            this.amount = amount;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Reward build() {
            // The constructor takes type before title, unlike the field order. Any field never set
            // stays null and amount stays 0.0, which isValid rejects.
            return new Reward(code, amount, type ,title, description);
        }
    }

}
