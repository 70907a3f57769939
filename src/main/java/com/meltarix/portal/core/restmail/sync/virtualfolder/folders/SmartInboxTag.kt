/*
 * The tags are compile-time constants, which are copied into every caller, so changing one means
 * rebuilding the code that uses it.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder.folders

/**
 * The smart inbox tags the mail service puts on mails; the virtual folders ask for mails with or
 * without them ("mail.attribute.tag:" / "mail.attribute.without-tag:").
 */
object SmartInboxTag {
    const val NEWSLETTER = "newsletter"
    const val SOCIAL_MEDIA = "socialmedia"
    const val DATING = "dating"
    const val SHOPPING = "shopping"
    const val CONVERSATION = "conversation"
}
