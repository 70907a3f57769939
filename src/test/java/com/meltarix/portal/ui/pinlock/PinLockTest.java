/*
 * Drives the PIN lock under Robolectric, end to end. The first test goes from the general settings
 * into the PIN settings and saves a PIN. It then sends the app to the background for set minutes
 * and checks whether the lock screen starts and which PIN releases it. The second test checks that
 * switching the lock off clears the PIN. Both read the outcome from the application component's
 * PinLockManager, and the @Before step resets the process lifecycle owner so that each test starts
 * with the app counted as in the background.
 */
package com.meltarix.portal.ui.pinlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceFragmentCompat;

import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.preferences.GeneralSettingsActivity;
import com.meltarix.portal.ui.preferences.PinSettingsActivity;

import de.web.mobile.android.mail.R;
import me.philio.pinentry.PinEntryView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * The PIN lock as a user meets it: set in the general settings, asked for when the app comes back
 * from the background after the chosen delay, a wrong PIN refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    /**
     * Taken from the application component, so it is the same manager the activities consult; the
     * assertions read its state rather than the screens' stored settings.
     */
    private final PinLockManager pinLockManager = ComponentProvider.getApplicationComponent().getPinlockMananger();

    @Before
    public void startProcessLifecycle() {
        // A device creates lifecycle-process' provider at process start; Robolectric on first use. The process
        // owner is static: activities that earlier tests left open would still count as started.
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        // Zero started and resumed activities, with pause and stop already sent, make the owner
        // treat the next activity start as the app coming to the foreground.
        ReflectionHelpers.setField(owner, "mStartedCounter", 0);
        ReflectionHelpers.setField(owner, "mResumedCounter", 0);
        ReflectionHelpers.setField(owner, "mPauseSent", true);
        ReflectionHelpers.setField(owner, "mStopSent", true);
        Context context = RuntimeEnvironment.getApplication();
        // Acquiring and closing a client for the lifecycle-process provider makes it initialise
        // now, before the test starts any activity, so the owner sees every activity from the
        // first one.
        context.getContentResolver().acquireContentProviderClient(context.getPackageName() + ".lifecycle-process").close();
    }

    @Test
    public void pinSetInSettingsIsAskedForAfterTheDelayInTheBackground() {
        ActivityController<GeneralSettingsActivity> settings = Robolectric.buildActivity(GeneralSettingsActivity.class).setup();
        PreferenceFragmentCompat general = (PreferenceFragmentCompat) settings.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        general.findPreference("lock_screen").performClick();
        // getNextStartedActivity removes the intent it returns, so later checks on this activity
        // see only intents started after it.
        Intent pinSettingsIntent = shadowOf(settings.get()).getNextStartedActivity();
        ActivityController<PinSettingsActivity> pinSettings = Robolectric.buildActivity(PinSettingsActivity.class, pinSettingsIntent).setup();
        PinSettingsActivity screen = pinSettings.get();

        ((SwitchCompat) screen.findViewById(R.id.pin_lock_enabled)).setChecked(true);
        // Mismatched entries show the error and leave locking off; the matching pair after it
        // turns locking on.
        enterPins(screen, "1234", "4321");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pin_error).getVisibility());
        assertFalse(pinLockManager.isLockingEnabled());
        enterPins(screen, "1234", "1234");
        assertTrue(pinLockManager.isLockingEnabled());
        // Only the general settings stay open, so pausing and stopping that screen below leaves
        // the app with no started activity.
        pinSettings.pause().stop().destroy();

        // Back within the delay (5 minutes unless chosen otherwise): no lock screen.
        backgroundFor(settings, 4);
        assertNull(shadowOf(settings.get()).getNextStartedActivity());

        // Six minutes is past the delay, so coming back starts LockScreenActivity from the
        // settings screen.
        backgroundFor(settings, 6);
        Intent lock = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        LockScreenActivity lockScreen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        PinEntryView pin = lockScreen.findViewById(R.id.password_edit_text);
        // Setting the digits alone triggers the check, with no button pressed; a wrong PIN shows
        // the error, keeps the screen open and leaves the app locked.
        pin.setText("0000");
        assertEquals(View.VISIBLE, lockScreen.findViewById(R.id.text_pin_error).getVisibility());
        assertFalse(lockScreen.isFinishing());
        assertTrue(pinLockManager.isLocked());
        pin.setText("1234");
        assertTrue(lockScreen.isFinishing());
        assertFalse(pinLockManager.isLocked());
    }

    @Test
    public void turningTheLockOffForgetsThePin() {
        // Stored before the screen is built, so the switch comes up checked.
        pinLockManager.setPin("1234");
        pinLockManager.setLockingEnabled(true);
        PinSettingsActivity screen = Robolectric.buildActivity(PinSettingsActivity.class).setup().get();
        SwitchCompat enabled = screen.findViewById(R.id.pin_lock_enabled);
        assertTrue(enabled.isChecked());

        enabled.setChecked(false);
        assertFalse(pinLockManager.isLockingEnabled());
        assertEquals("", pinLockManager.getPin());
        // Switched on again, it asks for a new PIN and does not lock before one is saved.
        enabled.setChecked(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pin_new_group).getVisibility());
        assertFalse(pinLockManager.isLockingEnabled());
        // A two-digit PIN, even entered twice alike, is not saved and locking stays off.
        enterPins(screen, "12", "12");
        assertFalse(pinLockManager.isLockingEnabled());
    }

    /**
     * Fills both PIN fields and then presses save; the outcome is read from the screen's error
     * view or from the manager.
     */
    private static void enterPins(PinSettingsActivity screen, String pin, String confirmation) {
        ((PinEntryView) screen.findViewById(R.id.pin_new)).setText(pin);
        ((PinEntryView) screen.findViewById(R.id.pin_confirm)).setText(confirmation);
        screen.findViewById(R.id.pin_save).performClick();
    }

    /** The app's last screen goes to the background and comes back after the given minutes. */
    private static void backgroundFor(ActivityController<?> screen, long minutes) {
        screen.pause().stop();
        // Runs what the pause and stop posted and advances the main looper's clock by the given
        // minutes, so the app has been in the background that long when it resumes.
        ShadowLooper.idleMainLooper(minutes, TimeUnit.MINUTES);
        screen.restart().resume();
        // Runs what the resume posted before the caller looks for a started activity.
        ShadowLooper.idleMainLooper();
    }
}
