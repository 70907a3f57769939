/*
 * Stands in for androidx.recyclerview:recyclerview-selection (not served): keeps a selection of
 * String keys in a Bundle across configuration changes.
 */
package androidx.recyclerview.selection;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class StorageStrategy<K> {

    abstract @NonNull Bundle asBundle(@NonNull Collection<K> selection);

    abstract @Nullable List<K> asSelection(@NonNull Bundle state);

    public static @NonNull StorageStrategy<String> createStringStorage() {
        return new StorageStrategy<String>() {
            private static final String KEY = "androidx.recyclerview.selection.keys";

            @Override
            Bundle asBundle(Collection<String> selection) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(KEY, new ArrayList<>(selection));
                return bundle;
            }

            @Override
            List<String> asSelection(Bundle state) {
                // Reads the list back without the library's check of a stored key type, which
                // gives null on a mismatch.
                return state.getStringArrayList(KEY);
            }
        };
    }
}
