/*
 * Handles login and settings checks for one account against the REST backend. Each check asks
 * MailCommunicatorProvider for the account's communicator and requests a PAC, and a non-null PAC
 * counts as success. checkSettings turns failures into MessagingException types. doLogin instead
 * returns false and can store a lasting failure flag on the account. That flag is cleared only
 * once per account, guarded by a boolean in the app preferences. The injected fields are set
 * inside the constructor, before the additional-service command is built.
 */
package com.meltarix.portal.core.restmail;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.event.ForceLogoutEvent;
import com.meltarix.portal.android.lib.rest.PacExposer;
import com.meltarix.portal.commands.DoAdditionalServiceCommand;
import com.meltarix.portal.core.exception.AccountLockedException;
import com.meltarix.portal.core.exception.AuthenticationFailedException;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Compatibility store for the rest calls from modules.
 */
public class RESTStore {

    /** Folder Type constant for Archiv folder.*/
    public static final String FOLDERTYPE_ARCHIV = "ARCHIV";
    /** Folder Type constant for Sent folder.*/
    public static final String FOLDERTYPE_SENT = "SENT";
    /** Folder Type constant for Outbox folder.*/
    public static final String FOLDERTYPE_OUTBOX = "OUTBOX";
    /** Folder Type constant for Inbox folder.*/
    public static final String FOLDERTYPE_INBOX = "INBOX";
    /** Folder Type constant for Trash folder.*/
    public static final String FOLDERTYPE_TRASH = "TRASH";
    /** Folder Type constant for Drafts folder.*/
    public static final String FOLDERTYPE_DRAFTS = "DRAFTS";
    /** Folder Type constant for unknown folder.*/
    public static final String FOLDERTYPE_UNKNOWN = "SPAM_UNKNOWN";
    /** Folder Type constant for Spam folder.*/
    public static final String FOLDERTYPE_SPAM = "SPAM";
    public static final String SCHEME = "rest";
    public static final int POLL_INTERVAL_DEFAULT_WITHOUT_PUSH = 30;
    public static final int POLL_INTERVAL_FOR_PUSH_CAPABLE = 180;

    private final Account account;
    private final DoAdditionalServiceCommand doAdditionalServiceCommand;
    @Inject MailCommunicatorProvider mailCommunicatorProvider;
    @Inject Preferences preferences;
    @Inject Context applicationContext;

    /**
     * Constructor.
     * @param acc The account to use for logins in this store.
     */
    public RESTStore(final Account acc) {
        account = acc;
        // Injection must come first, because checkSettings, doLogin, getPac and
        // shouldResetLastTimeLoginFail all read the injected provider or preferences.
        ComponentProvider.getApplicationComponent().inject(this);
        doAdditionalServiceCommand = new DoAdditionalServiceCommand(acc);
    }


    /**
     * Checks if all required parameters and connections are valid during setup.
     *
     * @throws MessagingException if checks fail
     */
    public void checkSettings() throws MessagingException {
        PacExposer pac;
        MailCommunicator mailCommunicator;
        try {
            // Both obtaining the communicator and the PAC request sit in one try, so any failure
            // of either maps to an exception.
            mailCommunicator = getMailCommunicator(account.getUuid());
            pac = mailCommunicator.requestPAC();
        } catch (AccountUnavailableException ex) {
            Timber.w(ex, "Account seems to be not available");
            throw new MessagingException("Login failed during checkSettings because of exception", ex);
        } catch (LoginException loginException) {
            Timber.e(loginException, "Error while checking settings");
            // reason 21: account locked
            if (loginException.getReason() == 21) {
                // Only reason 21 becomes AccountLockedException; every other login failure becomes
                // AuthenticationFailedException.
                throw new AccountLockedException();
            }
            throw new AuthenticationFailedException("invalid credentials");
        } catch (RequestException ex) {
            throw new MessagingException("Login failed during checkSettings because of exception", ex);
        }
        // A PAC request that returns null without throwing still fails the check.
        if (pac == null) {
            throw new MessagingException("Login failed during checkSettings. PAC is null.");
        }
    }

    /**
     * The only caller is checkSettings; doLogin and getPac go to the provider directly, so
     * overriding this affects only settings checks.
     */
    protected MailCommunicator getMailCommunicator(String acountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(acountUuid);
    }

    /**
     * Makes a full PAC request. Since getPac swallows all three exception types, any failure
     * reports that a login is needed.
     */
    public boolean isLoginNeeded() {
        return getPac() == null;
    }

    /**
     * Logs the rest-user in (if not already) to the rest-backend.
     *
     * @return true if the login was success, false if not.
     */
    public boolean doLogin() {
        // On the first call for an account the preference is missing and defaults to true, so a
        // stale failed flag is cleared once. From then on the preference reads false and the flag
        // stays.
        if (shouldResetLastTimeLoginFail(account)) {
            account.setLastLoginFailed(false);
            account.save(preferences, true);
        }
        if (account.isLastLoginFailed()) {
            Timber.w("Login Failed permanently -> doLogin() -> RestStore…");
            // Returns before any network request and posts a forced logout carrying the login name
            // and code 20.
            EventBus.getDefault().post(new ForceLogoutEvent(account.getLoginName(), 20));
            return false;
        }

        Timber.v("Login User: doLogin called...");
        String serviceId = account.getRestServiceId();
        // Fills in the email as login name and saves it, before the host and service id checks can
        // return early.
        if (account.getLoginName() == null) {
            account.setLoginName(account.getEmail());
            account.save(preferences, true);
        }
        if (account.getUasHost() == null) {
            Timber.e("uasServer == null, cannot create login logic");
            return false;
        }

        if (serviceId == null) {
            Timber.e("serviceId == null, cannot create login logic");
            return false;
        }

        Timber.d("RESTStore trying login");
        try {
            PacExposer pac = mailCommunicatorProvider.getMailCommunicator(account.getUuid()).requestPAC();
            // Success needs a non-null PAC. Failures in the additional service calls are only
            // logged, so the result stays true.
            if (pac != null) {
                doAdditionalServiceCalls();
                return true;
            }
        } catch (AccountUnavailableException ex) {
            Timber.w(ex, "Account seems to be not available");
        } catch (LoginException ex) {
            if (ex.getStatus() == 0) {
                Timber.e(ex, "The code is LOGGED_OUT");
                // Only status 0 with reason 20 sets the persistent flag. After that, later doLogin
                // calls return false at the early check without requesting a PAC.
                if(ex.getReason() == 20) {
                    account.setLastLoginFailed(true);
                    account.save(preferences, true);
                }
            } else {
                Timber.w(ex, "Exception while trying to get PAC");
            }
        } catch (RequestException ex) {
            Timber.w(ex, "A request exception");
        }
        return false;
    }

    public void doAdditionalServiceCalls() {
        try {
            doAdditionalServiceCommand.doCommand();
        } catch (CommandException commandException) {
            Timber.e(commandException, "some error happened during executing additionalServiceCalls");
        }

    }

    /**
     * Each call builds a new registrar, which runs its own injection before asking about Play
     * services.
     */
    public boolean isPushCapable() {
        return new RESTPushRegistrar().isCloudMessagingSupportedByDevice();
    }

    /**
     * @return the PAC, or null if it could not be requested
     */
    protected PacExposer getPac() {
        try {
            return mailCommunicatorProvider.getMailCommunicator(account.getUuid()).requestPAC();
        } catch (AccountUnavailableException ex) {
            Timber.w(ex, "Was not able to get a mail communicator");
        } catch (LoginException ex) {
            Timber.w(ex, "Was not able to login");
        } catch (RequestException ex) {
            Timber.w(ex, "Geting context failed");
        }
        return null;
    }

    /**
     * Reading also flips the stored flag to false, so this returns true at most once per account
     * UUID unless the preference is removed.
     */
    private boolean shouldResetLastTimeLoginFail(@NonNull Account account) {
        boolean shouldResetLastLoginFail = preferences.getPreferences().getBoolean(account.getUuid() + ".resetLastTimeLoginFail", true);
        if (shouldResetLastLoginFail) {
            SharedPreferences.Editor editor = preferences.getPreferences().edit();
            editor.putBoolean(account.getUuid() + ".resetLastTimeLoginFail", false);
            editor.apply();
        }
        return shouldResetLastLoginFail;
    }
}
