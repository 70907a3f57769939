package com.meltarix.portal.android.onlinestorage.shares.list.external

import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment
import com.meltarix.portal.android.onlinestorage.shares.list.LoadingState
import com.meltarix.portal.android.onlinestorage.utils.Unique

/**
 * Represents the shares presentation state
 *
 * @property shares the list of shares to be displayed
 * @property state the loading state
 * @property exception the potential exception that occurred
 * @property deleteShareConfirmationDialogEvent the pending delete share confirmation dialog event
 */
internal data class ExternalSharesState(
    val shares: List<ExternalShareListItem>? = null,
    val state: LoadingState? = null,
    val exception: Unique<Throwable>? = null,
    val deleteShareConfirmationDialogEvent: ConfirmationDialogFragment.ConfirmationDialogEvent? = null
)
