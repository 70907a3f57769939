/*
 * Maps DrawerFolder values to the two drawer display models, adding string and icon resource ids
 * chosen by folder type. Virtual folders get a smart inbox title resource and a constant 0L as the
 * last argument. Non-virtual folders keep the folder's own name and depth instead. Both paths
 * share one icon lookup, and a type missing from whichever lookup is used throws
 * IllegalArgumentException.
 */
package com.meltarix.portal.navigationDrawer.viewmodel

import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.navigationDrawer.data.DrawerFolder
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerNonVirtualFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerVirtualFolderRepresentation

import de.web.mobile.android.mail.R

class NavigationDrawerFolderTypeConverter {

    companion object {
        @JvmStatic
        fun getVirtualFolderRepresentation(drawerFolder: DrawerFolder): NavigationDrawerVirtualFolderRepresentation {
            // Only types known to the title lookup get through. For example, FOLDER_TYPE_INBOX has
            // an icon but no smart inbox title, so it throws before the representation is built.
            return NavigationDrawerVirtualFolderRepresentation(
                drawerFolder.id,
                drawerFolder.type,
                getSmartInboxStringResForFolderType(drawerFolder.type),
                getIconResForFolderType(drawerFolder.type),
                drawerFolder.unreadCount,
                0L
            )
        }

        @JvmStatic
        fun getNonVirtualFolderRepresentation(drawerFolder: DrawerFolder): NavigationDrawerNonVirtualFolderRepresentation {
            // The title is the stored folder name, so no string lookup happens here. The type
            // still has to be one the icon lookup accepts, or construction throws.
            return NavigationDrawerNonVirtualFolderRepresentation(
                drawerFolder.id,
                drawerFolder.type,
                drawerFolder.name,
                getIconResForFolderType(drawerFolder.type),
                drawerFolder.unreadCount,
                drawerFolder.depth
            )
        }

        // Folder types 10 to 14 are the smart inbox categories
        private fun getSmartInboxStringResForFolderType(folderType: Int): Int {
            // Each of the five smart inbox types has its own title string. Every other type,
            // including regular folders, falls to the else branch and throws.
            return when (folderType) {
                FolderTypes.FOLDER_TYPE_NEWSLETTER -> {
                    R.string.navigation_drawer_smart_inbox_newsletter_title
                }
                FolderTypes.FOLDER_TYPE_ORDERS -> {
                    R.string.navigation_drawer_smart_inbox_track_and_trace_title
                }
                FolderTypes.FOLDER_TYPE_GENERAL -> {
                    R.string.navigation_drawer_smart_inbox_general_title
                }
                FolderTypes.FOLDER_TYPE_CONVERSATIONS -> {
                    R.string.navigation_drawer_smart_inbox_conversations_title
                }
                FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA -> {
                    R.string.navigation_drawer_smart_inbox_social_media_title
                }
                else -> throw IllegalArgumentException("Unsupported smart inbox folder type: $folderType")
            }
        }

        /**
         * Covers the regular folder types as well as the five smart inbox categories, so this
         * single lookup serves both virtual and non-virtual representations.
         */
        private fun getIconResForFolderType(folderType: Int): Int {
            return when (folderType) {
                FolderTypes.FOLDER_TYPE_INBOX -> {
                    R.drawable.selector_folder_icon_inbox
                }
                FolderTypes.FOLDER_TYPE_DRAFTS -> {
                    R.drawable.selector_folder_icon_drafts
                }
                FolderTypes.FOLDER_TYPE_SENT -> {
                    R.drawable.selector_folder_icon_sent
                }
                FolderTypes.FOLDER_TYPE_TRASH -> {
                    R.drawable.selector_folder_icon_trash
                }
                FolderTypes.FOLDER_TYPE_OUTBOX -> {
                    R.drawable.selector_folder_icon_outbox
                }
                FolderTypes.FOLDER_TYPE_SPAM -> {
                    R.drawable.selector_folder_icon_spam
                }
                FolderTypes.FOLDER_TYPE_UNKNOWN -> {
                    R.drawable.selector_folder_icon_unknown
                }
                // Default and archive folders share the generic icon, so the drawer cannot tell
                // them apart by icon alone.
                FolderTypes.FOLDER_TYPE_DEFAULT, FolderTypes.FOLDER_TYPE_ARCHIVE -> {
                    R.drawable.selector_folder_icon_generic
                }
                FolderTypes.FOLDER_TYPE_FAVORITES -> {
                    R.drawable.selector_folder_icon_favorites
                }
                // From here on, the smart inbox types use category drawables, one per type,
                // matching the titles chosen in getSmartInboxStringResForFolderType.
                FolderTypes.FOLDER_TYPE_NEWSLETTER -> {
                    R.drawable.ic_mail_navigationdrawer_category_newsletter
                }
                FolderTypes.FOLDER_TYPE_ORDERS -> {
                    R.drawable.ic_mail_navigationdrawer_category_orders
                }
                FolderTypes.FOLDER_TYPE_GENERAL -> {
                    R.drawable.ic_mail_navigationdrawer_category_general
                }
                FolderTypes.FOLDER_TYPE_CONVERSATIONS -> {
                    R.drawable.ic_mail_navigationdrawer_category_conversations
                }
                FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA -> {
                    R.drawable.ic_mail_navigationdrawer_category_social
                }
                else -> throw IllegalArgumentException("Unsupported non virtual folder type: $folderType")
            }
        }
    }
}
