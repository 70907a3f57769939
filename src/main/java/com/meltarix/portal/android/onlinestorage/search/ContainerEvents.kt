/*
 * Collects the event streams that search code can subscribe to from its injected sources. These
 * are account events, finished copy or move operations, rename dialog results, network
 * connectivity and timeline changes. Each method just returns a stream from one source. The class
 * holds no state beyond its dependencies.
 */
package com.meltarix.portal.android.onlinestorage.search

import android.content.Context
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.meltarix.portal.android.onlinestorage.account.events.GenericAccountEvent
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogResult
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.OperationFinishedEvent
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CopyResourcesOperation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.MoveResourcesOperation
import io.reactivex.Flowable
import io.reactivex.Observable
import javax.inject.Inject

class ContainerEvents @Inject constructor(
        private val context: Context,
        private val resourceNameDialogEventBus: ResourceNameDialogEventBus,
        private val eventBusToRxJavaConverter: EventBusToRxJavaConverter,
        private val timelineAlteredEventBus: TimelineAlteredEventBus) {

    fun accountChangesObservable(): Flowable<GenericAccountEvent> {
        return eventBusToRxJavaConverter.observeEventBus(GenericAccountEvent::class.java)
    }

    /**
     * Finished operations of any other type are dropped, so subscribers only hear about copies and
     * moves.
     */
    fun folderChangesObservable(): Flowable<OperationFinishedEvent> {
        return eventBusToRxJavaConverter.observeEventBus(OperationFinishedEvent::class.java)
                .filter { it.operation is CopyResourcesOperation ||
                        it.operation is MoveResourcesOperation }
    }

    /**
     * The eventTag picks which dialog's results are delivered from the shared bus.
     */
    fun resourceRenameObservable(eventTag: String): Observable<ResourceNameDialogResult> {
        return resourceNameDialogEventBus.getEvents(eventTag)
    }

    /**
     * Connectivity changes are watched through ReactiveNetwork using the injected context.
     */
    fun internetConnectivityObservable(): Observable<Connectivity> {
        return ReactiveNetwork.observeNetworkConnectivity(context)
    }

    fun timelineAlteredObservable(): Observable<Any> {
        return timelineAlteredEventBus.events
    }
}
