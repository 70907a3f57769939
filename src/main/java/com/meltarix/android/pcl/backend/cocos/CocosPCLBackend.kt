/*
 * Fetches PCL responses through the Cocos request executor and flattens the result map into a
 * list. The map keys are dropped and only the values are kept. A failed request is logged and adds
 * nothing to the list.
 */
package com.meltarix.android.pcl.backend.cocos

import com.meltarix.android.pcl.backend.PCLBackend
import com.meltarix.android.pcl.model.Response
import com.meltarix.portal.android.cocos.CocosCallback
import com.meltarix.portal.android.cocos.CocosException
import com.meltarix.portal.android.cocos.CocosRequestExecutor
import timber.log.Timber

class CocosPCLBackend(
    private val cocosRequestExecutor: CocosRequestExecutor<Map<String, Response>>
) : PCLBackend {
    override fun requestLayers(): List<Response> {
        Timber.v("Request PCL from Cocos")

        // Filled only by onSuccess, and returned as it stands after executeCocosRequest returns.
        val responses = ArrayList<Response>()

        cocosRequestExecutor.executeCocosRequest(
            object : CocosCallback<Map<String, Response>> {
                override fun onSuccess(result: Map<String, Response>) {
                    responses.addAll(result.values)
                }

                // Errors are logged at info level and not rethrown, so callers get no signal of
                // the failure.
                override fun onError(exception: CocosException) {
                    Timber.i(exception, "Could not download JSON for PCL")
                }
            })

        return responses;
    }
}
