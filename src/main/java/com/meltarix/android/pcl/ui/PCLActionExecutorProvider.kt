/*
 * A single getter through which the host decides which PCLActionExecutor its PCL views use.
 */
package com.meltarix.android.pcl.ui

/**
 * Implemented by the activity or fragment that hosts PCL views and executes their actions.
 */
interface PCLActionExecutorProvider {

    fun getPCLActionExecutor(): PCLActionExecutor
}
