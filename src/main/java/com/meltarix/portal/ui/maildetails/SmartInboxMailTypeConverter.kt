/*
 * Maps a stored mail to the one smart inbox category used to pick its header view.
 */
package com.meltarix.portal.ui.maildetails

import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.ui.maildetails.viewitem.SmartInboxMailType

object SmartInboxMailTypeConverter {

    @JvmStatic
    fun Mail.getSmartInboxMailType(): SmartInboxMailType {
        // The first matching check wins: a mail that is both conversation and shopping becomes
        // CONVERSATION. Social media and dating mails share one type.
        return when {
            isConversationMail() -> SmartInboxMailType.CONVERSATION
            isShoppingMail() -> SmartInboxMailType.TNT
            isSocialMediaMail() || isDatingMail() -> SmartInboxMailType.SOCIAL_MEDIA
            isNewsletter() -> SmartInboxMailType.NEWSLETTER
            isEnergyMail() -> SmartInboxMailType.ENERGY
            else -> SmartInboxMailType.NONE
        }
    }
}
