/*
 * Exposes the fragment's hostActivityApi as a KMutableProperty0. Each get and set goes through the
 * bound reference, so changes land on the fragment's own property.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline

import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import kotlin.reflect.KMutableProperty0

@Suppress("MemberVisibilityCanBePrivate")
internal class UpdateTitleHostApi(fragment: StableTimelineFragment) : KMutableProperty0<HostActivityApi> by fragment::hostActivityApi
