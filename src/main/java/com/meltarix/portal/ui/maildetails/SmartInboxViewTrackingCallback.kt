/*
 * Lets a smart inbox view be told when its page is shown or hidden.
 */
package com.meltarix.portal.ui.maildetails

interface SmartInboxViewTrackingCallback {
    fun onPageVisible()
    fun onPageInvisible()
}
