/*
 * Turns user events from mail screens into actions: a forced logout produces an account-locked or
 * wrong-password dialog, a monitoring event and a tracker call; intent extras are copied into a
 * MailListViewModel; config and update checks are queued when they are due; and account questions
 * are answered from the injected Preferences. The only state kept across calls is the
 * wrong-password dialog reference, which suppresses repeat dialogs until
 * resetWrongPasswordInstance clears it.
 */
package com.meltarix.portal.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.event.ForceLogoutEvent;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.appmon.AppMonEvents;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.commands.forceupdate.ForceUpdateCommand;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.ConfigHandler;
import com.meltarix.portal.service.UserActionServiceHelper;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.dialog.AccountLockedDialogFragment;
import com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModel;

import javax.inject.Inject;

import timber.log.Timber;

public class UserActionPerformer {

   @Inject
   Tracker trackerHelper;
   @Inject
   AttachmentProviderClient attachmentProviderClient;

   @Inject
   AccountProviderClient accountProviderClient;

   @Inject
   MailApplication application;

   @Inject
   Preferences preferences;

   @Inject
   RxCommandExecutor rxCommandExecutor;

   @Inject
   CocosCommandProvider cocosCommandProvider;

   @Inject
   MailAppMonProxy mailAppMonProxy;

   /**
    * Stays set after the dialog is dismissed, so no new wrong-password dialog appears until
    * resetWrongPasswordInstance is called.
    */
   private DialogFragment wrongPasswordDialogFragment;

   @Inject
   public UserActionPerformer() {
      super();
      // Fills the @Inject fields from the application component, so an instance built with plain
      // new is already usable.
      ComponentProvider.getApplicationComponent()
              .inject(this);
   }

   public boolean isMoveCapable(long currentAccountId) {
      return this.getAccount(currentAccountId) != null;
   }

   public void accountEntered(long accountId) {
      new UserActionServiceHelper().accountEntered(accountId);
   }

   /**
    * Every path ends with the login-failed tracker call, even for a null user name or an unknown
    * account; dialogs and monitoring events need a stored account.
    */
   public void reactOnForceLogout(ForceLogoutEvent event, FragmentActivity activity) {
      Timber.w("ForceLogout called for reason: %s", event.getErrorCode());
      String userName = event.getUserName();
      if (userName != null) {
         Account account = preferences.getAccountByName(userName, null);
         if (account != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Code 21 takes the locked-account path; any other code is treated as a wrong
            // password.
            if (event.getErrorCode() == 21) {
               Fragment accountLockedDialogFragment = fragmentManager
                       .findFragmentByTag("AccountLockedDialogFragment");
               // The tag check prevents stacking a second locked dialog, but USER_LOCKED is still
               // sent on each call.
               if (accountLockedDialogFragment == null) {
                  DialogFragment dialogFragment = AccountLockedDialogFragment.newInstance(account.getBrand(), activity);
                  dialogFragment.show(fragmentManager, "AccountLockedDialogFragment");
               }
               mailAppMonProxy.sendEvent(AppMonEvents.USER_LOCKED);
            } else {
               mailAppMonProxy.sendEvent(AppMonEvents.USER_PASSWORD_WRONG);
               Fragment wrongPasswordDialogFragmentTemp = fragmentManager
                       .findFragmentByTag("WrongPasswordDialogFragment");
               // Both checks must pass: the tag finds a dialog attached to this activity, and the
               // field finds one this instance showed earlier.
               if (wrongPasswordDialogFragmentTemp == null && wrongPasswordDialogFragment == null) {
                  wrongPasswordDialogFragment = SendToSettingsDialogFragment
                          .newWrongPasswordInstance(account, activity.getApplicationContext());
                  wrongPasswordDialogFragment.show(fragmentManager, "WrongPasswordDialogFragment");
               }
            }
         }
      } else {
         Timber.w("Trying to display an force logout error message without supplying an account.");
      }
      trackerHelper.callTracker(MailTrackerSections.LOGIN_FAILED_DIALOG);
   }

   public void resetWrongPasswordInstance() {
      wrongPasswordDialogFragment = null;
   }

   public void handleOpenIntent(Context context, Intent intent, MailListViewModel viewModel) {
      Bundle arguments = intent.getExtras();
      if (arguments == null) {
         return;
      }

      if (context instanceof HostActivity) {
         // Missing keys fall back to -333 and -300, and these defaults are still set; both ids are
         // set before reload so the reload sees them together.
         long accountId = arguments.getLong("MailListFragment.AccountId", -333L);
         long folderId = arguments.getLong("MailListFragment.FolderId", -300L);
         viewModel.setAccountId(accountId);
         viewModel.setFolderId(folderId);
         viewModel.reload();
      }
   }

   protected Account getAccount(String currentAccountUUID) {
      return preferences.getAccount(currentAccountUUID);
   }

   protected Account getAccount(long accountId) {
      return preferences.getAccount(accountId);
   }

   // Check for config updates and app updates only if due or forced
   public void doAppConfigUpdate(boolean forceCheck) {

      long nextCheckTime = ConfigHandler.getNextConfigCheckTime();

      // Example: with forceCheck false and the next check an hour ahead, nothing is queued; with
      // forceCheck true, both commands are queued at any time and the flag is passed on to
      // ForceUpdateCommand.
      if (System.currentTimeMillis() > nextCheckTime || forceCheck) {
         rxCommandExecutor.execute(cocosCommandProvider.getCocosConfigCommand());
         rxCommandExecutor.execute(new ForceUpdateCommand(forceCheck));
      }
   }

   public boolean isSpamFolderAvailable(long currentAccountId) {
      boolean spamDisabled = false;

      // Id -100 checks every stored account and reports no spam folder as soon as one is named
      // -NONE- (case ignored); an empty account list returns true.
      if (-100 == currentAccountId) {
         Account[] accounts = preferences.getAccounts();
         for (Account account : accounts) {
            if ("-NONE-".equalsIgnoreCase(account.getSpamFolderName())) {
               spamDisabled = true;
               break;
            }
         }
      } else {
         Account account = getAccount(currentAccountId);

         // For any other id, an unknown account also counts as disabled, so the result is false.
         spamDisabled = account == null || "-NONE-".equalsIgnoreCase(account.getSpamFolderName());
      }


      return !spamDisabled;
   }
}
