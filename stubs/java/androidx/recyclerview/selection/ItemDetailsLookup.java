/*
 * Stands in for androidx.recyclerview:recyclerview-selection (not served): finds the item under a
 * touch event.
 */
package androidx.recyclerview.selection;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemDetailsLookup<K> {

    public abstract @Nullable ItemDetails<K> getItemDetails(@NonNull MotionEvent e);

    /** The position and selection key of one item of the list. */
    public abstract static class ItemDetails<K> {

        public abstract int getPosition();

        /** @return the key, or null for items that cannot be selected (headers, sections). */
        public abstract @Nullable K getSelectionKey();
    }
}
