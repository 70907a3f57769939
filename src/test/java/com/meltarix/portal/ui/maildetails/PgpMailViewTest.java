/*
 * Robolectric tests of PGP in the mail view, run for a logged-in test user against a stub mail
 * server. setUp empties the account's key store, imports Alice's key pair and turns PGP on for the
 * account. Each test then delivers a mail from Bob, opens it from the mail tab, and works the
 * dialogs it finds by tag in the page's child fragment manager. The key generators are built once
 * per class and shared by every test. Bob's encrypted mail is made with a second KeyManager under
 * its own account id.
 */
package com.meltarix.portal.ui.maildetails;

import static com.meltarix.android.pgp.trinity.KeyServerAccess.armored;
import static com.meltarix.android.pgp.trinity.KeyServerAccess.armoredBytes;
import static com.meltarix.android.pgp.trinity.KeyServerAccess.generator;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.meltarix.android.pgp.controller.crypto.CryptoManager;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.portal.TestUser;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import stubs.mailserver.MailServer;

/**
 * PGP in the mail view of a user who set PGP up (key pair in the key store, PGP on for the account):
 * Bob's encrypted and signed mail opens as its plain text once the user gives the key's password;
 * Bob's public key attached to a mail is imported with the view's offer.
 */
@RunWith(RobolectricTestRunner.class)
public class PgpMailViewTest {

    /**
     * Account id of the key store that encryptedByBob uses for Bob's side, kept apart from the
     * logged-in account's keys.
     */
    private static final long BOB_DEVICE = 777;
    /**
     * In calls to armored, true is passed where a side's own key pair is imported and false where
     * only the other side's public key is.
     */
    private static PGPKeyRingGenerator alice;
    private static PGPKeyRingGenerator bob;
    private final Context context = RuntimeEnvironment.getApplication();
    private TestUser user;
    private Account account;
    private KeyManager keys;

    @BeforeClass
    public static void generateKeys() throws Exception {
        // The user id carries TestUser.EMAIL so that encryptedByBob can find Alice's public key by
        // the user's address; "secret" is the password typed into the password dialog.
        alice = generator("Alice <" + TestUser.EMAIL + ">", "secret");
        // Bob's signing key is unlocked with "bobpw" in encryptedByBob.
        bob = generator("Bob <bob@example.org>", "bobpw");
    }

    @Before
    public void setUp() throws Exception {
        user = TestUser.start();
        account = user.login();
        keys = KeyManager.fromAccountId(account.getId());
        // the key store's database is one a process (it outlives a test's program): keys of an earlier
        // test's account with this id go as when an account is removed
        keys.removeAllKeys(context);
        // Runs after removeAllKeys, so each test starts with Alice's pair as the only keys.
        keys.importStream(context, armored(alice, true), false);
        ComponentProvider.getApplicationComponent().getAccountProviderClient().setAccountPGPEnabled(account.getId(), true);
    }

    @After
    public void tearDown() {
        user.stop();
    }

    @Test
    public void anEncryptedSignedMailShowsItsTextAfterThePassword() throws Exception {
        // Bob's public key lets the view verify his signature, which sets the signature_exist text
        // checked at the end.
        keys.importStream(context, armored(bob, false), false);
        deliver("Secret plan", encryptedByBob("Meet me at noon."));

        Fragment page = openFromTheMailTab("Secret plan");
        // The password dialog appears only after the view has loaded the encrypted body, so its
        // tag is polled for.
        TestUser.await(() -> page.getChildFragmentManager().findFragmentByTag("EnterPasswordDialogFragment") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) page.getChildFragmentManager()
                .findFragmentByTag("EnterPasswordDialogFragment")).getDialog();
        ((EditText) dialog.findViewById(R.id.edt_password)).setText("secret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        WebView body = page.getView().findViewById(R.id.messageView);
        // The shadow keeps the last loadDataWithBaseURL call; it stays null until the decrypted
        // body is loaded.
        TestUser.await(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Meet me at noon."));
        TextView signature = page.getView().findViewById(R.id.txtSignature);
        String verified = context.getString(R.string.signature_exist);
        // contentEquals is needed because getText returns a CharSequence rather than a String.
        TestUser.await(() -> verified.contentEquals(signature.getText()));
    }

    @Test
    public void aPublicKeyAttachedToAMailIsImportedOnTheViewsOffer() throws Exception {
        Fragment page = acceptTheOfferOfBobsKey();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) page.getChildFragmentManager()
                .findFragmentByTag("PublicKeyImportDialogFragment")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The lookup is polled because the import may finish after the click; its exception is
        // wrapped in an AssertionError so the test fails with that cause.
        TestUser.await(() -> {
            try {
                return keys.getValidPublicKeyForEncryption(context, "bob@example.org") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void thePublicKeyOfferedBeforeTheDeviceTurnsIsImportedAfterwards() throws Exception {
        Fragment page = acceptTheOfferOfBobsKey();
        // the device is turned: the mail view and its dialog are made anew from their saved state
        page.requireActivity().recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The new instance is found among the resumed activities; get() throws if no
        // MailViewActivity has resumed.
        MailViewActivity turned = (MailViewActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).stream().filter(MailViewActivity.class::isInstance).findFirst().get();
        DialogFragment asking = (DialogFragment) turned.getCurrentFragment().getChildFragmentManager()
                .findFragmentByTag("PublicKeyImportDialogFragment");
        ((AlertDialog) asking.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the looper is idle the key is looked up once, with no polling.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(keys.getValidPublicKeyForEncryption(context, "bob@example.org"));
    }

    /** A mail with Bob's public key attached, opened; the view's offer to import it taken: the import dialog shown. */
    private Fragment acceptTheOfferOfBobsKey() throws Exception {
        MailServer.Mail mail = deliver("My key", "Here is my key, write to me encrypted.");
        user.mailServer().attach(mail, "bob.asc", "application/pgp-keys", armoredBytes(bob, false));
        // Bob's key must be absent at this point, so a later successful lookup shows that the
        // import added it.
        assertNull(keys.getValidPublicKeyForEncryption(context, "bob@example.org"));

        Fragment page = openFromTheMailTab("My key");
        View offer = page.getView().findViewById(R.id.key_import_request);
        // The offer becomes visible once the view recognises the application/pgp-keys attachment.
        TestUser.await(() -> offer.getVisibility() == View.VISIBLE);
        page.getView().findViewById(R.id.key_found_accept).performClick();
        TestUser.await(() -> page.getChildFragmentManager().findFragmentByTag("PublicKeyImportDialogFragment") != null);
        return page;
    }

    /** Bob's side: his key pair and Alice's public key; the text encrypted to Alice and signed, armored. */
    private String encryptedByBob(String text) throws Exception {
        KeyManager bobKeys = KeyManager.fromAccountId(BOB_DEVICE);
        // Bob's key store keeps its keys across tests, so the two imports run only the first time;
        // Alice's public key is the one the text is encrypted to.
        if (!bobKeys.hasPrivateKey(context)) {
            bobKeys.importStream(context, armored(bob, true), false);
            bobKeys.importStream(context, armored(alice, false), false);
        }
        // encrypt takes a file path, so the text is first written to this cache file, which each
        // call overwrites.
        File plain = new File(context.getCacheDir(), "outgoing.txt");
        Files.write(plain.toPath(), text.getBytes(StandardCharsets.UTF_8));
        String path = new CryptoManager().encrypt(context, plain.getPath(),
                Collections.singletonList(bobKeys.getValidPublicKeyForEncryption(context, user.email())),
                bobKeys.getValidSigningKey(context, "bob@example.org"), "bobpw".toCharArray(), bobKeys)
                .getResult().getPath();
        // The armored output is ASCII text, so it is decoded as US-ASCII.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.US_ASCII);
    }

    private MailServer.Mail deliver(String subject, String text) {
        // The sender matches the user id on Bob's key.
        return user.deliver("Bob <bob@example.org>", subject, text);
    }

    /** The mail opened from the mail tab (MailFromTheList); the mail view's page, its menu made. */
    private Fragment openFromTheMailTab(String subject) {
        MailViewActivity activity = MailFromTheList.open(account.getId(), subject);
        // Asking for the options menu makes the activity build its menu, as it would when shown on
        // screen.
        shadowOf(activity).getOptionsMenu();
        assertNotNull(activity.getCurrentFragment());
        return activity.getCurrentFragment();
    }
}
