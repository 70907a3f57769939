/*
 * Entry point that exposes the singleton repo to the host app.
 */
package com.meltarix.portal.android.mail.trusteddialog

/**
 * What the host app takes from the trusted dialog graph.
 */
interface TrustedDialogComponent {
    val trustedDialogRepo: TrustedDialogRepo
}
