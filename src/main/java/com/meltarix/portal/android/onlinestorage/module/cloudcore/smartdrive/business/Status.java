/*
 * Each queue state has a fixed number for storage, and fromInteger turns a stored number back into
 * a constant. Matching goes by number, not ordinal.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

/**
 * The state of an item of the upload or download queue, stored by its value in the queue tables.
 */
public enum Status {
    WAITING(0),
    PROCESSING(1),
    PAUSED(2),
    FAILED(3),
    CANCELLED(4),
    SUCCESS(5);

    private final int value;

    Status(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @return the status stored as the value, WAITING for an unknown one.
     */
    public static Status fromInteger(int value) {
        // Linear scan over six constants; the first equal value wins.
        for (Status status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        // Example: a stored 9 reads back as WAITING.
        return WAITING;
    }
}
