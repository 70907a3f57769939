/*
 * Answers two questions from account settings and the known receivers repository: whether external
 * content may load automatically for a mail, and whether a sender's external content should be
 * shown.
 */
package com.meltarix.portal.ui.maildetails;

import androidx.annotation.NonNull;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.helper.FolderHelper;
import javax.inject.Inject;

public class ExternalContentManager {

    private final Preferences preferences;
    private final KnownReceiversRepo knownReceiversRepo;

    @Inject
    public ExternalContentManager(KnownReceiversRepo knownReceiversRepo, Preferences preferences) {
        this.knownReceiversRepo = knownReceiversRepo;
        this.preferences = preferences;
    }

    /**
     * True only when the account exists, has external image loading switched on, and the mail's
     * folder service type is not 5; a missing account yields false.
     */
    boolean isAllowedToLoadContentAutomatically(@NonNull final Mail mail, long accountId) {
        Account account = preferences.getAccount(accountId);
        return account != null
                && account.isLoadExternalImagesEnabled()
                && FolderHelper.getFolderServiceType(mail.getFolderId()) != 5L;
    }

    boolean shouldShowExternalContentOfMailsFromSender(String senderAddress) {
        return knownReceiversRepo.shouldShowImages(senderAddress);
    }
}
