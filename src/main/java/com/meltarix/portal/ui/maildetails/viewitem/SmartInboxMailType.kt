/*
 * An enum of the categories a shown mail can have, NONE included.
 */
package com.meltarix.portal.ui.maildetails.viewitem

/**
 * The smart inbox category of a shown mail; it picks the smart view shown above the mail body.
 */
enum class SmartInboxMailType {
    NONE,
    CONVERSATION,
    TNT,
    SOCIAL_MEDIA,
    NEWSLETTER,
    ENERGY
}
