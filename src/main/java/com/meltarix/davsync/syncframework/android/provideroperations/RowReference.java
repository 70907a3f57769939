package com.meltarix.davsync.syncframework.android.provideroperations;

import android.net.Uri;

/**
 * A reference to a row of a content provider.
 */
public interface RowReference
{
    /**
     * The row's URI, {@code null} while the row hasn't been inserted.
     */
    Uri uri();
}
