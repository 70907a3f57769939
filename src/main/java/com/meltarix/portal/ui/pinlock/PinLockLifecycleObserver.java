/*
 * Keeps no state; both callbacks forward straight to PinLockManager.
 */
package com.meltarix.portal.ui.pinlock;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import javax.inject.Inject;

/**
 * Watches the whole process (ProcessLifecycleOwner): when the app goes to the background the lock
 * deadline is set, when it comes back the {@link PinLockManager} locks once that deadline passed.
 */
public class PinLockLifecycleObserver implements DefaultLifecycleObserver {

    private final PinLockManager pinLockManager;

    @Inject
    public PinLockLifecycleObserver(PinLockManager pinLockManager) {
        this.pinLockManager = pinLockManager;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // The process owner calls onStart when the first activity starts and onStop shortly after
        // the last one stops, so a rotation does not count as leaving the app.
        pinLockManager.onMoveToForeground();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        pinLockManager.onMoveToBackground();
    }
}
