/*
 * Holds the elapsed milliseconds since the dialog was last shown and since each button click, plus
 * the app start count, for Jackson JSON mapping; a date never stored yields 0.
 */
package com.meltarix.portal.android.rating.backend

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class RatingDialogProperties(
    @JsonProperty("elapsedTimeSinceShown") var elapsedTimeSinceShown: Long,
    @JsonProperty("elapsedTimeSinceNegativeClicked") var elapsedTimeSinceNegativeClicked: Long,
    @JsonProperty("elapsedTimeSinceRateClicked") var elapsedTimeSinceRateClicked: Long,
    @JsonProperty("elapsedTimeSinceDismissClicked") var elapsedTimeSinceDismissClicked: Long,
    @JsonProperty("appStartCount") var appStartCount: Int
)
