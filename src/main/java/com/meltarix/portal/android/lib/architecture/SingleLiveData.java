/*
 * Gates LiveData delivery with one shared pending flag: setValue raises it, and each wrapped
 * observer delivers only if it is the one that lowers it.
 */
package com.meltarix.portal.android.lib.architecture;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A LiveData for one-off events: each value set is handed to the observers once and is not
 * replayed to observers that subscribe later (e.g. after a configuration change). With several
 * observers only one of them gets the value.
 */
public class SingleLiveData<T> extends MutableLiveData<T> {

    /**
     * Shared by all wrappers and true from setValue until an observer takes the value, so a value
     * set before anyone observes still reaches the first subscriber.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        // LiveData still replays its last value to a new observer, but this wrapper drops it,
        // because pending is already false.
        super.observe(owner, value -> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @MainThread
    @Override
    public void observeForever(@NonNull final Observer<? super T> observer) {
        super.observeForever(value -> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T value) {
        // Raised before super.setValue, because dispatch calls the wrappers synchronously from
        // inside it.
        pending.set(true);
        super.setValue(value);
    }

    /**
     * Sends an event without a value.
     */
    @MainThread
    public void call() {
        setValue(null);
    }
}
