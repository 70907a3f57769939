/*
 * Common base giving every list entry an id for diffing.
 */
package com.meltarix.portal.ui.foldermanagement.data

/**
 * Plain class, so subclasses without equals compare by reference.
 */
internal open class FolderManagementItem(open val id: Long)
