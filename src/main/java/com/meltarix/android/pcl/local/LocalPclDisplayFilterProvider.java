/*
 * A single-method interface for the host; nothing here checks or parses the returned JSON.
 */
package com.meltarix.android.pcl.local;

/**
 * Supplies the display filter of a locally built PCL message as JSON.
 */
public interface LocalPclDisplayFilterProvider {

    String getDisplayFilterJson();
}
