/*
 * The callback takes no arguments, so the listener learns only that some action ran, not which
 * one.
 */
package com.meltarix.android.pcl.ui

/**
 * Told after an action of a PCL message was handed to the executor.
 */
interface PCLActionExectutedCallback {

    fun onPclActionExecuted()
}
