/*
 * Groups the mail view item with the onboarding and mail-fragment visibility flags that pick a
 * smart header.
 */
package com.meltarix.portal.ui.maildetails

import com.meltarix.portal.ui.maildetails.viewitem.MailViewItem

data class SmartHeaderFragmentData(
    val mailViewItem: MailViewItem,
    val isOnBoardingRequired: Boolean,
    val isMailFragmentVisible: Boolean
)
