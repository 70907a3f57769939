/*
 * Picks the animation and the two text resources that an empty mail list screen shows, and stores
 * them together as three resource ids. Companion factories cover separate cases: folder
 * management, an active filter, orders, order mails, search, and a plain folder type. The visible
 * orders case in forOrders calls fromFolderType, so that case and the orders folder entry always
 * show the same screen. fromFolderType gives each listed FolderTypes constant its own set. Any
 * other value gets a fallback set that uses the default animation.
 */
package com.meltarix.portal.ui.maillist.data

import com.meltarix.portal.android.mail.types.FolderTypes
import de.web.mobile.android.mail.R

/**
 * All three values are plain Ints, so nothing checks that the first is a raw animation resource or
 * that the other two are string resources.
 */
class EmptyViewData(val emptyStateAnimRes: Int, val emptyStateTitleTextId: Int, val emptyStateContentTextId: Int) {
    companion object {
        fun forFolderManagement(): EmptyViewData {
            return EmptyViewData(
                R.raw.empty_state_folder_default,
                R.string.empty_list_folder_management_title,
                R.string.empty_list_folder_management_text
            )
        }

        /**
         * Used when an active filter leaves the list empty; it uses its own filter animation and
         * texts, not a folder-type set.
         */
        @JvmStatic
        fun forFolderFilter(): EmptyViewData {
            return EmptyViewData(
                R.raw.empty_state_filter,
                R.string.empty_list_filter_title,
                R.string.empty_list_filter_text
            )
        }

        @JvmStatic
        fun forOrders(isHidden: Boolean): EmptyViewData {
            // Hidden orders get their own headline and text but keep the orders animation, so the
            // animation is the same in both branches.
            return if (isHidden) {
                EmptyViewData(
                    R.raw.empty_state_folder_orders,
                    R.string.my_orders_empty_view_headline_hidden,
                    R.string.my_orders_empty_view_text_hidden
                )
            } else {
                // forOrders(false) returns the same three ids as
                // fromFolderType(FolderTypes.FOLDER_TYPE_ORDERS), because the visible case has no
                // set of its own.
                fromFolderType(FolderTypes.FOLDER_TYPE_ORDERS)
            }
        }

        /**
         * Uses the orders animation, like forOrders, but with texts specific to the mails of one
         * order.
         */
        @JvmStatic
        fun forOrderMails(): EmptyViewData {
            return EmptyViewData(
                R.raw.empty_state_folder_orders,
                R.string.empty_list_specific_order_mails_title,
                R.string.empty_list_specific_order_mails_text
            )
        }

        /**
         * The argument only chooses the texts; the search animation is the same in both branches.
         */
        @JvmStatic
        fun forSearch(isSearchQueryEmpty: Boolean): EmptyViewData {
            // An empty query gets the empty_list_search texts. A non-empty query that still lists
            // nothing gets the nothing_found texts.
            return if (isSearchQueryEmpty) {
                EmptyViewData(
                    R.raw.empty_state_folder_search,
                    R.string.empty_list_search_title,
                    R.string.empty_list_search_text
                )
            } else {
                EmptyViewData(
                    R.raw.empty_state_folder_search,
                    R.string.empty_list_search_nothing_found_title,
                    R.string.empty_list_search_nothing_found_text
                )
            }
        }

        /**
         * The when takes the first branch whose constant equals folderType. An Int that matches no
         * listed constant falls through to the else branch, so this method always returns a value
         * and never throws for an unexpected type.
         */
        @JvmStatic
        fun fromFolderType(folderType: Int): EmptyViewData {

            return when (folderType) {
                // Unified inbox and single inbox share one branch, so both show exactly the same
                // empty screen.
                FolderTypes.FOLDER_TYPE_UNIFIED_INBOX, FolderTypes.FOLDER_TYPE_INBOX -> {
                    EmptyViewData(
                        R.raw.empty_state_folder_inbox,
                        R.string.empty_list_inbox_title,
                        R.string.empty_list_inbox_text
                    )
                }
                FolderTypes.FOLDER_TYPE_DRAFTS -> {
                    EmptyViewData(
                        R.raw.empty_state_folder_drafts,
                        R.string.empty_list_drafts_title,
                        R.string.empty_list_drafts_text
                    )
                }
                FolderTypes.FOLDER_TYPE_SENT -> {
                    EmptyViewData(
                        R.raw.empty_state_folder_sent,
                        R.string.empty_list_sent_title,
                        R.string.empty_list_sent_text
                    )
                }
                FolderTypes.FOLDER_TYPE_TRASH -> {
                    EmptyViewData(
                        R.raw.empty_state_folder_trash,
                        R.string.empty_list_trash_title,
                        R.string.empty_list_trash_text
                    )
                }
                FolderTypes.FOLDER_TYPE_OUTBOX -> {
                    EmptyViewData(
                        R.raw.empty_state_folder_outbox,
                        R.string.empty_list_outbox_title,
                        R.string.empty_list_outbox_text
                    )
                }
                FolderTypes.FOLDER_TYPE_SPAM -> {
                    EmptyViewData(
                        R.raw.empty_state_folder_spam,
                        R.string.empty_list_spam_title,
                        R.string.empty_list_spam_text
                    )
                }
                // FOLDER_TYPE_UNKNOWN, FOLDER_TYPE_DEFAULT and the else branch all use
                // empty_state_folder_default but differ in their title and text.
                FolderTypes.FOLDER_TYPE_UNKNOWN -> {
                    EmptyViewData(
                        R.raw.empty_state_folder_default,
                        R.string.empty_list_unknown_title,
                        R.string.empty_list_unknown_text
                    )
                }
                FolderTypes.FOLDER_TYPE_DEFAULT -> {
                    EmptyViewData(
                        R.raw.empty_state_folder_default,
                        R.string.empty_list_folder_title,
                        R.string.empty_list_folder_text
                    )
                }
                FolderTypes.FOLDER_TYPE_ARCHIVE -> {
                    EmptyViewData(
                        R.raw.empty_state_folder_archive,
                        R.string.empty_list_archive_title,
                        R.string.empty_list_archive_text
                    )
                }
                FolderTypes.FOLDER_TYPE_FAVORITES -> {
                    EmptyViewData(
                        R.raw.empty_state_folder_favourite,
                        R.string.empty_list_favourites_title,
                        R.string.empty_list_favourites_text
                    )
                }
                FolderTypes.FOLDER_TYPE_NEWSLETTER -> {
                    EmptyViewData(
                        R.raw.empty_state_folder_newsletter,
                        R.string.empty_list_newsletter_text,
                        R.string.empty_list_newsletter_text
                    )
                }
                // This branch is also what forOrders(false) returns.
                FolderTypes.FOLDER_TYPE_ORDERS -> {
                    EmptyViewData(
                        R.raw.empty_state_folder_orders,
                        R.string.empty_list_orders_title,
                        R.string.empty_list_orders_text
                    )
                }
                FolderTypes.FOLDER_TYPE_GENERAL -> {
                    EmptyViewData(
                        R.raw.empty_state_folder_general,
                        R.string.empty_list_general_title,
                        R.string.empty_list_general_text
                    )
                }
                FolderTypes.FOLDER_TYPE_CONVERSATIONS -> {
                    EmptyViewData(
                        R.raw.empty_state_folder_conversation,
                        R.string.empty_list_conversations_title,
                        R.string.empty_list_conversations_text
                    )
                }
                FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA -> {
                    EmptyViewData(
                        R.raw.empty_state_folder_social_media,
                        R.string.empty_list_social_media_title,
                        R.string.empty_list_social_media_text
                    )
                }
                else -> {
                    // Any type without its own branch lands here; for example, a FolderTypes
                    // constant that is not listed above gets these fallback texts.
                    EmptyViewData(
                        R.raw.empty_state_folder_default,
                        R.string.empty_list_fallback_title,
                        R.string.empty_list_fallback_text
                    )
                }
            }
        }
    }
}
