package com.meltarix.portal.pcl

import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability

/*
 * Account POJO used to validate PCL when local filters are applied
 */
data class PclFilterValidatorAccount(
    val accountUuid: String,
    val capabilities: Set<Capability>
)
