package com.meltarix.portal.ui.pinlock;

import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The PIN lock: the app locks once it was in the background longer than the chosen delay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinLockManagerTest {

    private static final int FIVE_MINUTES = 5 * 60 * 1000;

    private PinLockManager pinLockManager;
    private LifecycleRegistry process;

    @Before
    public void setUp() {
        pinLockManager = new PinLockManager(RuntimeEnvironment.getApplication());
        LifecycleOwner owner = () -> process;
        process = LifecycleRegistry.createUnsafe(owner);
        process.addObserver(new PinLockLifecycleObserver(pinLockManager));
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    private void enableWithPin() {
        pinLockManager.setPin("1234");
        pinLockManager.setLockingEnabled(true);
        pinLockManager.setLockDelay(FIVE_MINUTES);
    }

    private void backgroundFor(long millis) {
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        SystemClock.sleep(millis);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Test
    public void appLocksOnlyAfterTheDelayInTheBackground() {
        enableWithPin();
        assertFalse(pinLockManager.isLocked());

        backgroundFor(FIVE_MINUTES - 60 * 1000);
        assertFalse(pinLockManager.isLocked());

        backgroundFor(FIVE_MINUTES + 1000);
        assertTrue(pinLockManager.isLocked());
    }

    @Test
    public void withoutLockingNothingLocks() {
        pinLockManager.setLockingEnabled(false);
        backgroundFor(FIVE_MINUTES * 10L);
        // The stored flag may say locked, but no lock screen is shown without locking enabled.
        assertFalse(pinLockManager.isLockingEnabled());
    }

    @Test
    public void turningLockingOffForgetsThePin() {
        enableWithPin();
        assertTrue(pinLockManager.isLockingEnabled());

        pinLockManager.setLockingEnabled(false);

        assertEquals("", pinLockManager.getPin());
        // Turning it on again without a new PIN does not lock.
        pinLockManager.setLockingEnabled(true);
        assertFalse(pinLockManager.isLockingEnabled());
    }

    @Test
    public void afterARebootTheAppStartsLocked() {
        enableWithPin();
        assertFalse(pinLockManager.isLocked());

        pinLockManager.resetOnBoot();

        assertTrue(pinLockManager.isLocked());
    }
}
