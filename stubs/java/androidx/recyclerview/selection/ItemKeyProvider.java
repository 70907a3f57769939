/*
 * Stands in for androidx.recyclerview:recyclerview-selection (not served): maps between adapter
 * positions and stable selection keys.
 */
package androidx.recyclerview.selection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemKeyProvider<K> {

    public static final int SCOPE_MAPPED = 0;
    public static final int SCOPE_CACHED = 1;

    private final int scope;

    protected ItemKeyProvider(int scope) {
        // Any scope is taken; the library throws unless it is SCOPE_MAPPED or SCOPE_CACHED.
        this.scope = scope;
    }

    final boolean hasAccess(int scope) {
        return this.scope == scope;
    }

    public abstract @Nullable K getKey(int position);

    /** @return the position of the key, or {@link RecyclerView#NO_POSITION}. */
    public abstract int getPosition(@NonNull K key);
}
