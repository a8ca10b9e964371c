package com.cyvotia.analytics.predifined.raf;

/**
 * The kind of refer-a-friend program a screen or share belongs to; its string is logged as
 * program_type.
 */
public enum RafProgramType {
    ActiveProgram("active_program"),
    Altruistic("altruistic");
    private final String mValue;

    RafProgramType(final String value) {
        mValue = value;
    }

    public String getStringValue() {
        return mValue;
    }
}
