/*
 * Holds one credit row for the list: a fixed id, amount, description, value text and type, plus a
 * mutable selected flag that the list flips on tap.
 */
package com.cyvotia.raf.ui;

public class CreditItem {
    private final String id;
    private final double amount;
    private final String description;
    private final String value;
    private final CreditType type;

    /**
     * Starts false. It is the only mutable field, so it carries a row's selection across rebinds.
     */
    private boolean selected;

    public CreditItem(String id, double amount, String description, String value, CreditType creditType) {
        this.id = id;
        this.amount = amount;
        this.description = description;
        this.value = value;
        this.type = creditType;
    }

    public String getId() {
        return id;
    }

    public double getAmount() {
        return amount;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public CreditType getType() {
        return type;
    }

    public void setSelected(boolean isSelected) {
        selected = isSelected;
    }

    /**
     * The declared order is the list's display order, because the adapter sorts items by ordinal.
     */
    public enum CreditType {
        ACTIVE,
        PENDING,
        RETURNED,
        CLAIMED,
        DUMMY
    }
}
