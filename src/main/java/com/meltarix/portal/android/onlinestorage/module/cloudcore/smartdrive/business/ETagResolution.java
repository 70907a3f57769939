/*
 * Two constants without fields or methods; callers branch on which one they pass.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

/**
 * Which ETag a list request sends to the server: none, or the one stored locally when the caller
 * gave none. Parcelled by ordinal.
 */
public enum ETagResolution {
    NONE,
    ETAG_FROM_DB_AS_FALLBACK
}
