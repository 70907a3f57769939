/*
 * Maps an account with its unread count to its drawer representation, which always starts
 * unselected.
 */
@file:JvmName("DrawerAccountRepresentationKt")

package com.meltarix.portal.navigationDrawer.data

fun AccountWithUnreadCount.toDrawerAccountRepresentation() = DrawerAccountRepresentation(
    accountID = id,
    name = name,
    unreadCount = unreadCount,
    isSelected = false
)
