/*
 * Maps a stored ordinal back to a variant: values().getOrElse gives NONE for any out-of-range
 * ordinal, such as 3.
 */
package com.meltarix.portal.cocosconfig.network

/**
 * Which landing page the ad-free purchase shows. Stored by ordinal, so the order must stay;
 * [fromInt] maps an unknown ordinal (e.g. -1 for "never stored") to NONE.
 */
enum class IapLandingPageVariant {
    NONE,
    DEFAULT,
    BENEFITS;

    companion object {
        @JvmStatic
        fun fromInt(value: Int): IapLandingPageVariant = values().getOrElse(value) { NONE }
    }
}
