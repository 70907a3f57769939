/*
 * Turns Firebase Cloud Messaging data messages into mail refreshes, doze notifications or module
 * callbacks, and handles token refreshes. A message goes to handleDozeMode first. If that does not
 * handle it, a MAIL-typed message is matched to an account and folder and refreshed, and any other
 * type is offered to the enabled modules as an Intent. Messages that match no account or no module
 * fall back to a refresh with fixed ids. A new token is stored and registered again for all
 * accounts only when some enabled module needs FCM.
 */
package com.meltarix.portal.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.evernotejob.RefreshFolderJob;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.ModulesAdapter;
import com.meltarix.portal.modules.di.MailHostApiComponentProvider;
import com.meltarix.portal.notifications.message.MessageNotificationBuilder;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class MailFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * this identifies the FCM message type
     */
    protected static final String EXTRA_TYPE = "type";

    /**
     * Compared case-sensitively, and a missing type takes the non-mail path.
     */
    protected static final String TYPE_MAIL = "MAIL";

    /**
     * this is the relevant folder id
     */
    protected static final String EXTRA_FOLDER_URI = "folderId";

    /**
     * this is the UUID of the account the message is meant for
     */
    protected static final String EXTRA_CLIENTID = "clientId";

    /**
     * Prefix for identifying the firebase URN.
     */
    public static final String FIREBASE_URN_PREFIX = "urn:fcm:";

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    MailApplication application;

    @Inject
    MailRefresherProvider mailRefresherProvider;

    @Inject
    PushProblemTracker pushProblemTracker;

    @Inject
    MessageNotificationBuilder messageNotificationBuilder;

    public MailFirebaseMessagingService() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (data.size() > 0) {
            Timber.d("Message data payload: %s", data);

            // If handleDozeMode returns false, the normal routing runs, even when a doze
            // notification was already shown.
            if (!handleDozeMode(data)) {
                if (isPushForMail(data.get(EXTRA_TYPE))) {
                    handlePushForMail(data);
                } else {
                    handlePushForOthers(data);
                }
            }
        }
    }

    @Override
    public void onNewToken(@NonNull final String token) {
        Timber.d("Refreshed token: %s", token);

        // An empty token is dropped here, so this method never stores an empty value.
        if (StringUtils.isEmpty(token)) {
            return;
        }

        if (isTokenNeeded()) {
            FirebasePushPreferences firebasePushPreferences = new FirebasePushPreferences();
            firebasePushPreferences.storePushToken(token);

            final RESTPushRegistrar restPushRegistrar = new RESTPushRegistrar();
            Account[] accounts = ComponentProvider.getApplicationComponent().getPreferences().getAccounts();
            // With three accounts, all three are marked unregistered before
            // registerCloudMessaging(true) runs once.
            for (Account account : accounts) {
                restPushRegistrar.setRegisteredForPush(account, false);
            }
            restPushRegistrar.registerCloudMessaging(true);
        } else {
            Timber.w("No token needed, but we got one. Delete it again");
            // Reached when no enabled module needs FCM, including when no module is enabled at
            // all.
            MailHostApiComponentProvider.getMailHostApiComponent().getHostApi().requestInstanceIdRemoval();
        }
    }

    private boolean isTokenNeeded() {
        MailApplication mailApplication = ComponentProvider.getApplicationComponent().getMailApplication();
        List<ModulesAdapter> activeModules = mailApplication.getModulesManager().getOrderedEnabledModules();
        boolean result = false;
        // |= does not short-circuit, so every module is asked. Answers of false, true, false give
        // true, and an empty module list gives false.
        for (ModulesAdapter activeModule : activeModules) {
            result |= activeModule.isFCMRequired();
        }
        return result;
    }

    private void handlePushForOthers(Map<String, String> data) {
        Intent intent = new Intent("Push");
        Bundle additionalData = new Bundle();
        // Every data entry is copied as a string extra. If no module reports capturing the Intent,
        // the fallback refresh runs.
        for (Map.Entry<String, String> stringStringEntry : data.entrySet()) {
            additionalData.putString(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
        intent.putExtras(additionalData);
        boolean anyModuleCaptured = application.getModulesManager().passPushMessageToAllModules(intent);

        if (!anyModuleCaptured) {
            Timber.e("FCM message type could not be found. Just refreshing all accounts as fallback.");
            checkMailsForEnabledAccounts();
        }
    }

    private void handlePushForMail(Map<String, String> data) {
        // A message missing either folderId or clientId is dropped, with no refresh and no
        // fallback.
        if (data.containsKey(EXTRA_FOLDER_URI) && data.containsKey(EXTRA_CLIENTID)) {
            String folderId = data.get(EXTRA_FOLDER_URI);
            String accountUUID = data.get(EXTRA_CLIENTID);

            Timber.d("Received message from GCM for Account (" + accountUUID + ") ");

            Account account = getAccountFromParsedUUID(accountUUID);
            if (account != null) {
                long accountId = account.getId();
                // A known account with push turned off gets no refresh and no push count.
                if (account.isUsingPush()) {
                    handlePushFolderUpdate(folderId, accountId);
                    // The count is kept under the raw folderId string from the message.
                    pushProblemTracker.pushReceived(folderId);
                }
            } else {
                Timber.e("GCM message could not be matched to an account. Just refreshing all accounts as fallback.");
                checkMailsForEnabledAccounts();
            }
        }
    }

    private boolean isPushForMail(String typeValue) {
        return TYPE_MAIL.equals(typeValue);
    }

    protected Account getAccountFromParsedUUID(String accountUUID) {
        return ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountUUID);
    }

    /**
     * Update a specific folder.
     */
    protected void handlePushFolderUpdate(String folderIdString, long accountId) {
        // A non-numeric folderId such as "abc" makes parseLong throw NumberFormatException, which
        // is not caught anywhere in this class.
        long folderId = Long.parseLong(folderIdString);
        MailFolder mailFolder = folderProviderClient.getMailFolder(accountId, folderId);
        if (mailFolder != null) {
            // The refresh uses the found MailFolder's getId(), not the number taken from the
            // message.
            refreshFolderInMailBox(accountId, mailFolder.getId());
        } else {
            Timber.w("Matching folder not found, updating everything");
            // Without a matching folder, the fixed value -300 is passed as the folder id.
            refreshFolderInMailBox(accountId, -300);
        }
    }

    protected void refreshFolderInMailBox(long accountId, long folderId) {
        mailRefresherProvider.getRefresher(accountId, folderId, true, false).refresh();
    }

    protected void checkMailsForEnabledAccounts() {
        // Passes -100 as the account id, together with the same -300 folder value used when a
        // folder is missing.
        refreshFolderInMailBox(-100, -300);
    }

    /**
     * Will refresh the folder and show an reminder notification, as the phone is most likely in doze mode,
     * so the user know the reason why the mail doesn't appear yet.
     *
     * @param data the FCM data
     * @return true in case the doze mode had to be handled (e.g. because the mail push was blocked by the doze mode)
     */
    private boolean handleDozeMode(Map<String, String> data) {
        boolean handled = false;
        // The && stops at the version check, so isDeviceIdleMode is called only on Android M and
        // later. All three conditions must hold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getPowerManager().isDeviceIdleMode()
                && isPushForMail(data.get(EXTRA_TYPE))) {
            if (data.containsKey(EXTRA_CLIENTID) && data.containsKey(EXTRA_FOLDER_URI)) {
                Account account = getAccountFromParsedUUID(data.get(EXTRA_CLIENTID));
                if (account != null && account.getNotificationSetting().isMailNotificationEnabled()) {
                    // The notification is shown before the folder lookup, so it appears even when
                    // no folder matches. In that case handled stays false and handlePushForMail
                    // still runs.
                    messageNotificationBuilder.showDozeNotification(this, account);
                    MailFolder mailFolderForRemoteId = folderProviderClient.getMailFolder(account.getId(), Long.parseLong(data.get(EXTRA_FOLDER_URI)));
                    if (mailFolderForRemoteId != null) {
                        handled = true;
                        // Here the refresh is not run at once but deferred to a scheduled
                        // RefreshFolderJob for the found folder's id.
                        RefreshFolderJob.schedule(account.getId(), mailFolderForRemoteId.getId());
                    }
                }
            }
        }
        return handled;
    }

    protected PowerManager getPowerManager() {
        return (PowerManager) getSystemService(Context.POWER_SERVICE);
    }
}
