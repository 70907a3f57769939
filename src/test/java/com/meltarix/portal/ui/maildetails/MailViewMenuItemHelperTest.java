/*
 * Checks which menu items MailViewMenuItemHelper shows for a mail. Each case builds the helper
 * directly from a folder type and four flags, with no Android runtime, and reads its visibility
 * answers. The spam test shows that the third flag says whether the account has a spam folder. The
 * print test shows that the fourth flag marks an encrypted mail.
 */
package com.meltarix.portal.ui.maildetails;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Which actions the menu of a shown mail offers, by the folder the mail lies in and what it is.
 */
public class MailViewMenuItemHelperTest {

    /**
     * Folder type values, passed as the helper's first argument.
     */
    private static final int INBOX = 0;
    private static final int OUTBOX = 4;
    private static final int SPAM = 5;
    private static final int UNKNOWN = 6;

    @Test
    public void aMailInSpamCanBeForwardedAndMarkedAsNoSpamButNotAnswered() {
        // In the spam folder, "spam" itself is hidden while "no spam" and forward stay; reply and
        // reply-all are hidden.
        MailViewMenuItemHelper menu = new MailViewMenuItemHelper(SPAM, false, true, false, false);

        assertFalse(menu.isReplyItemVisible());
        assertFalse(menu.isReplyAllItemVisible());
        assertTrue(menu.isForwardItemVisible());
        assertFalse(menu.isSpamItemVisible());
        assertTrue(menu.isNoSpamItemVisible());
    }

    @Test
    public void anOutboxMailCanBeNeitherMovedNorMarkedNorReportedAsSpam() {
        // An outbox mail hides move, unread, favorite, print and spam, yet reply remains.
        MailViewMenuItemHelper menu = new MailViewMenuItemHelper(OUTBOX, false, true, false, false);

        assertFalse(menu.isMoveItemVisible());
        assertFalse(menu.isMarkAsUnreadVisible());
        assertFalse(menu.isFavoriteIconVisible());
        assertFalse(menu.isPrintMailItemVisible());
        assertFalse(menu.isSpamItemVisible());
        assertTrue(menu.isReplyItemVisible());
    }

    @Test
    public void spamIsOfferedOnlyWhereTheAccountHasASpamFolder() {
        assertTrue(new MailViewMenuItemHelper(INBOX, false, true, false, false).isSpamItemVisible());
        assertFalse(new MailViewMenuItemHelper(INBOX, false, false, false, false).isSpamItemVisible());
        // A folder type the helper does not name still offers "no spam" when the account has a
        // spam folder.
        assertTrue(new MailViewMenuItemHelper(UNKNOWN, false, true, false, false).isNoSpamItemVisible());
    }

    @Test
    public void anInboxAdOffersOnlyTheUnsubscribeOfANewsletter() {
        // The ad case sets both the second and the fifth flag; together they hide reply, forward,
        // move, spam and favorite and leave only unsubscribe.
        MailViewMenuItemHelper ad = new MailViewMenuItemHelper(INBOX, true, true, false, true);

        assertFalse(ad.isReplyItemVisible());
        assertFalse(ad.isForwardItemVisible());
        assertFalse(ad.isMoveItemVisible());
        assertFalse(ad.isSpamItemVisible());
        assertFalse(ad.isFavoriteIconVisible());
        assertTrue(ad.isUnsubscribeItemVisible());
    }

    @Test
    public void anEncryptedMailCannotBePrinted() {
        assertFalse(new MailViewMenuItemHelper(INBOX, false, true, true, false).isPrintMailItemVisible());
        assertTrue(new MailViewMenuItemHelper(INBOX, false, true, false, false).isPrintMailItemVisible());
    }
}
