/*
 * Its only contract is that toString returns a non-null string.
 */
package com.meltarix.davsync.syncframework.model;

import javax.annotation.Nonnull;

public interface HashId
{
    @Nonnull
    String toString();
}
