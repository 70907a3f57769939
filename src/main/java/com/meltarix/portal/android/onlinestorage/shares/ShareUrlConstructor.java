/*
 * Rewrites a share link received from the cloud core into the public sharing URL for the selected
 * account. constructShareUrl() takes the service id from the link, or from the account when the
 * link has none. It then fetches the account's sharing URI template from the session controller
 * and fills in the service id and the token from the link's last path segment.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.network.SessionController;
import javax.inject.Inject;

public class ShareUrlConstructor {

    private static final String OS_SERVICE_ID_PLACEHOLDER = "<osServiceId>";
    private static final String SHARE_TOKEN_PLACEHOLDER = "<token>";
    private final SessionController sessionController;
    private final OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    public ShareUrlConstructor(SessionController sessionController, OnlineStorageAccountManager onlineStorageAccountManager) {
        this.sessionController = sessionController;
        this.onlineStorageAccountManager = onlineStorageAccountManager;
    }

    public String constructShareUrl(String shareLinkFromCloudCore) {
        // Stays empty when there is no selected account, no service id or no sharing template, so
        // callers receive an empty string rather than null.
        String osId = "";
        OnlineStorageAccount selectedAccount = onlineStorageAccountManager.getSelectedAccount();
        if (selectedAccount != null) {
            String osServiceId = extractOsServiceId(shareLinkFromCloudCore);
            if (StringUtils.isEmpty(osServiceId)) {
                osServiceId = selectedAccount.getUserAccountInfoManager().getOsServiceId();
            }
            AccountId accountId = selectedAccount.getAccountId();
            if (!StringUtils.isEmpty(osServiceId)) {
                String sharingLink = null;
                if (sessionController.getPacExposer(accountId.getValue()) != null) {
                    sharingLink = sessionController.getPacExposer(accountId.getValue()).getSharingUri();
                }
                if (sharingLink != null) {
                    // Example: template s/<osServiceId>/<token>, with id abc and a link ending in
                    // /@abc/xyz, gives s/@abc/xyz.
                    osId = sharingLink
                            .replace(OS_SERVICE_ID_PLACEHOLDER, "@" + osServiceId)
                            .replace(SHARE_TOKEN_PLACEHOLDER, extractShareToken(shareLinkFromCloudCore));
                }
            }
        }
        return osId;
    }

    // The share token is the part after the last slash of the share link.
    private String extractShareToken(String shareLinkFromCloudCore) {
        // With no slash at all, lastIndexOf gives -1, so the whole link is returned as the token.
        int index = shareLinkFromCloudCore.lastIndexOf('/');
        return shareLinkFromCloudCore.substring(index +1);
    }

    private String extractOsServiceId(String shareLinkFromCloudCore) {
        // Returns the text between the first '@' and the following slash; for example, x/@abc/y
        // gives abc. A null result makes the caller fall back to the account's own service id.
        int indexOfAt = shareLinkFromCloudCore.indexOf('@');
        if (!shareLinkFromCloudCore.contains("@")) {
            return null;
        }
        String afterAtString = shareLinkFromCloudCore.substring(indexOfAt +1);
        int indexOfNextSlash = afterAtString.indexOf('/');
        return afterAtString.substring(0, indexOfNextSlash);
    }
}
