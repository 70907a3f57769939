package com.meltarix.portal.android.rating.backend

import com.meltarix.portal.android.cocos.CocosConfiguration
import com.meltarix.portal.android.cocos.DefaultCocosRequestExecutor
import com.meltarix.portal.android.cocos.TypeConstructor
import okhttp3.OkHttpClient

/**
 * CoCos request executor for the rating dialog.
 */
class RatingDialogRequestExecutor {

    /**
     * Checks CoCos for a new rating dialog configuration. The configuration is stored using [storage].
     *
     * @param storage storage used to store values regarding the displaying of the rating dialog.
     * @param ratingConfiguration CoCos configuration the request is based on.
     * @param useDraft whether to request the draft configuration.
     * @param okHttpClient client used for the request.
     */
    fun refreshRatingDialog(
        storage: RatingDialogStorage,
        ratingConfiguration: CocosConfiguration,
        useDraft: Boolean = false,
        okHttpClient: OkHttpClient = OkHttpClient()
    ) {
        // The generic type is built explicitly because RatingDocument cannot be recovered from the
        // type parameter at runtime.
        val type = TypeConstructor.constructType(RatingDocument::class.java)

        // The callback writes into storage, so any update lands only after the request completes;
        // this method returns before that.
        DefaultCocosRequestExecutor<RatingDocument>(
            ratingConfiguration, type, useDraft, okHttpClient = okHttpClient
        ).executeCocosRequest(CocosRequestCallback(storage))
    }
}
