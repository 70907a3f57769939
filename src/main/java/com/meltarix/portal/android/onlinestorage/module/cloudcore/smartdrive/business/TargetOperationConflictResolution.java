/*
 * Pairs each conflict mode with the text a request sends as its parameter.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

/**
 * What the server does when a copied or moved resource meets one of the same name in the target
 * folder: fail (NONE), replace it, or give the new one a free name. The value is the RestFS
 * conflict parameter.
 */
public enum TargetOperationConflictResolution {
    /**
     * getParameter returns null for NONE, so callers must handle a missing parameter.
     */
    NONE(null),
    OVERWRITE("overwrite"),
    RENAME("rename");

    private final String parameter;

    TargetOperationConflictResolution(String parameter) {
        this.parameter = parameter;
    }

    public String getParameter() {
        return parameter;
    }
}
