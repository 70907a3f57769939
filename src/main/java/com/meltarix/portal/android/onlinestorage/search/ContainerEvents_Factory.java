/*
 * Assembles ContainerEvents from a Context, a ResourceNameDialogEventBus, an
 * EventBusToRxJavaConverter and a TimelineAlteredEventBus, each supplied by its own Provider. get
 * pulls one value from each provider and forwards them to newInstance, which invokes the
 * ContainerEvents constructor. The converter class has an @Inject no-argument constructor, so
 * Dagger can create it without extra inputs.
 */
package com.meltarix.portal.android.onlinestorage.search;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContainerEvents_Factory implements Factory<ContainerEvents> {
  private final Provider<Context> contextProvider;

  private final Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider;

  private final Provider<EventBusToRxJavaConverter> eventBusToRxJavaConverterProvider;

  private final Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider;

  public ContainerEvents_Factory(Provider<Context> contextProvider,
      Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider,
      Provider<EventBusToRxJavaConverter> eventBusToRxJavaConverterProvider,
      Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider) {
    this.contextProvider = contextProvider;
    this.resourceNameDialogEventBusProvider = resourceNameDialogEventBusProvider;
    this.eventBusToRxJavaConverterProvider = eventBusToRxJavaConverterProvider;
    this.timelineAlteredEventBusProvider = timelineAlteredEventBusProvider;
  }

  @Override
  public ContainerEvents get() {
    // The providers are read in constructor order, and each call yields a new ContainerEvents
    // because this class keeps no instance.
    return newInstance(contextProvider.get(), resourceNameDialogEventBusProvider.get(), eventBusToRxJavaConverterProvider.get(), timelineAlteredEventBusProvider.get());
  }

  public static ContainerEvents_Factory create(Provider<Context> contextProvider,
      Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider,
      Provider<EventBusToRxJavaConverter> eventBusToRxJavaConverterProvider,
      Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider) {
    return new ContainerEvents_Factory(contextProvider, resourceNameDialogEventBusProvider, eventBusToRxJavaConverterProvider, timelineAlteredEventBusProvider);
  }

  /**
   * The constructor call is positional, so this parameter order has to match the ContainerEvents
   * constructor exactly.
   */
  public static ContainerEvents newInstance(Context context,
      ResourceNameDialogEventBus resourceNameDialogEventBus,
      EventBusToRxJavaConverter eventBusToRxJavaConverter,
      TimelineAlteredEventBus timelineAlteredEventBus) {
    return new ContainerEvents(context, resourceNameDialogEventBus, eventBusToRxJavaConverter, timelineAlteredEventBus);
  }
}
