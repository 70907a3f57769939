package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import java.io.Serializable

/**
 * Where an upload goes: the key the file will have, the URI its content is sent to, and its name.
 */
open class UploadResource(
    val finalResourceKey: String?,
    val uploadUri: String?,
    val fileName: String?
) : Serializable
