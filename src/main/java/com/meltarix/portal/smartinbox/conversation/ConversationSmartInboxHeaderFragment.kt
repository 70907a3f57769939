/*
 * Supplies a SmartInboxHeaderFragment keyed "conversation" with its own header layout; newInstance
 * stores the folder type in the arguments under "folderType".
 */
package com.meltarix.portal.smartinbox.conversation

import android.os.Bundle

import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderFragment

import de.web.mobile.android.mail.R

class ConversationSmartInboxHeaderFragment : SmartInboxHeaderFragment("conversation", R.layout.fragment_smart_view_header_conversation) {

    companion object {

        fun newInstance(folderType: Int): ConversationSmartInboxHeaderFragment {
            val arguments = Bundle()
            arguments.putInt("folderType", folderType)
            val fragment = ConversationSmartInboxHeaderFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
