/*
 * Drives a full login against local sign-in, mail and PGP key servers. The constructor starts the
 * servers on free ports and publishes their URLs as system properties; login or addAccount fills
 * in and submits LoginActivity; stop shuts the servers down and clears the properties. Calls must
 * go start, then login, then the accessors that depend on it, because account and wizardIntent
 * stay null until login returns. await is the shared wait loop: it pumps the main looper while
 * background work finishes, and logIn uses it as well.
 */
package com.meltarix.portal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.login.LoginModulePreferences;
import com.meltarix.portal.android.mail.login.R;
import com.meltarix.portal.android.mail.login.tracking.Source;
import com.meltarix.portal.android.mail.login.view.LoginActivity;
import com.meltarix.portal.android.mail.login.view.wizard.LoginWizardActivity;
import com.meltarix.portal.authenticator.OAuthCredentialStore;
import com.meltarix.portal.injection.ComponentProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubs.mailserver.MailServer;
import stubs.pgpkeyserver.PgpKeyServer;
import stubs.signin.SignInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user who logs in through the program's own login: the sign-in, mail server and PGP key server
 * stand-ins (stubs/signin, stubs/mailserver, stubs/pgpkeyserver) on free loopback ports, the app pointed at them through the
 * settings it reads ({@code signin.server.url}, {@code mail.server.url}, {@code pgp.server.url}), and LoginActivity filled
 * in and sent as a user does, so that the app's login adapter sets the account up (Preferences,
 * MailProvider rows, the Android account of R.string.account_type, the folders from the server).
 * Access tokens come from the app's authenticator ({@link AccountServiceShadow}).
 *
 * <pre>
 * private TestUser user;
 *
 * &#64;Before public void setUp() throws Exception {
 *     user = TestUser.start();          // servers up, app pointed at them
 *     Account account = user.login();   // LoginActivity as a user uses it
 *     user.deliver("bob@example.org", "Hello", "text");  // a mail in the user's inbox on the server
 * }
 *
 * &#64;After public void tearDown() { user.stop(); }
 * </pre>
 * {@link #mailbox()} is the user's mailbox on the mail server stand-in (folders, mails, sent).
 */
public final class TestUser {

    public static final String EMAIL = "alice@web.de";
    public static final String PASSWORD = "secret";
    /**
     * Upper bound for every await call; a login that neither starts the next screen nor shows an
     * error within this time fails the test.
     */
    private static final long TIMEOUT_MS = 20_000;
    private static final String PGP_SERVER_URL_PROPERTY = "pgp.server.url";

    private final String email;
    private final String password;
    private final SignInServer signIn;
    private final MailServer mailServer;
    private final PgpKeyServer pgpKeyServer;
    private Account account;
    private Intent wizardIntent;

    private TestUser(String email, String password) throws IOException {
        this.email = email;
        this.password = password;
        // The sign-in server starts first: the mail server resolves the user of each token through
        // its userOf, and the token endpoint is needed for the property below.
        signIn = new SignInServer().addAccount(email, password);
        String tokenEndpoint = signIn.start();
        // Port 0 lets the system pick a free port.
        mailServer = new MailServer(0).usersOfTokens(signIn::userOf);
        mailServer.start();
        pgpKeyServer = new PgpKeyServer(0).start();
        // The properties are set here, before any login, so the app finds these URLs when it
        // contacts the servers; the PGP URL has its /pgp/ segment replaced by a single slash.
        System.setProperty(PGP_SERVER_URL_PROPERTY, pgpKeyServer.serviceUrl().replace("/pgp/", "/"));
        System.setProperty(OAuthCredentialStore.SIGN_IN_SERVER_URL_PROPERTY,
                tokenEndpoint.substring(0, tokenEndpoint.length() - "token".length()));
        System.setProperty(OAuthCredentialStore.MAIL_SERVER_URL_PROPERTY,
                mailServer.mailServiceUrl().replace("/mail/", "/"));
    }

    /** Starts the servers for {@link #EMAIL} / {@link #PASSWORD} and points the app at them. */
    public static TestUser start() throws IOException {
        return start(EMAIL, PASSWORD);
    }

    /** Starts the servers for a user with this address (a WEB.DE domain) and password. */
    public static TestUser start(String email, String password) throws IOException {
        return new TestUser(email, password);
    }

    /**
     * Opens the login screen as the app opens it for a new user, types the address and password,
     * presses the login button and waits until the app has set the account up and moves on to the
     * after-login wizard.
     *
     * @return the account as the app keeps it
     */
    public Account login() {
        Context context = RuntimeEnvironment.getApplication();
        // Set before the screen opens, so the login screen starts with the intro animation already
        // marked as shown.
        new LoginModulePreferences(context).setIntroAnimationShown(true);
        wizardIntent = logIn(email, Source.FIRST_START);
        // A successful first login must start the wizard; whatever else was started is reported
        // with its intent.
        if (!LoginWizardActivity.class.getName().equals(wizardIntent.getComponent().getClassName())) {
            throw new AssertionError("login did not reach the wizard: " + wizardIntent);
        }
        // Looked up by address in the app's preferences, so the returned account is the one the
        // app stored, not one built here.
        account = ComponentProvider.getApplicationComponent().getPreferences().getAccountByName(email, null);
        return account;
    }

    /**
     * Adds a second account with this address as a user does (the login screen opened to add one,
     * filled in and sent); it signs in at this user's servers, which keep a mailbox per user.
     *
     * @return the added account as the app keeps it
     */
    public Account addAccount(String email) {
        // Registered with the first user's password, because logIn types that password.
        signIn.addAccount(email, password);
        // The intent it starts is not checked; any screen reached after a successful login is
        // accepted.
        logIn(email, Source.ADD_ACCOUNT);
        return ComponentProvider.getApplicationComponent().getPreferences().getAccountByName(email, null);
    }

    /** Types the address and password into the login screen opened for source, presses the login button and returns what it starts next. */
    private Intent logIn(String email, Source source) {
        // setup takes the activity through create, start and resume, as a launch does.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.getIntent(RuntimeEnvironment.getApplication(), source)).setup();
        Activity activity = controller.get();
        ((EditText) activity.findViewById(R.id.login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        // Idling runs whatever the text changes posted to the main thread before the click
        // happens.
        shadowOf(Looper.getMainLooper()).idle();
        ((Button) activity.findViewById(R.id.login_button)).performClick();
        // A one-element array, because the lambda cannot assign a local; getNextStartedActivity
        // hands an intent out only once, so the one it returns must be kept.
        Intent[] next = new Intent[1];
        TextView error = activity.findViewById(R.id.login_error);
        // Ends on whichever comes first: a started activity means success, and a visible,
        // non-empty error text means the app rejected the login.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                || (error.getVisibility() == View.VISIBLE && error.getText().length() > 0));
        if (next[0] == null) {
            throw new AssertionError("login failed: " + error.getText());
        }
        // The screen is taken down so that it does not linger into later steps of the test.
        controller.pause().stop().destroy();
        return next[0];
    }

    /** The intent with which the login screen opened the after-login wizard (after {@link #login()}). */
    public Intent wizardIntent() {
        return wizardIntent;
    }

    /** The logged-in account (after {@link #login()}). */
    public Account account() {
        return account;
    }

    public String email() {
        return email;
    }

    public String password() {
        return password;
    }

    public MailServer mailServer() {
        return mailServer;
    }

    /** The PGP services' stand-in that the account's mobile context names. */
    public PgpKeyServer pgpKeyServer() {
        return pgpKeyServer;
    }

    public SignInServer signIn() {
        return signIn;
    }

    /** The user's mailbox on the mail server stand-in. */
    public MailServer.Mailbox mailbox() {
        return mailServer.mailbox(email);
    }

    /** Puts a new plain-text mail into the user's inbox on the mail server. */
    public MailServer.Mail deliver(String from, String subject, String text) {
        MailServer.Mailbox mailbox = mailbox();
        // Finding the inbox and adding the mail both happen under the mailbox's monitor, so other
        // code synchronizing on the same mailbox sees both steps or neither.
        synchronized (mailbox) {
            // Addressed to this user only; the final argument is left null.
            return mailbox.add(mailbox.folderOfType("INBOX").id, from, Collections.singletonList(email), subject, text, null);
        }
    }

    /** Stops the servers and forgets their URLs. */
    public void stop() {
        // The properties are cleared after the servers stop, so a later test that starts its own
        // user does not read these URLs.
        mailServer.stop();
        pgpKeyServer.stop();
        signIn.stop();
        System.clearProperty(PGP_SERVER_URL_PROPERTY);
        System.clearProperty(OAuthCredentialStore.SIGN_IN_SERVER_URL_PROPERTY);
        System.clearProperty(OAuthCredentialStore.MAIL_SERVER_URL_PROPERTY);
    }

    /** Runs the main looper until the condition holds (the login works on background threads). */
    public static void await(BooleanSupplier condition) {
        // With a 20 000 ms limit and 20 ms sleeps, the condition is checked up to about a thousand
        // times.
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < deadline) {
            // The main looper is idled before each check, so results that background threads
            // posted to it are applied before the condition reads them.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // On interrupt the flag is restored and the wait ends without an assertion; logIn
                // then reports a failed login if nothing was started.
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("condition not met in " + TIMEOUT_MS + " ms");
    }
}
