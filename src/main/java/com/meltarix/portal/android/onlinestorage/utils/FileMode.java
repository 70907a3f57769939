/*
 * Maps each mode to a fixed integer id and back, so a mode can travel as an int.
 */
package com.meltarix.portal.android.onlinestorage.utils;

/**
 * What happens with a file once it is downloaded: shown to the user, or handed back to the app
 * that asked to pick a file. The id travels in bundles.
 */
public enum FileMode {
    MODE_VIEW(0),
    MODE_TARGET_FILE(1);

    public final int id;

    FileMode(int id) {
        this.id = id;
    }

    /**
     * @return the mode with the id
     * @throws IllegalArgumentException for an unknown id
     */
    public static FileMode valueOf(int id) {
        // Linear scan over the two constants; an overload by int, separate from the enum's
        // built-in valueOf(String).
        for (FileMode mode : values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        // An unknown id, such as 2, fails loudly instead of falling back to a default mode.
        throw new IllegalArgumentException("unknown file mode " + id);
    }
}
