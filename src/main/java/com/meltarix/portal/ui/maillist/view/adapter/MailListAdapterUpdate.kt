/*
 * Bundles the list items the mail list adapter should show with the folder update, an optional
 * PCLMessage and a flag for whether ads are present.
 */
package com.meltarix.portal.ui.maillist.view.adapter

import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.portal.ui.maillist.data.MailListItem

data class MailListAdapterUpdate @JvmOverloads constructor(val newListItems: List<MailListItem>,
                                                           val folderUpdate: MailListAdapterFolderUpdate,
                                                           var pclMessage: PCLMessage? = null,
                                                           val containsAds: Boolean)
