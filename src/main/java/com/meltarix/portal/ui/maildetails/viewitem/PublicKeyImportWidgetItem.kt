package com.meltarix.portal.ui.maildetails.viewitem

/**
 * The widget offering to import a public key attached to a mail: whether it shows, whether the
 * key is still being downloaded, and who sent it.
 */
data class PublicKeyImportWidgetItem(val showKeyWidget: Boolean, val isKeyLoading: Boolean, val keySender: String?)
