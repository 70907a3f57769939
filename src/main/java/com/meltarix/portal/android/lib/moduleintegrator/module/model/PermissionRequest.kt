package com.meltarix.portal.android.lib.moduleintegrator.module.model

/**
 * Model class to represent an asked permission.
 */
class PermissionRequest(val permission: String,
                        val rationale: String,
                        val deniedMessage: String = "")
