/*
 * Lets other graphs reach the KnownReceiversRepo without knowing its wiring.
 */
package com.meltarix.portal.android.mail.knownreceivers

/**
 * What other modules take from the known receivers graph.
 */
interface KnownReceiversComponent {
    val knownReceiversRepo: KnownReceiversRepo
}
