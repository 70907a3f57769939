/*
 * Holds a set of ids as a property state, rendering it as their hash ids joined by colons and
 * iterating over those hash ids.
 */
package com.meltarix.davsync.syncframework.android.propertystate;

import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.dmfs.jems.iterator.decorators.Mapped;

/**
 * An {@link Iterable} property state (see {@link
 * com.meltarix.davsync.syncframework.android.interfaces.SyncDataProvider}) implementation which knows how to handle a list of
 * {@link Id}s.
 */
public final class IdCollectionPropertyState implements Iterable {
    private final Collection<Id<?>> ids;

    public IdCollectionPropertyState(Collection<Id<?>> ids) {
        // Copying into a HashSet drops duplicates and detaches the state from the caller's
        // collection; string and iteration order follow the set, not the input order.
        this.ids = new HashSet<>(ids);
    }

    @Override
    public String toString() {
        // Forty characters per id is only a presize hint; the builder grows if hash ids are
        // longer.
        StringBuilder builder = new StringBuilder(ids.size() * 40);
        boolean first = true;
        for (Id<?> id : ids) {
            // The colon goes before every id but the first, so three ids give "a:b:c" and an empty
            // set gives "".
            if (first) {
                first = false;
            } else {
                builder.append(':');
            }

            builder.append(id.hashId().toString());
        }

        return builder.toString();
    }

    @Override
    public Iterator<HashId> iterator() {
        return new Mapped<>(Id::hashId, ids.iterator());
    }
}
