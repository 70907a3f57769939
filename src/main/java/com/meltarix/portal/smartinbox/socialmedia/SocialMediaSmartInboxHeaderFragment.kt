/*
 * Header for the social media category with its own content layout and no action link; newInstance
 * stores only the folder type, so no account id is passed.
 */
package com.meltarix.portal.smartinbox.socialmedia

import android.os.Bundle
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderFragment
import de.web.mobile.android.mail.R

class SocialMediaSmartInboxHeaderFragment: SmartInboxHeaderFragment("socialmedia", R.layout.fragment_smart_view_header_social_media) {
    companion object {
        fun newInstance(folderType: Int): SocialMediaSmartInboxHeaderFragment {
            val args = Bundle()
            args.putInt(FOLDER_TYPE_KEY, folderType)
            return SocialMediaSmartInboxHeaderFragment().apply { arguments = args }
        }
    }
}
