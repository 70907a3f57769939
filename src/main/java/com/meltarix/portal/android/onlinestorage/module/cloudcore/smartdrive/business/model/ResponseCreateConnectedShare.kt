package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

/**
 * The answer to connecting a share: a map with one entry a share, whose content the app does not
 * read.
 */
class ResponseCreateConnectedShare : LinkedHashMap<String, Any?>()
