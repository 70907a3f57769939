package com.meltarix.davsync.syncframework.android.propertystate;

import com.meltarix.davsync.syncframework.defaults.StringHashId;
import com.meltarix.davsync.syncframework.model.HashId;

import java.util.Iterator;

import org.dmfs.iterables.CsvIterable;
import org.dmfs.jems.iterator.decorators.Mapped;

/**
 * An {@link Iterable} property state (see {@link com.meltarix.davsync.syncframework.android.interfaces.SyncDataProvider})
 * implementation which knows how to handle a list encoded in a colon separated string.
 */
public final class StringPropertyState implements Iterable {
    private final String indexString;
    private final Iterable<String> indexStringIterable;

    public StringPropertyState(String indexString) {
        this.indexString = indexString;
        // Splits on ':' to match the format IdCollectionPropertyState.toString writes.
        this.indexStringIterable = new CsvIterable(indexString, ':');
    }

    @Override
    public String toString() {
        // Returns the string as given, so a round trip through this state leaves the stored form
        // unchanged.
        return indexString;
    }

    @Override
    public Iterator<HashId> iterator() {
        // Each colon-separated element becomes a StringHashId when it is reached during iteration.
        return new Mapped<>(StringHashId::new, indexStringIterable.iterator());
    }
}
