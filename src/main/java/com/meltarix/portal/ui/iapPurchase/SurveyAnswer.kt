/*
 * Holds one survey answer's display text and tracking string.
 */
package com.meltarix.portal.ui.iapPurchase

data class SurveyAnswer(val text: String, val trackingString:String)
