package com.meltarix.portal.android.cocos

/**
 * Any failure of a CoCos request: network, HTTP status, body or merge status.
 */
class CocosException @JvmOverloads constructor(message: String, cause: Throwable? = null) : Exception(message, cause)
