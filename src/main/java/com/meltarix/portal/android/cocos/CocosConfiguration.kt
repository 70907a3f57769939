package com.meltarix.portal.android.cocos

import com.meltarix.portal.android.cocos.model.context.CocosContext

/**
 * Supplies everything needed to build a request. Values are read for each request, so changes take
 * effect on the next call.
 */
interface CocosConfiguration {

    /**
     * Method to get the [CocosContext] that is sent as the body of the request.
     *
     * @return
     * CoCos context
     */
    fun getCocosContext(): CocosContext

    /**
     * Method to get the currently configured CoCos endpoint URL.
     *
     * @return
     * Currently configured CoCos endpoint URL
     */
    fun getCocosEndpointUrl(): String

    /**
     * Getter to the CoCos bundle ID
     *
     * @return
     * Currently configured CoCos bundle id
     */
    fun getCocosBundleId(): String

    /**
     * Getter to the X-UI-APP header
     *
     * @return
     * Currently configured X-UI-APP header
     */
    fun getXUiAppHeader(): String

    /**
     * Default user agent sent to the CoCos endpoint
     *
     * @return
     * Default user agent sent to the CoCos endpoint
     */
    fun getDefaultUserAgent(): String
}
