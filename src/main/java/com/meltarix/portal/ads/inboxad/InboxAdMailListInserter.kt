package com.meltarix.portal.ads.inboxad

import javax.inject.Inject

/**
 * This class is responsible for adding the inbox ads to the sorted mail list.
 */
class InboxAdMailListInserter @Inject constructor() {

    /**
     * @param mailItems, the list of [MailItem]s, sorted in place by descending date
     * @param inboxAdsFromInboxAdDB, list of inbox ads, sorted in place by position
     *
     * Merge an ad into an appropriate place into emailList
     */
    private fun mergeInboxAdsIntoMailList(mailItems: MutableList<Item>, inboxAdsFromInboxAdDB: MutableList<InboxAdResponse>): List<Item> {
        val resultItems = mutableListOf<Item>()

        if (inboxAdsFromInboxAdDB.size > 1) {
            // Positions are 1-based slots in the merged list, so ads are placed in ascending order
            // and earlier inserts shift later ones as intended.
            inboxAdsFromInboxAdDB.sortBy { it.position }
        }

        if (mailItems.size > 1) {
            mailItems.sortByDescending { it.internalDate }
        }

        val filterMailItems = mailItems.filterIsInstance<MailItem>()
        val hasMails = filterMailItems.isNotEmpty()

        // With no mails there is no date to derive from, so no ads are placed.
        if (hasMails) {
            resultItems.addAll(mailItems.filterIsInstance<MailItem>())

            // add the ads to the mail list
            inboxAdsFromInboxAdDB.forEach { inboxAd ->
                when {
                    // Position 3 takes index 2: the ad gets the date of the item there plus 1 ms,
                    // so sorting by descending date puts it just before that item.
                    inboxAd.position <= resultItems.size -> {
                        val timeStampIndex = inboxAd.position - 1
                        val timestamp = resultItems[timeStampIndex].internalDate + 1L
                        resultItems.add(timeStampIndex, InboxAdItem(timestamp, inboxAd))
                    }
                    // One past the end appends with the last date minus 1 ms; any higher position
                    // is dropped.
                    inboxAd.position == resultItems.size + 1 -> {
                        // add at the end of the list
                        val timestamp = resultItems.last().internalDate - 1
                        resultItems.add(InboxAdItem(timestamp, inboxAd))
                    }
                }
            }
        }

        return resultItems
    }

    /**
     * @param mailItems, the list of [MailItem]s
     * @param inboxAdsFromInboxAdDB, list of inboxAds
     */
    fun createListOfInboxAdsAndTimestamp(mailItems: MutableList<Item>, inboxAdsFromInboxAdDB: MutableList<InboxAdResponse>): List<InboxAdItem> =
            mergeInboxAdsIntoMailList(mailItems, inboxAdsFromInboxAdDB).filterIsInstance<InboxAdItem>()
}
