/*
 * Matched by exact name elsewhere; NONE leads to variant A's texts.
 */
package com.meltarix.portal.newsletteroptin

/**
 * Which newsletter opt-in test the config server turned on; stored by name.
 */
enum class NewsletterOptInVariant {
    VARIANT_A,
    VARIANT_B,
    NONE
}
