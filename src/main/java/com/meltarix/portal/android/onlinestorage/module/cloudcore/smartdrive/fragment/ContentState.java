/*
 * ResourceLoader chooses among the last four, preferring HAS_CONTENT, then REFRESH_FROM_SERVER,
 * then FAILURE, then EMPTY.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment;

/**
 * What a resource list shows: the stored contents while they load, a folder being fetched from
 * the server, an empty folder, its contents, or a failed fetch.
 */
public enum ContentState {
    LOADING_FROM_DB,
    REFRESH_FROM_SERVER,
    EMPTY,
    HAS_CONTENT,
    FAILURE
}
