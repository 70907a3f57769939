/*
 * Sets up a mail account from a login and password: the login becomes a mail address, an address
 * that already has an account is refused, a setup implementation is chosen by the address's
 * domain, and the created account then gets contact sync, a queued inbox refresh, registration
 * with the modules manager and a notification channel. Any AutomaticAccountSetupException thrown
 * in that sequence is reported to app monitoring with its error type, logged and rethrown. All
 * dependencies are field-injected in the constructor, so they are set before doCommand can run.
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
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;
import com.meltarix.portal.trackingcrashes.Level;
import com.meltarix.portal.trackingcrashes.Type;

import java.util.Collections;
import java.util.Date;

import javax.inject.Inject;

import timber.log.Timber;

public class AccountSetupCommand implements Command<Account> {

    public static final String WEB_DE = "@web.de";
    private final String login;
    private final String password;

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
    MailAppMonProxy appMon;

    public AccountSetupCommand(String login, String password) {
        this.login = login;
        this.password = password;

        // inject
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public Account doCommand() throws CommandException {
        String mailAddress = login;
        // brand 1 is WEB.DE: a bare user name gets the WEB.DE domain
        if(BrandHelper.detectBrand(context.getPackageName()) == 1 && !login.contains("@")){
            mailAddress = login + WEB_DE;
        }
        // Computed outside the try, so a failure here sends no app-monitoring event; index 1 is
        // used as the domain for the breadcrumb and provider detection.
        String domain = emailSplitter.split(mailAddress)[1];
        try {
            Account account = preferences.getAccountByName(mailAddress, null);
            // Thrown inside the try, so a duplicate account is reported like other setup failures,
            // with error type 5.
            if(account != null)throw new AutomaticAccountSetupException(AutomaticAccountSetupException.TYPE_ACCOUNT_ALREADY_EXISTS);

            ComponentProvider.getApplicationComponent().getCrashManager()
                    .addBreadcrumb(new GenericBreadcrumb(Level.DEBUG, new Date(),
                            Type.DEFAULT, "Start login process",
                            "login", Collections.singletonMap("domain",
                            domain)));

            AccountSetUpInterface accountSetUpInterface = accountTypeDetector
                    .detect(domain, context);

            //Create account
            account = accountSetUpInterface
                    .setUpAccount(mailAddress, password);

            account.initializeContactSync(context, false);
            //fetch immediately
            persistentCommandEnqueuer.refreshFolder(account.getUuid(),
                    account.getInboxFolderName());
            application.getModulesManager().addAccount(account);

            notificationChannelManager.initNotificationChannel(account);

            return account;
        } catch (AutomaticAccountSetupException e) {
            // Only this exception type is caught; other exceptions from the later steps propagate
            // without an app-monitoring event.
            appMon.sendEvent(AppMonEvents.ACCOUNT_SETUP_FAILED, String.valueOf(e.getErrorType()));
            Timber.e(e, "Could not auto setup account");
            throw e;
        }
    }
}
