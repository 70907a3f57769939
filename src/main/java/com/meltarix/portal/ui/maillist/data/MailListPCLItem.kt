/*
 * Wraps a PCLMessage as a mail list row, and every such row shares the fixed id NATIVE_AD_ID.
 */
package com.meltarix.portal.ui.maillist.data

import com.meltarix.android.pcl.model.PCLMessage

data class MailListPCLItem(val pclMessage: PCLMessage): MailListItem(NATIVE_AD_ID, false) {

    override fun equals(other: Any?): Boolean {
        // Two rows match when their messages share an id, whatever their other fields hold.
        return (other is MailListPCLItem) && pclMessage.id == other.pclMessage.id
    }

    override fun hashCode(): Int {
        return pclMessage.hashCode()
    }

    companion object {
        private const val NATIVE_AD_ID = -22L
    }
}
