/*
 * The default builder parses the action exactly as given, so an action without a scheme yields a
 * relative uri.
 */
package com.meltarix.android.pcl.ui

import android.net.Uri

/**
 * Builds the uri of a PCL action; hosts may extend it to add parameters.
 */
open class UriBuilderWrapper {

    open fun provideUriBuilder(action: String): Uri.Builder = Uri.parse(action).buildUpon()
}
