/*
 * Stands in for androidx.recyclerview:recyclerview-selection (not served). Keeps the selected
 * keys, tells observers about changes, saves them in a Bundle and drives them from touches on the
 * RecyclerView: a long press selects the item under the finger, a tap while a selection exists
 * toggles it. Only the members the app calls.
 */
package androidx.recyclerview.selection;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class SelectionTracker<K> {

    public abstract boolean hasSelection();

    public abstract @NonNull Selection<K> getSelection();

    public abstract boolean isSelected(@Nullable K key);

    public abstract boolean select(@NonNull K key);

    public abstract boolean deselect(@NonNull K key);

    public abstract boolean clearSelection();

    public abstract void addObserver(@NonNull SelectionObserver<K> observer);

    public abstract void onSaveInstanceState(@NonNull Bundle state);

    public abstract void onRestoreInstanceState(@Nullable Bundle state);

    /** Told about changes of the selection. */
    public abstract static class SelectionObserver<K> {

        public void onItemStateChanged(@NonNull K key, boolean selected) {
        }

        public void onSelectionRefresh() {
        }

        public void onSelectionChanged() {
        }

        public void onSelectionRestored() {
        }
    }

    public static final class Builder<K> {

        private final String selectionId;
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private final StorageStrategy<K> storage;

        public Builder(@NonNull String selectionId, @NonNull RecyclerView recyclerView,
                       @NonNull ItemKeyProvider<K> keyProvider, @NonNull ItemDetailsLookup<K> detailsLookup,
                       @NonNull StorageStrategy<K> storage) {
            // Nothing is checked here, whereas the library's builder throws for a blank selection
            // id or for a RecyclerView without an adapter.
            this.selectionId = selectionId;
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
            this.storage = storage;
        }

        public @NonNull SelectionTracker<K> build() {
            DefaultSelectionTracker<K> tracker = new DefaultSelectionTracker<>(selectionId, keyProvider, storage);
            tracker.attach(recyclerView, detailsLookup);
            return tracker;
        }
    }

    static final class DefaultSelectionTracker<K> extends SelectionTracker<K> {

        private static final String STATE_PREFIX = "androidx.recyclerview.selection:";

        private final String selectionId;
        private final ItemKeyProvider<K> keyProvider;
        private final StorageStrategy<K> storage;
        private final LinkedHashSet<K> keys = new LinkedHashSet<>();
        private final List<SelectionObserver<K>> observers = new ArrayList<>();
        private RecyclerView recyclerView;

        DefaultSelectionTracker(String selectionId, ItemKeyProvider<K> keyProvider, StorageStrategy<K> storage) {
            this.selectionId = selectionId;
            this.keyProvider = keyProvider;
            this.storage = storage;
        }

        void attach(RecyclerView recyclerView, ItemDetailsLookup<K> detailsLookup) {
            this.recyclerView = recyclerView;
            GestureDetector detector = new GestureDetector(recyclerView.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public void onLongPress(MotionEvent e) {
                            K key = keyUnder(detailsLookup, e);
                            if (key != null) {
                                // Selects only; the library's long press also performs haptic
                                // feedback.
                                select(key);
                            }
                        }

                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            K key = keyUnder(detailsLookup, e);
                            if (key == null || !hasSelection()) {
                                return false;
                            }
                            if (isSelected(key)) {
                                deselect(key);
                            } else {
                                select(key);
                            }
                            return true;
                        }
                    });
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    detector.onTouchEvent(e);
                    return false;
                }
            });
        }

        private K keyUnder(ItemDetailsLookup<K> detailsLookup, MotionEvent e) {
            ItemDetailsLookup.ItemDetails<K> details = detailsLookup.getItemDetails(e);
            return details == null ? null : details.getSelectionKey();
        }

        @Override
        public boolean hasSelection() {
            return !keys.isEmpty();
        }

        @Override
        public Selection<K> getSelection() {
            // A copy that later changes do not reach, whereas the library returns its live
            // selection.
            return new Selection<>(new LinkedHashSet<>(keys));
        }

        @Override
        public boolean isSelected(K key) {
            return key != null && keys.contains(key);
        }

        @Override
        public boolean select(K key) {
            // A null key is added here; the library throws IllegalArgumentException for it.
            if (!keys.add(key)) {
                return false;
            }
            itemChanged(key, true);
            notifySelectionChanged();
            return true;
        }

        @Override
        public boolean deselect(K key) {
            if (!keys.remove(key)) {
                return false;
            }
            itemChanged(key, false);
            notifySelectionChanged();
            return true;
        }

        @Override
        public boolean clearSelection() {
            if (keys.isEmpty()) {
                return false;
            }
            List<K> cleared = new ArrayList<>(keys);
            keys.clear();
            for (K key : cleared) {
                itemChanged(key, false);
            }
            notifySelectionChanged();
            return true;
        }

        @Override
        public void addObserver(SelectionObserver<K> observer) {
            observers.add(observer);
        }

        @Override
        public void onSaveInstanceState(Bundle state) {
            if (!keys.isEmpty()) {
                state.putBundle(STATE_PREFIX + selectionId, storage.asBundle(keys));
            }
        }

        @Override
        public void onRestoreInstanceState(Bundle state) {
            if (state == null) {
                return;
            }
            Bundle stored = state.getBundle(STATE_PREFIX + selectionId);
            List<K> restored = stored == null ? null : storage.asSelection(stored);
            if (restored == null || restored.isEmpty()) {
                return;
            }
            keys.clear();
            keys.addAll(restored);
            for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
                observer.onSelectionRestored();
            }
        }

        private void itemChanged(K key, boolean selected) {
            for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
                observer.onItemStateChanged(key, selected);
            }
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                int position = keyProvider.getPosition(key);
                if (position != RecyclerView.NO_POSITION) {
                    // No payload, so the whole item rebinds; the library passes
                    // SELECTION_CHANGED_MARKER so that an adapter can update only the selection
                    // look.
                    recyclerView.getAdapter().notifyItemChanged(position);
                }
            }
        }

        private void notifySelectionChanged() {
            for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
                observer.onSelectionChanged();
            }
        }
    }
}
