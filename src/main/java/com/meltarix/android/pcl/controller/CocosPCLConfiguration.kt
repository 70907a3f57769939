/*
 * Adds the two values that PCLDownloaderFactory reads when it builds a downloader to the Cocos
 * request configuration. The database name is the key under which PclDatabaseProvider shares one
 * database.
 */
package com.meltarix.android.pcl.controller

import com.meltarix.android.pcl.validation.CocosPCLValidationTarget
import com.meltarix.portal.android.cocos.CocosConfiguration

/**
 * Configuration of the PCL download from Cocos: the request itself, what the layers are validated
 * against, and the database they are stored in.
 */
interface CocosPCLConfiguration : CocosConfiguration {

    fun getPCLValidationTarget(): CocosPCLValidationTarget

    fun getPclDatabaseName(): String
}
