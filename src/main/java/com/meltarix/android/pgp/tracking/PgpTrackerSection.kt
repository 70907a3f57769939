/*
 * Constant tracking sections for the PGP screens, each a TrackerSection keyed by a string whose
 * prefix marks a view, an event or a click. @JvmField exposes each one as a static field, so Java
 * callers read it without a getter.
 */
package com.meltarix.android.pgp.tracking

import com.meltarix.portal.android.mail.tracking.TrackerSection

/**
 * Tracking sections of the PGP screens.
 */
object PgpTrackerSection {

    @JvmField
    val PGP_ENTER_PRIVATE_KEY_PHRASE = TrackerSection("view.mail.pgp.privatekey.phrase")

    @JvmField
    val PGP_PRIVATE_KEY_PHRASE_WRONG = TrackerSection("event.mail.pgp.privatekey.phrase.wrong")

    @JvmField
    val PGP_PRIVATE_KEY_PHRASE_STORED = TrackerSection("click.mail.pgp.privatekey.phrase.store")

    @JvmField
    val PGP_KEY_MANAGEMENT_IMPORT_PUBLIC_KEY = TrackerSection("view.mail.pgp.keymanagement.import.publickey")
}
