package com.meltarix.portal.android.rating.backend

import com.meltarix.portal.android.cocos.CocosCallback
import com.meltarix.portal.android.cocos.CocosException
import timber.log.Timber

/**
 * The callback for a CoCos request for the rating dialog. On success the storage will be updated.
 */
class CocosRequestCallback(private val storage: RatingDialogStorage): CocosCallback<RatingDocument> {
    /**
     * If the request succeeded the show flag and hash are handed to the storage.
     *
     * @param result rating document.
     */
    override fun onSuccess(result: RatingDocument) {
        // The hash decides whether the flag is taken: an unchanged hash leaves the stored show
        // flag as it is, so a flag cleared after showing stays cleared.
        storage.setShouldShow(result.show, result.hash)
        Timber.v("CoCos rating dialog updated")
    }

    /**
     * Failure only logs; the stored flag and hash stay untouched, so the previous decision keeps
     * applying.
     */
    override fun onError(exception: CocosException) {
        Timber.e(exception,"CoCos request for RatingDialog failed")
    }
}
