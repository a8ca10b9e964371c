package com.cyvotia.core.configuration;

/**
 * Management mode of the SDK, read from the com.cyvotia.MANAGE_TYPE meta-data.
 */
public enum ManageType {
    YourOwn,
    CopilotConnect;

    /**
     * Convert to type of enum.
     *
     * @param value the value
     * @return the type of enum, or null for a null or unmatched value
     */
    public static ManageType fromString(String value) {
        // Names match case-insensitively. Anything else returns null, which validate() rejects.
        for (ManageType manageType : ManageType.values()) {
            if (manageType.name().equalsIgnoreCase(value)) {
                return manageType;
            }
        }
        return null;
    }
}
