/*
 * Static helpers for strings, time and files: joining arrays, Base64 over UTF-8, quoting strings
 * that are not plain RFC 822 atoms, decoding URL escapes, testing whether a time falls today, and
 * touching files. The only mutable state is the cached start of today, which all isDateToday calls
 * share.
 */
package com.meltarix.portal.helper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;

import timber.log.Timber;

@SuppressWarnings("PMD.AvoidThrowingRawExceptionTypes")
public class Utility {

    /**
     * Matches strings made only of atom characters and whitespace. The valid atom characters
     * besides ASCII letters and digits are:
     * !#$%& '*+-/=? ^_`{|}~
     */
    private static final Pattern ATOM = Pattern.compile("^(?:[a-zA-Z0-9!#$%&'*+\\-/=?^_`{|}~]|\\s)+$");

    /**
     * Start of the current day in epoch millis; the initial 0 forces the first isDateToday call to
     * compute it.
     */
    private static long todayStart = 0;

    private Utility() {
    }

    public static boolean arrayContains(Object[] a, Object obj) {
        for (Object element : a) {
            // equals is called on each element, so a null element in the array throws, while obj
            // itself may be null.
            if (element.equals(obj)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Combine a collection of strings, with a joining character.
     */
    public static String combine(Object[] parts, char sep) {
        if (parts == null) {
            return null;
        }
        if (parts.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // For example, ["a","b","c"] with ',' gives "a,b,c"; null elements show up as "null".
        sb.append(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            sb.append(sep);
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    public static String base64Decode(String in) {
        if (in == null) {
            return null;
        }

        // Both the input and the decoded bytes are treated as UTF-8, matching base64Encode, so
        // non-ASCII text round-trips.
        byte[] decodedBytes = new Base64().decode(in.getBytes(Charsets.UTF_8));

        return new String(decodedBytes, Charsets.UTF_8);
    }

    public static String base64Encode(String in) {
        if (in == null) {
            return null;
        }
        byte[] encodeBytes = new Base64().encode(in.getBytes(Charsets.UTF_8));

        return new String(encodeBytes, Charsets.UTF_8);
    }

    public static String quoteAtoms(String atoms) {
        // Strings made only of atom characters and whitespace come back unchanged; anything else,
        // including the empty string (the + needs at least one character), is quoted.
        if (ATOM.matcher(atoms).matches()) {
            return atoms;
        } else {
            return quoteString(atoms);
        }
    }

    protected static String quoteString(String s) {
        StringBuilder squotedQ = new StringBuilder();

        if(s != null) {
            String sunquoted = s;

            // Every leading and trailing double quote is stripped by the recursive helpers before
            // wrapping, so ab, "ab" and ""ab"" all become "ab".
            sunquoted = removeTrailingChars(sunquoted, "\"");
            sunquoted = removeBeginningChars(sunquoted, "\"");

            squotedQ.append("\"");
            squotedQ.append(sunquoted);
            squotedQ.append("\"");

            if (s.length() == 1) {
                squotedQ.append("\"");
            }
        }

        return squotedQ.toString();
    }

    private static String removeTrailingChars(String toTrim, String trail) {
        String result = toTrim;

        if (result.endsWith(trail)) {
            result = result.substring(0, result.length() - 1);
            return removeTrailingChars(result, trail);
        }

        return result;
    }

    private static String removeBeginningChars(String toTrim, String lead) {
        String result = toTrim;

        if (result.startsWith(lead)) {
            result = result.substring(1, result.length());
            return removeBeginningChars(result, lead);
        }

        return result;
    }

    /**
     * Decodes percent-escaped hex sequences and replaces '+' with a space.
     *
     * @param s - a string to be decoded.
     * @return Decoded String
     */
    public static String fastUrlDecode(String s) {
        byte[] bytes;

        try {
            bytes = s.getBytes("UTF-8");
            int count = bytes.length;
            int pos = 0;
            // The decoded bytes are written back into the same array; this works because pos never
            // passes i, since each escape reads three bytes and writes one.
            for (int i = 0; i < count; i++) {
                if (bytes[i] == '%') {
                    // Hex digits are converted by hand: '0'-'9' give 0-9, and letters are shifted
                    // back by 'A'-'0'-10 = 7, so 'A'-'F' give 10-15. For example, "%2F" gives u=2,
                    // l=15 and the byte 0x2F.
                    int u = bytes[i + 1] - '0';
                    if (u > 9) {
                        u -= ('A' - '0' - 10);
                    }
                    int l = bytes[i + 2] - '0';
                    if (l > 9) {
                        l -= ('A' - '0' - 10);
                    }
                    bytes[pos] = (byte) ((u << 4) | l);
                    i += 2;
                } else if (bytes[i] == '+') {
                    bytes[pos] = ' ';
                } else {
                    bytes[pos] = bytes[i];
                }
                pos++;
            }

            // Only the first pos bytes form the result; for example, "a+b%21" decodes to "a b!".
            return new String(bytes, 0, pos, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            Timber.e(e,"Encoding not supported - returning null");
            return null;
        }
    }

    public static boolean isDateToday(long timeInMillis) {
        // The cached day start is recomputed once more than 24 hours have passed since it; a start
        // of 0 makes the first call always recompute.
        if ((System.currentTimeMillis() - todayStart) > (60L * 60L * 24L * 1000L)) {
            GregorianCalendar now = new GregorianCalendar();
            now.set(Calendar.HOUR_OF_DAY, 0);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            todayStart = now.getTimeInMillis();
        }
        // Both bounds are exclusive, so a time exactly equal to todayStart does not count as
        // today.
        return (timeInMillis > todayStart) && (timeInMillis < todayStart + (60L * 60L * 24L * 1000L));
    }

    /**
     * Creates an empty File if not existing or touching if existing. The time in milliseconds of
     * the last file modification will be the time the method was called.
     *
     * @param inDirectory Directory where the file will be created
     * @param fileName Name of the file to created
     */
    public static void touchFile(File inDirectory, String fileName) {
        File file = new File(inDirectory, fileName);
        try {
            // Creates an empty file if it is missing, otherwise updates its modification time; any
            // exception, such as a missing directory, only produces a debug log.
            if (!file.exists()) {
                boolean fileWasCreated = file.createNewFile();
                Timber.v("Create New File: %s", fileWasCreated);
            } else {
                boolean hasSetModificationDate = file.setLastModified(System.currentTimeMillis());
                Timber.v("Set LastModified: %s", hasSetModificationDate);
            }
        } catch (Exception e) {
            Timber.d(e, "Unable to touch file: %s", file.getAbsolutePath());
        }
    }
}
