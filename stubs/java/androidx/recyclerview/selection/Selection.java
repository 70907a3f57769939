/*
 * Stands in for androidx.recyclerview:recyclerview-selection (not served): a read-only view of
 * the selected keys, in the order they were selected.
 */
package androidx.recyclerview.selection;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.Set;

public class Selection<K> implements Iterable<K> {

    final Set<K> keys;

    Selection(Set<K> keys) {
        this.keys = keys;
    }

    public boolean contains(K key) {
        return keys.contains(key);
    }

    public int size() {
        return keys.size();
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    @NonNull
    @Override
    public Iterator<K> iterator() {
        return java.util.Collections.unmodifiableSet(keys).iterator();
    }
}
