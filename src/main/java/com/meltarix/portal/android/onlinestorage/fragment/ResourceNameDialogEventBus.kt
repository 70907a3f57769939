package com.meltarix.portal.android.onlinestorage.fragment

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Event bus for [ResourceNameDialogResult] events, separated by tag names.
 * This way several results with the same type can be held apart.
 */
@Singleton
class ResourceNameDialogEventBus @Inject constructor() {

    /**
     * One subject per tag, created on first request and never removed; the map is not
     * synchronized.
     */
    private val taggedBuses = HashMap<String, PublishSubject<ResourceNameDialogResult>>()

    fun getEvents(tag: String): Observable<ResourceNameDialogResult> {
        return if (taggedBuses.containsKey(tag)) {
            taggedBuses[tag]!!
        } else {
            val publishSubject = PublishSubject.create<ResourceNameDialogResult>()
            taggedBuses[tag] = publishSubject
            publishSubject
        }
    }

    fun post(tag: String, event: ResourceNameDialogResult) {
        // Posts to a tag nobody has requested are dropped, and late subscribers miss earlier
        // events.
        taggedBuses[tag]?.let { it.onNext(event) }
    }
}
