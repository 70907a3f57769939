/*
 * Proposes a new name for a file or folder by appending or incrementing a "~N" counter before the
 * extension. A null name is treated as empty, and the counter is read from the last "~" followed
 * by a number that does not start with 0.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import com.google.common.base.Strings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;

/**
 * Helper to generate a new name for an item (file or folder) when the same name already exists in the destination path.
 */
public class FilenameConflictResolver {
    /**
     * Group 1 keeps everything up to and including the last "~". Group 2 is a positive integer
     * without a leading zero.
     */
    private static final Pattern BASE_FILENAME_PATTERN = Pattern.compile("(.*~)([1-9][0-9]*)");

    public String getNonConflictingFileName(String fileName) {
        String fileNameWithoutExtension = FilenameUtils.getBaseName(Strings.nullToEmpty(fileName));
        String fileExtension = FilenameUtils.getExtension(Strings.nullToEmpty(fileName));

        String fileExtensionWithDoT = Strings.isNullOrEmpty(fileExtension) ? "" : "." + fileExtension;

        // Examples: "report.pdf" has no match and becomes "report~1.pdf". "report~1.pdf" gives
        // "report~" and 1, so "report~2.pdf". "x~0" has no match and becomes "x~0~1". A counter
        // too large for int makes parseInt throw NumberFormatException.
        Matcher matcher = BASE_FILENAME_PATTERN.matcher(fileNameWithoutExtension);
        if (matcher.find()) {
            int id = Integer.parseInt(matcher.group(2));
            String baseName = matcher.group(1);
            return baseName + (id + 1) + fileExtensionWithDoT;
        } else {
            return fileNameWithoutExtension + "~1" + fileExtensionWithDoT;
        }
    }
}
