/*
 * Kinds of ad pixel; VIEW is the only one.
 */
package com.meltarix.portal.android.mail.tracking

/**
 * The kind of pixel an ad sends; its lower-case name starts the section, e.g. "view.maillist.inboxad.google".
 */
enum class TrackerType {
    VIEW
}
