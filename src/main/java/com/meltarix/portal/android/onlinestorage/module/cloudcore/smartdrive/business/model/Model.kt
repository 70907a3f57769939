/*
 * JvmName exposes toSystemFolder to Java as a static method of ModelKt, which
 * Resource.getSystemFolder calls. The isSystemFolder check runs before the scan of constants.
 */
@file:JvmName("ModelKt")

package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract

/**
 * @return the system folder whose resource id this is ("resourceAlias/ROOT", ...), or null.
 */
fun toSystemFolder(resourceId: String?): Contract.SystemFolder? {
    if (resourceId == null || !Contract.SystemFolder.isSystemFolder(resourceId)) {
        return null
    }
    // Gives null when no constant carries exactly this id.
    return Contract.SystemFolder.values().firstOrNull { it.resourceId == resourceId }
}
