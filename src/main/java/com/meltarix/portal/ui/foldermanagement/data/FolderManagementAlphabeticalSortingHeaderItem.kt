/*
 * A fixed-id list entry marking the alphabetical sorting header row.
 */
package com.meltarix.portal.ui.foldermanagement.data

/**
 * The constant id lets DiffUtilCallBack match headers across list updates.
 */
internal class FolderManagementAlphabeticalSortingHeaderItem : FolderManagementItem(127652)
