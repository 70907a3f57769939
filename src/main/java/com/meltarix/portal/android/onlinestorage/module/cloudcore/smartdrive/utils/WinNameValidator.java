/*
 * Checks whether a name can be used as a Windows file name and sorts the result into one of three
 * outcomes. getFileNameValidation combines three tests: that the name's encoded bytes form
 * well-formed one-to-three-byte UTF-8 sequences, that it matches the name pattern, and that it
 * fits the length limit. The length test decides the outcome before the character tests do.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import java.util.regex.Pattern;

/**
 * A regex to detect windows filenames.
 */
public class WinNameValidator {

    /**
     * Compiled with COMMENTS, so the whitespace and the # text inside the string are ignored. The
     * space in the final character class is escaped because that mode would otherwise drop it. The
     * whole pattern rejects the reserved device names, with or without an extension and in any
     * letter case, and rejects names that start with a dot. It also rejects names that end in a
     * space or dot, or that contain any listed forbidden character or control character. An empty
     * string fails because the final class needs exactly one character.
     */
    private static final Pattern pattern = Pattern.compile(
          "# Match a valid Windows filename (unspecified file system).          \n"
          + "^                                # Anchor to start of string.        \n"
          + "(?!                              # Assert filename is not: CON, PRN, \n"
          + "  (?:                            # AUX, NUL, COM1, COM2, COM3, COM4, \n"
          + "    CON|PRN|AUX|NUL|             # COM5, COM6, COM7, COM8, COM9,     \n"
          + "    COM[1-9]|LPT[1-9]            # LPT1, LPT2, LPT3, LPT4, LPT5,     \n"
          + "  )                              # LPT6, LPT7, LPT8, and LPT9...     \n"
          + "  (?:\\.[^.]*)?                  # followed by optional extension    \n"
          + "  $                              # and end of string                 \n"
          + ")                                # End negative lookahead assertion. \n"
          + "^(?!\\.)                         # Leading dot is not allowed        \n"
          + "[^<>:\"“”/\\\\|?*\\x00-\\x1F]*     # Zero or more valid filename chars.\n"
          + "[^<>:\"“”/\\\\|?*\\x00-\\x1F\\ .]  # Last char is not a space or dot.  \n"
          + "$                                # Anchor to end of string.            ",
          Pattern.CASE_INSENSITIVE | Pattern.COMMENTS | Pattern.UNICODE_CASE);

    /**
     * Compared against String.length(), so the limit counts UTF-16 chars, not bytes or code
     * points.
     */
    private static final int MAX_CHARACTERS = 231;

    public static FileNameValidation getFileNameValidation(String fileName) {
        // A null name short-circuits to false here, so hasValidUtfCharacters never sees null.
        boolean validCharacters = fileName != null && hasValidUtfCharacters(fileName) && pattern.matcher(fileName).matches();

        if (validCharacters && doesNotExceedMaximumLength(fileName)) {
            return FileNameValidation.VALID;
        } else if (!doesNotExceedMaximumLength(fileName)) {
            return FileNameValidation.TOO_LONG;
        } else {
            return FileNameValidation.INVALID_CHARACTERS;
        }
    }

    /**
     * Encodes with the platform default charset. It then walks the bytes, so that each lead byte
     * announces how many continuation bytes (10xxxxxx) must follow. Returns false when a sequence
     * is cut short.
     */
    public static boolean hasValidUtfCharacters(String fileName) {
        byte[] bytes = fileName.getBytes();
        int utfcheck = 0;

        for (int index = 0; index < bytes.length; index++) {
            if ((bytes[index] & 0x80) != 0) {

                // Example: "é" encodes as C3 A9. C3 & E0 is C0, so utfcheck becomes 2. The loop
                // then checks that A9 & C0 is 80 and stops when the counter reaches 0.
                if ((bytes[index] & 0xE0) == 0xC0) {
                    utfcheck = 2;
                } else if ((bytes[index] & 0xF0) == 0xE0) {
                    utfcheck = 3;
                } else if ((bytes[index] & 0xf8) == 0xF0
                           || (bytes[index] & 0xfc) == 0xF8
                           || (bytes[index] & 0xfe) == 0xFC) {
                    // Lead bytes for four-, five- and six-byte sequences are refused outright.
                    return false;
                }

                // utfcheck is 0 here only for a byte with the high bit set that is not one of the
                // lead patterns above.
                if (utfcheck == 0) {
                    continue;
                }
                // Pre-decrement means a count of 2 checks one following byte and a count of 3
                // checks two. The counter is back at 0 when the loop ends.
                while (--utfcheck > 0) {
                    if (++index >= bytes.length
                        || (bytes[index] & 0xC0) != 0x80) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Null counts as exceeding the limit.
     */
    public static boolean doesNotExceedMaximumLength(String fileName) {
        return fileName != null && fileName.length() <= MAX_CHARACTERS;
    }

    public enum FileNameValidation {
        VALID, INVALID_CHARACTERS, TOO_LONG
    }
}
