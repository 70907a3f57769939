package com.meltarix.portal.navigationDrawer.viewmodel

import com.meltarix.portal.navigationDrawer.data.DrawerFolder
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerNonVirtualFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerVirtualFolderRepresentation

import de.web.mobile.android.mail.R

/**
 * Turns DrawerFolder types into drawer representations with string and icon resources. Both
 * lookups throw IllegalArgumentException for a type they do not list, so adding a folder type
 * needs a new branch here.
 */
class NavigationDrawerFolderTypeConverter {

    companion object {
        @JvmStatic
        fun getVirtualFolderRepresentation(drawerFolder: DrawerFolder): NavigationDrawerVirtualFolderRepresentation {
            // Virtual folders show a title resource instead of the folder name, so only types 10
            // to 14 pass; any other type throws. The last argument is always 0L here.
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
            // Non-virtual folders keep their own name and depth; the icon lookup accepts types 0
            // to 14 and throws for anything else.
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
            // Keep these cases in step with types 10 to 14 in getIconResForFolderType, or a folder
            // can get an icon but no title.
            return when (folderType) {
                10 -> {
                    R.string.navigation_drawer_smart_inbox_newsletter_title
                }
                11 -> {
                    R.string.navigation_drawer_smart_inbox_track_and_trace_title
                }
                12 -> {
                    R.string.navigation_drawer_smart_inbox_general_title
                }
                13 -> {
                    R.string.navigation_drawer_smart_inbox_conversations_title
                }
                14 -> {
                    R.string.navigation_drawer_smart_inbox_social_media_title
                }
                else -> throw IllegalArgumentException("Unsupported smart inbox folder type: $folderType")
            }
        }

        private fun getIconResForFolderType(folderType: Int): Int {
            return when (folderType) {
                0 -> {
                    R.drawable.selector_folder_icon_inbox
                }
                1 -> {
                    R.drawable.selector_folder_icon_drafts
                }
                2 -> {
                    R.drawable.selector_folder_icon_sent
                }
                3 -> {
                    R.drawable.selector_folder_icon_trash
                }
                4 -> {
                    R.drawable.selector_folder_icon_outbox
                }
                5 -> {
                    R.drawable.selector_folder_icon_spam
                }
                6 -> {
                    R.drawable.selector_folder_icon_unknown
                }
                // Types 7 and 8 share the generic icon.
                7, 8 -> {
                    R.drawable.selector_folder_icon_generic
                }
                9 -> {
                    R.drawable.selector_folder_icon_favorites
                }
                10 -> {
                    R.drawable.ic_mail_navigationdrawer_category_newsletter
                }
                11 -> {
                    R.drawable.ic_mail_navigationdrawer_category_orders
                }
                12 -> {
                    R.drawable.ic_mail_navigationdrawer_category_general
                }
                13 -> {
                    R.drawable.ic_mail_navigationdrawer_category_conversations
                }
                14 -> {
                    R.drawable.ic_mail_navigationdrawer_category_social
                }
                else -> throw IllegalArgumentException("Unsupported non virtual folder type: $folderType")
            }
        }
    }
}
