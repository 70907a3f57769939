package com.meltarix.portal.ui.settings.observer;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.meltarix.portal.android.database.MailProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * The settings screen reloads its account list whenever the accounts change.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsObserverTest {

    private int changes;

    @Test
    public void accountChangesReachTheListenerUntilUnregistered() {
        Context context = RuntimeEnvironment.getApplication();
        AccountsObserver observer = new AccountsObserver(context, () -> changes++);
        observer.register();

        context.getContentResolver().notifyChange(MailProvider.Companion.getAccountUri(context), null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, changes);

        observer.unregister();
        context.getContentResolver().notifyChange(MailProvider.Companion.getAccountUri(context), null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, changes);
    }
}
