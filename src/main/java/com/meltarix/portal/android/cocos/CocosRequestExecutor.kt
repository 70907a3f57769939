/*
 * Returns nothing; the outcome reaches the caller through the callback.
 */
package com.meltarix.portal.android.cocos

/**
 * Requests one CoCos document and hands the outcome to the callback.
 */
interface CocosRequestExecutor<DOCUMENT> {

    fun executeCocosRequest(callback: CocosCallback<DOCUMENT>)
}
