/*
 * Checks a MIME type's family by its prefix and guesses a type from a file name, trying Android's
 * extension table before the JDK's.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util;

import android.webkit.MimeTypeMap;

import java.net.URLConnection;
import java.util.Locale;

/**
 * Kinds of content by their MIME type, and the MIME type a file name suggests.
 */
public final class MimeUtils {

    private MimeUtils() {
    }

    public static boolean isImage(String mimeType) {
        return hasPrefix(mimeType, "image/");
    }

    public static boolean isVideo(String mimeType) {
        return hasPrefix(mimeType, "video/");
    }

    public static boolean isAudio(String mimeType) {
        return hasPrefix(mimeType, "audio/");
    }

    private static boolean hasPrefix(String mimeType, String prefix) {
        // Null gives false. Lowercasing with ROOT makes "Image/PNG" match and keeps the check
        // independent of the device locale.
        return mimeType != null && mimeType.toLowerCase(Locale.ROOT).startsWith(prefix);
    }

    /**
     * @return the MIME type of the name's extension, null when it is not known
     */
    public static String guessContentTypeFromName(String name) {
        if (name == null) {
            return null;
        }
        // Only the part after the last dot counts, so "a.tar.GZ" asks the table for "gz". With no
        // dot, or with an unknown extension, the JDK's guess decides, and that guess may itself be
        // null.
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            if (type != null) {
                return type;
            }
        }
        return URLConnection.guessContentTypeFromName(name);
    }
}
