/*
 * Turns events posted on the default greenrobot EventBus into an RxJava Flowable of a chosen type.
 * Each subscription registers its own observer on the bus, which forwards matching events to the
 * emitter, and cancelling the subscription unregisters that observer. The sticky flag chooses the
 * observer subclass, and that choice decides whether its @Subscribe method is sticky.
 */
package com.meltarix.portal.android.onlinestorage.search;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import javax.inject.Inject;

import timber.log.Timber;

public class EventBusToRxJavaConverter {

    @Inject
    public EventBusToRxJavaConverter() {
    }

    public <K> Flowable<K> observeEventBus(final Class<K> type) {
        // Defaults to a non-sticky subscription.
        return observeEventBus(type, false);
    }

    public <K> Flowable<K> observeEventBus(final Class<K> type, boolean sticky) {
        // This body runs once per subscriber, so two subscribers register two observers, and
        // nothing is registered before something subscribes.
        return Flowable.create(emitter -> {
            GreenDaoEventBusObserver busObserver;

            if (sticky) {
                busObserver = new StickyEventBusObserver<K>(type, emitter::onNext);
            } else {
                busObserver = new NotStickyEventBusObserver<K>(type, emitter::onNext);
            }

            // The observer kind is fixed before registering because a sticky subscriber receives
            // the latest matching sticky event during register itself.
            EventBus.getDefault().register(busObserver);
            Timber.d("Starting observing EventBus events of type: %s", type);

            // Unregistering on cancel stops the bus from holding the observer, and through it the
            // emitter, after the subscriber is gone.
            emitter.setCancellable(() -> {
                EventBus.getDefault().unregister(busObserver);
                Timber.d("Stopped observing EventBus events of type: %s", type);
            });
        }, BackpressureStrategy.LATEST);
    }

    static class GreenDaoEventBusObserver<T> {
        private final Class<T> type;
        private final AsyncCallback<T> callback;

        GreenDaoEventBusObserver(Class<T> type, AsyncCallback<T> callback) {
            this.type = type;
            this.callback = callback;
        }

        void handleEvent(T event) {
            // T is erased, so the subscriber methods take Object and the bus hands them every
            // posted event; this check by runtime class keeps only the requested type and its
            // subtypes.
            if (type.isAssignableFrom(event.getClass())) {
                callback.onSuccess(event);
            }
        }
    }

    public static class StickyEventBusObserver<T> extends GreenDaoEventBusObserver<T> {

        StickyEventBusObserver(Class<T> type, AsyncCallback<T> callback) {
            super(type, callback);
        }

        /**
         * sticky = true makes the bus deliver matching sticky events already posted, right at
         * registration.
         */
        @Subscribe(sticky = true)
        public void onEvent(T event) {
            super.handleEvent(event);
        }
    }

    public static class NotStickyEventBusObserver<T> extends GreenDaoEventBusObserver<T> {

        NotStickyEventBusObserver(Class<T> type, AsyncCallback<T> callback) {
            super(type, callback);
        }

        @Subscribe
        public void onEvent(T event) {
            super.handleEvent(event);
        }
    }

    private interface AsyncCallback<T> {
        void onSuccess(T event);
    }
}
