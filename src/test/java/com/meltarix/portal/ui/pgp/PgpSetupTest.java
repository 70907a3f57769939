/*
 * Robolectric tests that go through the PGP setup screens: from the settings to the account
 * settings, the setup, the key list and the key details. setUp stores in the stub key server a key
 * safe for the user, locked with CODE, and empties the local key store for the account. Each
 * screen is opened from the intent the screen before it started, through ViewTexts.open, since
 * Robolectric does not start activities by itself. TestUser.await waits out the download and
 * decryption that run off the main thread. Two more tests cover a double press of continue and a
 * download that ends while the app is in the background.
 */
package com.meltarix.portal.ui.pgp;

import static com.meltarix.android.pgp.trinity.KeyServerAccess.adminPut;
import static com.meltarix.android.pgp.trinity.KeyServerAccess.generator;
import static com.meltarix.android.pgp.trinity.KeyServerAccess.keySafe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.portal.TestUser;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.ViewTexts;
import com.meltarix.portal.ui.pgp.keychain.PGPKeysDetailsActivity;
import com.meltarix.portal.ui.pgp.keychain.PGPKeysListActivity;
import com.meltarix.portal.ui.pgp.maskededittext.MaskedEditText;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity;
import com.meltarix.portal.ui.settings.SettingsActivity;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Setting up PGP as a user does: the key pair made on the web with its password waits in the key
 * safe, locked with the activation code; in the account's settings the user opens the PGP setup,
 * types the code, and the key appears in the key list and its details.
 */
@RunWith(RobolectricTestRunner.class)
public class PgpSetupTest {

    /**
     * 26 characters that enterCode splits at index 15: the first 15 go into the first field, the
     * other 11 into the second.
     */
    private static final String CODE = "ABCDE12345FGHIJ" + "KLMNO67890P";
    private final Context context = RuntimeEnvironment.getApplication();
    private TestUser user;

    @Before
    public void setUp() throws Exception {
        user = TestUser.start();
        // The key server learns who a token belongs to from the sign-in server, so the app's
        // requests are tied to this user.
        user.pgpKeyServer().usersOfTokens(user.signIn()::userOf);
        // Stores the key safe under the user's address: a key pair for the user's address with the
        // password "secret", locked with CODE.
        adminPut(user.pgpKeyServer().adminUrl() + "privatekeysafe", user.email(),
                keySafe(generator("Alice <" + user.email() + ">", "secret"), "secret", CODE));
        // the key store's database is one a process (it outlives a test's program): keys of an earlier
        // test's account with this id go as when an account is removed
        KeyManager.fromAccountId(user.login().getId()).removeAllKeys(context);
    }

    @After
    public void tearDown() {
        user.stop();
    }

    @Test
    public void theActivationCodeOpensTheKeySafeAndTheKeyIsListed() throws Exception {
        long accountId = user.account().getId();
        Activity settings = ViewTexts.open(new Intent(context, SettingsActivity.class)).get();
        RecyclerView accounts = settings.findViewById(R.id.settings_account_list);
        // Waits until the settings list shows exactly the one account.
        TestUser.await(() -> accounts.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list at a fixed size makes it create its rows, so
        // getChildAt(0) returns the account row.
        accounts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        accounts.layout(0, 0, 1080, 1920);
        accounts.getChildAt(0).performClick();
        AppCompatActivity accountSettings = (AppCompatActivity) ViewTexts.open(next(settings)).get();
        PreferenceFragmentCompat preferences = (PreferenceFragmentCompat) accountSettings.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // Before setup, the preference that lists the keys is hidden.
        assertFalse(preferences.findPreference("account_security_list_keys").isVisible());

        preferences.findPreference("account_security_setup_pgp").performClick();
        Intent setupIntent = next(accountSettings);
        PGPSetupActivity setup = openSetup(setupIntent).get();

        // a mistyped code does not open the safe
        enterCode(setup, "ABCDE12345FGHIJKLMNO67890X");
        String failed = context.getString(R.string.pgp_error_msg_std_fail_decrypting);
        // The error text may sit anywhere in the view tree, so shows searches it depth first.
        TestUser.await(() -> shows(setup.findViewById(R.id.withfragmentcontainer_coordinator), failed));
        // The failed attempt stores no private key.
        assertFalse(KeyManager.fromAccountId(accountId).hasPrivateKey(context));

        enterCode(setup, CODE);
        // The finish button appears only once the key has been downloaded and opened.
        TestUser.await(() -> setup.findViewById(R.id.pgp_finish_setup) != null);
        // The account is already marked as PGP enabled before finish is pressed.
        assertTrue(ComponentProvider.getApplicationComponent().getAccountProviderClient().isAccountPGPEnabled(accountId));
        setup.findViewById(R.id.pgp_finish_setup).performClick();
        assertTrue(setup.isFinishing());
        // The setup's OK result is handed to the account settings, as when the setup screen
        // closes.
        shadowOf(accountSettings).receiveResult(setupIntent, Activity.RESULT_OK, null);

        preferences.findPreference("account_security_list_keys").performClick();
        PGPKeysListActivity list = (PGPKeysListActivity) ViewTexts.open(next(accountSettings)).get();
        RecyclerView keys = list.findViewById(R.id.keyring_list);
        View[] row = new View[1];
        // The row is kept in a one-element array because the lambda can only change captured state
        // through such a holder.
        TestUser.await(() -> (row[0] = ViewTexts.row(keys, user.email())) != null);
        row[0].performClick();

        PGPKeysDetailsActivity details = (PGPKeysDetailsActivity) ViewTexts.open(next(list)).get();
        ListView users = details.findViewById(R.id.details_users_list);
        TestUser.await(() -> users.getAdapter().getCount() == 1);
        // The adapter builds the first user's row directly, without a layout pass.
        View user0 = users.getAdapter().getView(0, null, users);
        assertEquals(user.email(), ((TextView) user0.findViewById(R.id.key_users_email)).getText().toString());
        ListView subkeys = details.findViewById(R.id.details_subkeys_list);
        // The details list two subkeys for the stored key.
        assertEquals(2, subkeys.getAdapter().getCount());
        // A valid signing key for the user's address exists after setup.
        assertNotNull(KeyManager.fromAccountId(accountId).getValidSigningKey(context, user.email()));
    }

    @Test
    public void continuePressedTwiceLeavesNoProgressDialogOverTheFinishedSetup() {
        PGPSetupActivity setup = openSetup(setupIntent()).get();
        enterCode(setup, CODE);
        // pressed again before the download has started
        setup.findViewById(R.id.btn_pgp_enable_encryption).performClick();
        TestUser.await(() -> setup.findViewById(R.id.pgp_finish_setup) != null);
        // Every dialog that was shown must be closed once the finish step is there, so no progress
        // dialog stays over it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void aDownloadEndingWhileTheAppIsInTheBackgroundFinishesTheSetup() {
        ActivityController<PGPSetupActivity> controller = openSetup(setupIntent());
        PGPSetupActivity setup = controller.get();
        enterCode(setup, CODE);
        // one task at a time, so that the download cannot end before the user leaves the app
        for (long end = System.currentTimeMillis() + 20_000; setup.getFragmentManager()
                .findFragmentByTag("PGPKeyDownloadHeadlessFragment") == null; ) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // the user leaves the app while the key downloads
        controller.pause().stop().saveInstanceState(new Bundle());
        // The download fragment is gone once the download has ended, while the activity is still
        // stopped.
        TestUser.await(() -> setup.getFragmentManager().findFragmentByTag("PGPKeyDownloadHeadlessFragment") == null);
        // The download finished the setup in the background, so the account is PGP enabled before
        // the screen returns.
        assertTrue(ComponentProvider.getApplicationComponent().getAccountProviderClient()
                .isAccountPGPEnabled(user.account().getId()));
        // Coming back to the screen has to show the finish step.
        controller.restart().resume();
        TestUser.await(() -> setup.findViewById(R.id.pgp_finish_setup) != null);
    }

    /** The setup screen as the account settings open it, at its enter-code step. */
    private ActivityController<PGPSetupActivity> openSetup(Intent intent) {
        // The first screen of the setup loads before its button exists, so the click waits for it.
        ActivityController<PGPSetupActivity> controller = Robolectric.buildActivity(PGPSetupActivity.class, intent).setup();
        TestUser.await(() -> controller.get().findViewById(R.id.btn_pgp_enable_input) != null);
        controller.get().findViewById(R.id.btn_pgp_enable_input).performClick();
        return controller;
    }

    /** The intent the account settings open the setup with. */
    private Intent setupIntent() {
        // The setup reads the account id from this extra.
        return new Intent(context, PGPSetupActivity.class).putExtra(PGPSetupActivity.ACCOUNTID_KEY, user.account().getId());
    }

    /** Types the code into the two fields of the enter-code screen and presses continue. */
    private static void enterCode(PGPSetupActivity setup, String code) {
        ((MaskedEditText) setup.findViewById(R.id.pgp_txt_recovery_code)).setText(code.substring(0, 15));
        ((MaskedEditText) setup.findViewById(R.id.pgp_txt_recovery_code2)).setText(code.substring(15));
        // Continue is expected to be enabled once both fields hold the code.
        View next = setup.findViewById(R.id.btn_pgp_enable_encryption);
        assertTrue(next.isEnabled());
        next.performClick();
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares the text itself, so a styled CharSequence with the same
        // characters matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The loop runs only for a ViewGroup and ends at the first child whose subtree shows the
        // text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static Intent next(Activity activity) {
        // Takes the next intent the activity started from the shadow's queue, so each call returns
        // a different start.
        return shadowOf(activity).getNextStartedActivity();
    }
}
