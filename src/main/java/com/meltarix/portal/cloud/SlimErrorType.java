/*
 * Maps the numeric error codes of the cloud module's slim client to named error types and back.
 * Each constant's int is the value exchanged, so changing one breaks matching with the sender.
 */
package com.meltarix.portal.cloud;

/**
 * The errors the cloud module's slim client reports to the mail app, as the int value it puts in
 * {@code key_result_error} (the same codes the cloud module's own SlimErrorType sends).
 */
public enum SlimErrorType {
    UNKNOWN(0),
    NETWORK(1),
    QUOTA_EXCEEDED(2),
    FILE_NAME_CONFLICT(3),
    NAME_NOT_VALID(4),
    NAME_TOO_LONG(5);

    private final int intValue;

    SlimErrorType(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }

    /**
     * A linear scan of the six constants. A code with no match, for example 9, becomes UNKNOWN,
     * the same as code 0.
     */
    public static SlimErrorType fromInt(int value) {
        for (SlimErrorType type : values()) {
            if (type.intValue == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
