/*
 * Preference keys for the newsletter opt-in variant and trusted sender, used by
 * NewsletterOptInConfigBlock.
 */
@file:JvmName("NewsletterOptInConfigBlockKt")

package com.meltarix.portal.manager

const val FEATURE_NEWSLETTER_OPT_IN_VARIANT = "feature.newsletter.optin.variant"
const val FEATURE_NEWSLETTER_OPT_IN_TRUSTED_MAIL_SENDER = "feature.newsletter.optin.trustedmailsender"
