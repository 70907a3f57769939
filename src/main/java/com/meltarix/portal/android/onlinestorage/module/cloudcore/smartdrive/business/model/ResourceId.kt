package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

/**
 * The id of a resource, e.g. "resource/12" or "resourceAlias/ROOT".
 */
typealias ResourceId = String
