/*
 * Maps an AC string to "1" when it is longer than two characters, else "0", null included.
 */
package com.meltarix.portal.ads

object TcfLogic {
    @JvmStatic
    fun convertAcStringForAdition(acString: String?) = if (acString != null && acString.length > 2) "1" else "0"
}
