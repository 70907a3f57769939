/*
 * Holds one spinner entry's display title, drawable icon and typed payload.
 */
package com.meltarix.portal.android.onlinestorage.shares.spinner

import androidx.annotation.DrawableRes

class SpinnerItemModel<T>(val title: String, @DrawableRes val iconRes: Int, val item: T)
