/*
 * A File at the cached copy's absolute path that also carries the name to show and the CDashResult
 * computed for it. This gives upload code the path, the display name and the hash in one object.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.CDashResult;

import java.io.File;

/**
 * A local copy of a file to upload: the cached file itself, the name the user sees and its
 * content hash (cDash) with the chunk list.
 */
public class UploadFile extends File {

    private final String displayedName;
    private final CDashResult cDashResult;

    public UploadFile(File file, String displayedName, CDashResult cDashResult) {
        // Only the path is taken from file, so File methods such as length or exists act on that
        // path.
        super(file.getAbsolutePath());
        this.displayedName = displayedName;
        this.cDashResult = cDashResult;
    }

    public String getDisplayedName() {
        return displayedName;
    }

    /**
     * Both getters return the same field.
     */
    public CDashResult getcDashResult() {
        return cDashResult;
    }

    /**
     * The same as {@link #getcDashResult()}, under the name Kotlin reads as the property cDashResult.
     */
    public CDashResult getCDashResult() {
        return cDashResult;
    }

}
