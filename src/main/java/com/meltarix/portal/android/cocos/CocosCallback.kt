/*
 * Typed by the requested document; every failure arrives as a CocosException.
 */
package com.meltarix.portal.android.cocos

/**
 * Receives the outcome of a CoCos request: the requested document or the reason it failed.
 */
interface CocosCallback<DOCUMENT> {

    fun onSuccess(result: DOCUMENT)

    fun onError(exception: CocosException)
}
