package com.meltarix.portal.account;

/**
 * utility functions to account
 */
public class AccountUtils {

    /**
     * Shared by all accounts and both order methods. Each call consumes one value whether or not
     * the folder matches a fixed slot, so unmatched folders get 10, 11, 12 and so on, always after
     * the fixed positions.
     */
    private static int orderCounter = 10;

    private AccountUtils() {
    }

    /**
     * Utility method to test if the account is a WEB.DE account
     *
     * @param account Account.
     * @return true if web.de account
     */
    protected static boolean isWebDEAccount(Account account) {
        // A non-null brand decides alone. The email suffix is checked only without a brand, and
        // the match is case-sensitive.
        if (account.getEuebrand() != null) {
            return account.isWEBDE();
        }
        String email = account.getEmail();
        return email != null && email.endsWith("@web.de");
    }

    /**
     * @param account Account.
     * @param folderServerId folderServerId.
     * @return The position of the folder in the default order, web.de or generic depending on the account.
     */
    public static int getPositionInDefaultOrder(Account account, String folderServerId) {
        return isWebDEAccount(account) ? getWebdeOrder(account, folderServerId) : getDefaultOrder(account, folderServerId);
    }

    /**
     * @param account Account.
     * @param folderServerId String.
     * @return the default order.
     */
    private static int getDefaultOrder(Account account, String folderServerId) {
        int order = getNextDefaultOrder();
        // Prefix match in branch order, so subfolders share their parent's slot and the first
        // matching name wins.
        if (folderServerId.startsWith(account.getInboxFolderName())) {
            order = 0;
        } else if (folderServerId.startsWith(account.getTrashFolderName())) {
            order = 1;
        } else if (folderServerId.startsWith(account.getSpamFolderName())) {
            order = 2;
        } else if (folderServerId.startsWith(account.getSentFolderName())) {
            order = 3;
        } else if (folderServerId.startsWith(account.getDraftsFolderName())) {
            order = 4;
        } else if (folderServerId.startsWith(account.getOutboxFolderName())) {
            order = 5;
        } else if (folderServerId.startsWith(account.getArchiveFolderName())) {
            order = 6;
        }
        return order;
    }

    /**
     * @param account Account
     * @param folderServerId String
     * @return the order of the folders in the web.de haupt-ordnern.
     */
    private static int getWebdeOrder(Account account, String folderServerId) {
        // The counter has already advanced here even if a fixed slot matches. With the counter at
        // 10, an inbox lookup returns 0 but the next unmatched folder gets 11.
        int order = getNextDefaultOrder();
        if (folderServerId.startsWith(account.getInboxFolderName())) {
            order = 0;
        } else if (folderServerId.startsWith("Unbekannt")) {
            order = 1;
        } else if (folderServerId.startsWith(account.getTrashFolderName())) {
            order = 2;
        } else if (folderServerId.startsWith(account.getSpamFolderName())) {
            order = 3;
        } else if (folderServerId.startsWith(account.getSentFolderName())) {
            order = 4;
        } else if (folderServerId.startsWith(account.getDraftsFolderName())) {
            order = 5;
        } else if (folderServerId.startsWith(account.getOutboxFolderName())) {
            order = 6;
        }
        return order;
    }

    private static int getNextDefaultOrder() {
        return orderCounter++;
    }

    /**
     * Later unmatched folders continue from this value, for every account.
     */
    protected static void setOrderCounter(int newOrderCounter) {
        orderCounter = newOrderCounter;
    }

}
