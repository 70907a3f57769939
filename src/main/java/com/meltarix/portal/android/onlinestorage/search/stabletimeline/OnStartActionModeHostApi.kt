/*
 * Wraps the fragment's hostActivityApi as a KMutableProperty0. Reads and writes go through the
 * bound property reference, so they always act on the fragment's live property.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline

import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import kotlin.reflect.KMutableProperty0

@Suppress("MemberVisibilityCanBePrivate")
internal class OnStartActionModeHostApi(fragment: StableTimelineFragment) : KMutableProperty0<HostActivityApi> by fragment::hostActivityApi
