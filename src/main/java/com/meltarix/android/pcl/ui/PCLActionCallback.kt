/*
 * A single-callback interface; the PCL item and teaser view models call onPCLClosed after a close
 * action has run.
 */
package com.meltarix.android.pcl.ui

/**
 * Told when a PCL message was closed.
 */
interface PCLActionCallback {

    fun onPCLClosed()
}
