/*
 * Runs PgpIntentService under Robolectric for a logged-in TestUser whose key store holds one
 * freshly generated key pair. runService clears the collected results and lets its lambda queue a
 * start intent. It then waits until the shadow application records a start of PgpIntentService,
 * builds and starts that service by hand, and returns the first PgpKeySyncResultEvent delivered to
 * onResult through EventBus. Each test runs the service twice, so the second run sees the server
 * state the first one left behind.
 */
package com.meltarix.portal.service.pgp

import android.content.Intent
import com.meltarix.android.pgp.controller.key.KeyManager
import com.meltarix.android.pgp.trinity.KeyServerAccess.armored
import com.meltarix.android.pgp.trinity.KeyServerAccess.generator
import com.meltarix.portal.TestUser
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The key list's sync for a logged-in user with a key pair: PgpIntentService uploads the key ring
 * changelog to the PGP service (the account's mobile context names the key server stand-in); a
 * check afterwards finds nothing to sync; the server's changelog opens only with the right password.
 */
@RunWith(RobolectricTestRunner::class)
class PgpKeySyncServiceTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var user: TestUser
    /**
     * The test thread polls this list, and a copy-on-write list stays consistent if an event is
     * added from another thread.
     */
    private val results = CopyOnWriteArrayList<PgpKeySyncResultEvent>()

    @Subscribe
    fun onResult(event: PgpKeySyncResultEvent) {
        results.add(event)
    }

    @Before
    fun setUp() {
        user = TestUser.start()
        val account = user.login()
        KeyManager.fromAccountId(account.id).removeAllKeys(context) // the key store outlives a test's program
        // The key's user id carries the test user's address, and its passphrase is the same
        // "secret" that the sync calls pass.
        KeyManager.fromAccountId(account.id).importStream(context, armored(generator("Alice <${user.email()}>", "secret"), true), false)
        // Unregistered in tearDown before the user stops, so no stale subscriber stays on the
        // default bus for later tests.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        user.stop()
    }

    private fun runService(start: () -> Unit): PgpKeySyncResultEvent {
        results.clear()
        start()
        var intent: Intent? = null
        // Polled because the start may be recorded after the call returns. nextStartedService
        // consumes each intent, so starts of other services are skipped until PgpIntentService's
        // start appears.
        TestUser.await { intent = shadowOf(context).nextStartedService; intent?.component?.className == PgpIntentService::class.java.name }
        // Robolectric does not run a started service by itself, so the test creates it and
        // delivers the intent with no flags and start id 1.
        Robolectric.buildService(PgpIntentService::class.java, intent).create().startCommand(0, 1)
        TestUser.await { results.isNotEmpty() }
        // Only the first event counts, even if more arrive.
        return results.first()
    }

    @Test
    fun syncUploadsTheKeyRingSoACheckFindsNothingToDo() {
        val id = user.account().id
        assertEquals(PgpKeySyncResultEvent.FINISHED, runService { PgpIntentService.startActionSync(context, "secret", id, true) }.action)
        assertEquals(PgpKeySyncResultEvent.FINISHED, runService { PgpIntentService.startActionCheckIfSyncNeeded(context, id, true) }.action)
    }

    @Test
    fun aWrongPasswordAsksAgainOnceTheServerHoldsAChangelog() {
        val id = user.account().id
        // The first sync with the right password leaves a changelog on the server; its own result
        // is ignored.
        runService { PgpIntentService.startActionSync(context, "secret", id, true) }
        // The second sync's password cannot open the changelog the first one left.
        val event = runService { PgpIntentService.startActionSync(context, "wrong", id, true) }
        assertEquals(PgpKeySyncResultEvent.WRONG_PASSWORD_AND_RESTART_SYNC, event.action)
    }
}
