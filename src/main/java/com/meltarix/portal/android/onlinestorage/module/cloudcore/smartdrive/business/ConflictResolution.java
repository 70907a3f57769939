/*
 * Maps each resolution to a fixed number that is kept in storage and turns stored numbers back
 * into constants. The lookup goes by that number, not by ordinal, so reordering the constants
 * leaves stored values intact.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

/**
 * How an upload treats a file of the same name in the target folder; stored by its value in the
 * upload queue.
 */
public enum ConflictResolution {
    RENAME(0),
    OVERWRITE(1),
    FAIL(2);

    private final int value;

    ConflictResolution(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @return the resolution stored as the value, RENAME for null or an unknown one.
     */
    public static ConflictResolution fromInteger(Integer value) {
        if (value != null) {
            for (ConflictResolution resolution : values()) {
                // value is unboxed here, which the null check above makes possible.
                if (resolution.value == value) {
                    return resolution;
                }
            }
        }
        // Example: 7 or null gives RENAME.
        return RENAME;
    }
}
