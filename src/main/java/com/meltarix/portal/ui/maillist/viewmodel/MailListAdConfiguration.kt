package com.meltarix.portal.ui.maillist.viewmodel

import com.meltarix.portal.ads.AdPlacementLocation

/**
 * Where the mail list of the selected folder shows its ad, and whether inbox ads must show because
 * the folder already holds some.
 */
data class MailListAdConfiguration(val adPlacementLocation: AdPlacementLocation, val forceInboxAds: Boolean)
