package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile

/**
 * An [UploadResource] together with the local file whose content is sent.
 */
class FileUploadResource(uploadResource: UploadResource, val file: UploadFile) :
    UploadResource(uploadResource.finalResourceKey, uploadResource.uploadUri, uploadResource.fileName)
