package com.meltarix.portal.ui.maildetails.mailheader

/**
 * One raw header line of a mail: its name and value.
 */
data class RfcHeader(val key: String, val value: String)
