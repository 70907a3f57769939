/*
 * Display states for a smart inbox header: Empty and Loading carry no data, Link carries a click
 * listener and text resource, and MultiShipment carries a shipment count and text resource.
 */
package com.meltarix.portal.smartinbox.ui

import android.view.View
import androidx.annotation.StringRes

sealed class HeaderState {

    object Empty: HeaderState()

    object Loading: HeaderState()

    data class Link(
            val onViewClickListener: View.OnClickListener,
            @param:StringRes
            val linkTextRes: Int
    ): HeaderState()

    data class MultiShipment(
            val numberOfShipments: Int,
            @param:StringRes
            val linkTextRes: Int
    ): HeaderState()
}
