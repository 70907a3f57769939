/*
 * Sets up a mail account from an authorization code container rather than a password, through the
 * same sequence as the password-based command: derive the mail address from the container's email,
 * refuse an existing account, choose a setup implementation by domain, create the account, then
 * start contact sync, queue an inbox refresh, register it with the modules manager and init its
 * notification channel. Any AutomaticAccountSetupException in that sequence is reported under
 * ACCOUNT_SETUP_AUTH_CODE_FAILED, logged and rethrown. The breadcrumb goes through an injected
 * CrashManager instead of one fetched from the component.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.appmon.AppMonEvents;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;
import com.meltarix.portal.trackingcrashes.Level;
import com.meltarix.portal.trackingcrashes.Type;

import java.util.Collections;
import java.util.Date;

import javax.inject.Inject;

import timber.log.Timber;

public class AccountSetupWithAuthCodeCommand implements Command<Account> {

    public static final String WEB_DE = "@web.de";
    private final AuthorizationCodeContainer authorizationCodeContainer;

    @Inject
    AccountTypeDetector accountTypeDetector;

    @Inject
    Context context;

    @Inject
    MailApplication application;

    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    @Inject
    NotificationChannelManager notificationChannelManager;

    @Inject
    EmailSplitter emailSplitter;

    @Inject
    Preferences preferences;

    @Inject
    CrashManager crashManager;

    @Inject
    MailAppMonProxy appMon;


    public AccountSetupWithAuthCodeCommand(
            AuthorizationCodeContainer authorizationCodeContainer) {
        // The container is kept as given; doCommand calls getEmail up to three times and uses each
        // result, so the container must keep returning the same email.
        this.authorizationCodeContainer = authorizationCodeContainer;
        // inject
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public Account doCommand() throws CommandException {
        String mailAddress = authorizationCodeContainer.getEmail();
        // brand 1 is WEB.DE: a bare user name gets the WEB.DE domain
        if(BrandHelper.detectBrand(context.getPackageName()) == 1 &&
                !authorizationCodeContainer.getEmail().contains("@")){
            mailAddress = authorizationCodeContainer.getEmail() + WEB_DE;
        }
        // Outside the try, so a failure in splitting sends no app-monitoring event.
        String domain = emailSplitter.split(mailAddress)[1];
        try {
            Account account = preferences.getAccountByName(mailAddress, null);
            if(account != null)throw new AutomaticAccountSetupException(
                    AutomaticAccountSetupException.TYPE_ACCOUNT_ALREADY_EXISTS);

            crashManager.addBreadcrumb(new GenericBreadcrumb(Level.DEBUG, new Date(),
                    Type.DEFAULT, "Start login process",
                    "login", Collections.singletonMap("domain",
                    domain)));

            // The implementation chosen here by domain receives the whole container, not only its
            // email.
            AccountSetUpInterface accountSetUpInterface = accountTypeDetector
                    .detect(domain, context);

            //Create account
            account = accountSetUpInterface
                    .setUpAccount(mailAddress, authorizationCodeContainer);

            account.initializeContactSync(context, false);
            //fetch immediately
            persistentCommandEnqueuer.refreshFolder(account.getUuid(),
                    account.getInboxFolderName());
            application.getModulesManager().addAccount(account);

            notificationChannelManager.initNotificationChannel(account);

            return account;
        } catch (AutomaticAccountSetupException e) {
            // The numeric error type is sent as text, e.g. a network failure from detect sends
            // '1'.
            appMon.sendEvent(AppMonEvents.ACCOUNT_SETUP_AUTH_CODE_FAILED,
                    String.valueOf(e.getErrorType()));
            Timber.e(e, "Could not auto setup account");
            throw e;
        }
    }
}
