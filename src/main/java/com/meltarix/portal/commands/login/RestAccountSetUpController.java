/*
 * Creates, logs in and stores a new mail account in one of two ways: username and password, or
 * username plus an OAuth authorization code. Both build an Account from the chosen Provider's
 * template and mark OAuth accounts in a per-account flag before logging in. They then run
 * doAfterLoginSteps, which decides contact sync, saves the account with an owner name, enables
 * push, loads folders and reschedules polling. Any failure deletes the half-made account from
 * Preferences and rethrows an AutomaticAccountSetupException carrying a numeric code. Each step is
 * a protected method and can be overridden on its own.
 */
package com.meltarix.portal.commands.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessaging;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.DoAdditionalServiceCommand;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.commands.mail.rest.GetFoldersRestCommand;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.poll.ReschedulePollJob;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import com.meltarix.portal.service.UserActionServiceHelper;
import com.meltarix.portal.ui.login.legacy.setup.Provider;

import de.web.mobile.android.mail.R;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.inject.Inject;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class RestAccountSetUpController implements AccountSetUpInterface {

    @Inject
    Context context;

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    IdentitiesProviderClient identitiesProviderClient;

    @Inject
    OkHttpClient okHttpClient;

    @Inject
    OAuth2LoginController loginController;

    @Inject
    Preferences preferences;

    @Inject
    CorrectLoginIdentityVerifier correctLoginIdentityVerifier;

    @Inject
    PlayStoreAvailabilityHelper playStoreAvailabilityHelper;

    /**
     * Supplied by the caller, this gives the brand and the incoming server URI template used for
     * every account built here.
     */
    private final Provider provider;

    public RestAccountSetUpController(Provider provider) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.provider = provider;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public Account setUpAccount(final String username, final String password) throws AutomaticAccountSetupException {
        // Stays null until createRestAccount returns, so a failure while building leaves nothing
        // for cleanUpAccount to delete.
        Account newAccount = null;
        try {
            newAccount = createRestAccount(username, password);
            newAccount.setAlphabeticFolderSorting(true);
            boolean isOAuth = newAccount.getAuthenticationMethod() == Account.AuthenticationMethod.OAUTH2;
            if (isOAuth) {
                // Stores false under the key "<uuid>.should_clean_refresh_token". commit writes
                // synchronously, so the flag is saved before login starts.
                final SharedPreferences p = context.getSharedPreferences("com.meltarix.android.clean_refresh_token", Context.MODE_PRIVATE);
                p.edit().putBoolean(newAccount.getUuid() + ".should_clean_refresh_token", false).commit();
            }
            // LEGACY_TOKEN accounts get a new LegacyLoginController bound to the Provider; all
            // other accounts use the injected OAuth2 controller.
            final RestLoginController controller = getLoginController(newAccount, provider, context);
            controller.login(newAccount, username, password);
            doAfterLoginSteps(newAccount);
            return newAccount;
        } catch (final IOException e) {
            Timber.e(e, "Network problems");
            cleanUpAccount(newAccount);
            throw new AutomaticAccountSetupException(1);
        } catch (final LoginException e) {
            Timber.e(e, "LegacyLoginException: Status: " + e.getStatus() + " Reason: " + e.getReason());
            cleanUpAccount(newAccount);
            throw convertLoginException(e);
        } catch (final AutomaticAccountSetupException e) {
            Timber.e(e, "AutomaticAccountSetupException");
            cleanUpAccount(newAccount);
            throw e;
        } catch (final Exception e) {
            Timber.e(e, "Exception");
            cleanUpAccount(newAccount);
            throw new AutomaticAccountSetupException(3);
        }
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public Account setUpAccount(final String username, final AuthorizationCodeContainer authorizationCodeContainer) throws AutomaticAccountSetupException {
        Account newAccount = null;
        try {
            // The authorization code takes the password's place in the store URI built by
            // createRestAccount.
            newAccount = createRestAccount(username, authorizationCodeContainer.getAuthorizationCode());
            // The brand that came with the authorization code replaces the one copied from the
            // Provider.
            newAccount.setEuebrand(authorizationCodeContainer.getEueBrand());
            newAccount.setAlphabeticFolderSorting(true);

            boolean isOAuth = newAccount.getAuthenticationMethod() == Account.AuthenticationMethod.OAUTH2;
            if (isOAuth) {
                final SharedPreferences p = context.getSharedPreferences("com.meltarix.android.clean_refresh_token", Context.MODE_PRIVATE);
                p.edit().putBoolean(newAccount.getUuid() + ".should_clean_refresh_token", false).commit();
            }

            // The account is added to Preferences and its login identity is checked before the
            // after-login steps. A failed check goes through the same clean-up as any other error.
            loginController.login(newAccount, authorizationCodeContainer);
            preferences.addNewAccount(newAccount);
            correctLoginIdentityVerifier.verifyCorrectIdentity(newAccount);
            doAfterLoginSteps(newAccount);
            return newAccount;
        } catch (final IOException e) {
            Timber.e(e, "Network problems");
            cleanUpAccount(newAccount);
            throw new AutomaticAccountSetupException(1);
        } catch (final AutomaticAccountSetupException e) {
            Timber.e(e, "AutomaticAccountSetupException");
            cleanUpAccount(newAccount);
            throw e;
        } catch (final Exception e) {
            Timber.e(e, "Exception");
            cleanUpAccount(newAccount);
            throw new AutomaticAccountSetupException(3);
        }
    }

    /**
     * Order matters. Contact sync is decided before saving so the value is stored with the
     * account, and persistAccount must run before setupPush because it returns the row id that
     * setupPush needs. An IOException from the contact-sync check aborts the whole setup.
     */
    private void doAfterLoginSteps(final Account newAccount) throws IOException {
        checkIfAccountCanUseContactSync(newAccount);
        final long accountId = persistAccount(newAccount);
        enableFirebaseMessagingAutoInit();
        doAdditionalServiceCalls(newAccount);
        refreshFolders(newAccount.getUuid());
        setupPush(accountId);
        ReschedulePollJob.schedule();
    }

    @SuppressWarnings("WeakerAccess")
    protected void enableFirebaseMessagingAutoInit() {
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    }

    @SuppressWarnings("WeakerAccess")
    protected RestLoginController getLoginController(final Account newAccount, final Provider provider, final Context context) {
        // Example: a LEGACY_TOKEN account gets a LegacyLoginController, while an OAUTH2 account
        // gets the shared loginController.
        if (newAccount.getAuthenticationMethod() == Account.AuthenticationMethod.LEGACY_TOKEN) {
            final LegacyLoginController legacyLoginController = new LegacyLoginController(context);
            legacyLoginController.setProvider(provider);
            return legacyLoginController;
        } else {
            return loginController;
        }
    }

    @SuppressWarnings("WeakerAccess")
    protected void checkIfAccountCanUseContactSync(final Account newAccount) throws IOException {
        // These four brands always get contact sync. isEue accounts ask a remote service, and
        // every other account is denied.
        if (newAccount.isWEBDE() || newAccount.isGMXCom() ||
            newAccount.isGMXNet() || newAccount.isMailcom()) {
            newAccount.setCanUseContactSync(true);

        } else if (newAccount.isEue()) {
            final Response response = callOXJumpService(newAccount);
            if (response.isSuccessful()) {
                //noinspection ConstantConditions,ConstantConditions
                final String contactSyncServerType = response.body().string();
                // Sync is enabled only when the body is exactly "NONE". Any other text, including
                // an empty body, disables it.
                newAccount.setCanUseContactSync("NONE".equals(contactSyncServerType));
            } else {
                // An unsuccessful response aborts setup as a network error (code 1) instead of
                // being treated as "no sync".
                throw new IOException("Could not get OXType of account");
            }
        } else {
            newAccount.setCanUseContactSync(false);
        }
    }

    @SuppressWarnings("WeakerAccess")
    protected Response callOXJumpService(final Account newAccount) throws IOException {
        // The account's email is sent as the "account" query parameter, which HttpUrl encodes.
        final HttpUrl url = HttpUrl.parse("https://oxjump.example/getOxType").newBuilder()
                .addQueryParameter("account", newAccount.getEmail())
                .build();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        // This call blocks the calling thread until the response arrives.
        return okHttpClient.newCall(request).execute();
    }

    @SuppressWarnings("WeakerAccess")
    protected AutomaticAccountSetupException convertLoginException(final LoginException e) {
        // Only status 0 maps to specific codes: reason 21 gives 4 and reason 20 gives 0. Example:
        // status 1 with reason 21 still falls back to 3.
        if (e.getStatus() == 0 && e.getReason() == 21) {
            return new AutomaticAccountSetupException(4);

        } else if (e.getStatus() == 0 && e.getReason() == 20) {
            return new AutomaticAccountSetupException(0);
        } else {
            return new AutomaticAccountSetupException(3);
        }
    }

    protected Account createRestAccount(final String username, final String password) throws URISyntaxException {
        final Account newAccount = new Account();
        newAccount.setLastTimeUserEnteredAccount(System.currentTimeMillis());
        newAccount.setLastNotifiedInternalDate(System.currentTimeMillis());
        newAccount.setEuebrand(provider.getEuebrand());
        newAccount.setLoginName(username);
        newAccount.setEmail(username);
        // Only the outbox is named at creation; the other five special folders are blanked just
        // below.
        newAccount.setOutboxFolderName(context.getString(R.string.special_mailbox_name_outbox));
        resetSpecialFolderNames(newAccount);
        final URI providerUri = provider.getIncomingUriTemplate();
        // Only the template's scheme, host and port are kept; path, query and fragment are
        // dropped. The user-info part is "username:password", and a port of -1 leaves the port out
        // of the result.
        final URI store = new URI(
                providerUri.getScheme(),
                username + ":" + password,
                providerUri.getHost(),
                providerUri.getPort(),
                null,
                null,
                null);
        newAccount.setStoreUri(store.toString());

        // With Play services available, the account relies on push and polls every 180 minutes;
        // without them it polls every 30.
        final boolean push = playStoreAvailabilityHelper.isGooglePlayServiceAvailable();
        newAccount.setUsingPush(push);

        if (push) {
            newAccount.setAutomaticCheckIntervalMinutes(180);
        } else {
            newAccount.setAutomaticCheckIntervalMinutes(30);
        }
        // These are independent ifs, so an account that matches more than one brand check keeps
        // the last color set.
        if (newAccount.isWEBDE()) {
            newAccount.getNotificationSetting().setLedColor(0xF9B900);
        }
        if (newAccount.isGMXCom() || newAccount.isGMXNet()) {
            newAccount.getNotificationSetting().setLedColor(0x8358A);
        }

        if (newAccount.isMailcom()) {
            newAccount.getNotificationSetting().setLedColor(0x527CBF);
        }

        if (newAccount.isEue()) {
            newAccount.getNotificationSetting().setLedColor(0x3D8F);
        }
        // Capabilities are set up only after the brand and other fields are in place.
        newAccount.initCapabilities();
        return newAccount;
    }

    @SuppressWarnings("WeakerAccess")
    private void resetSpecialFolderNames(final Account newAccount) {
        newAccount.setDraftsFolderName("");
        newAccount.setTrashFolderName("");
        newAccount.setSentFolderName("");
        newAccount.setArchiveFolderName("");
        newAccount.setSpamFolderName("");
    }

    @SuppressWarnings("WeakerAccess")
    protected long persistAccount(final Account newAccount) {
        // The owner name comes from the device profile and falls back to the email.
        final OwnerNameResolver ownerNameResolver = new OwnerNameResolver();
        newAccount.setName(ownerNameResolver.getOwnerName(newAccount.getEmail()));
        // Brand 3 accounts are marked as not using server-side identities; their identities are
        // extracted below once the account row exists.
        newAccount.setServerSideIdentities(newAccount.getBrand() != 3);
        newAccount.save(preferences, true);

        preferences.addNewAccount(newAccount);
        // The returned URI's last segment is the new row id. If it is not numeric, parseLong
        // throws, and setUpAccount turns that into code 3.
        final Uri uri = accountProviderClient.addAccount(newAccount.getUuid(), newAccount.getLoginName(), newAccount.getBrand());
        final long accountId = Long.parseLong(uri.getLastPathSegment());
        preferences.setLastUsedAccountId(accountId);

        // IdentitiesProviderClient uses the AccountProvider in which the
        // Account- Entry of the entered email should already be persisted.
        if (newAccount.getBrand() == 3) {
            identitiesProviderClient.extractAndPersistIdentities(newAccount, accountId);
        }
        return accountId;
    }

    @SuppressWarnings("WeakerAccess")
    protected void setupPush(final long accountId) {
        final UserActionServiceHelper userActionServiceHelper = new UserActionServiceHelper();
        userActionServiceHelper.setupPushing(accountId);
    }

    @SuppressWarnings("WeakerAccess")
    protected void refreshFolders(final String uuid) {
        // A failure to load folders is only logged and does not fail the setup.
        try {
            new GetFoldersRestCommand(uuid).doCommand();
        } catch (final CommandException e) {
            Timber.e(e, "refreshFolders failed");
        }
    }

    @SuppressWarnings("WeakerAccess")
    protected void doAdditionalServiceCalls(final Account account) {
        // Errors from the additional service calls are logged and ignored, so setup continues.
        try {
            new DoAdditionalServiceCommand(account).doCommand();
        } catch (final CommandException e) {
            Timber.e(e, "some error happened during executing additionalServiceCalls");
        }
    }

    public void cleanUpAccount(final Account newAccount) {
        // Does nothing for null, which is the case when createRestAccount itself failed.
        if (newAccount != null) {
            preferences.deleteAccount(newAccount);
        }
    }
}
