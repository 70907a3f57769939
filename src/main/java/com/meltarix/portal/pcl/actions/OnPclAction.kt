/*
 * The contract of the PCL actions: each receives the link, the message id, whether that id is
 * required, and the executor callback to act through.
 */
package com.meltarix.portal.pcl.actions

import android.net.Uri

import com.meltarix.portal.pcl.MailPCLActionExecutor

/**
 * One whitelisted action a PCL link may trigger (see [PCLActions]).
 */
internal interface OnPclAction {

    fun execute(
        uri: Uri,
        pclId: String?,
        actionRequirePclId: Boolean,
        pclActionExecutorCallback: MailPCLActionExecutor.PCLActionExecutorCallback
    )
}
