package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Where a list was scrolled to: the first visible item and how far its top is moved from the top
 * of the list, in pixels.
 */
@Parcelize
data class ScrollPosition(val position: Int, val offset: Int) : Parcelable
