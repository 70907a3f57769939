/*
 * Bundles an account's id with the name label, remove icon and layout of its list row, so row code
 * can reach them together.
 */
package com.meltarix.portal.ui.account

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

class AccountListViewHolder @JvmOverloads constructor(var accountId: Long = 0,
                                                      var accountName: TextView,
                                                      var imgRemoveAccount: ImageView,
                                                      var accountLayout: RelativeLayout)
