/*
 * Fills the injectable fields of a MediaBrowserActivity from six providers, taking one value from
 * each provider per injection. The account manager goes through the injector of
 * AccountStateAwareActivity, because that field is declared there. Each remaining static inject
 * method assigns one field directly, so those fields must stay visible to this package.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository;
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaBrowserActivity_MembersInjector
    implements MembersInjector<MediaBrowserActivity> {
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<DownloadUrlRepository> downloadUrlRepositoryProvider;

  private final Provider<ExceptionHelper> exceptionHelperProvider;

  private final Provider<ResourceRepository> resourceRepositoryProvider;

  private final Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider;

  public MediaBrowserActivity_MembersInjector(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<DownloadUrlRepository> downloadUrlRepositoryProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<ResourceRepository> resourceRepositoryProvider,
      Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.trackerProvider = trackerProvider;
    this.downloadUrlRepositoryProvider = downloadUrlRepositoryProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.timelineAlteredEventBusProvider = timelineAlteredEventBusProvider;
  }

  public static MembersInjector<MediaBrowserActivity> create(
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<Tracker> trackerProvider,
      Provider<DownloadUrlRepository> downloadUrlRepositoryProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<ResourceRepository> resourceRepositoryProvider,
      Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider) {
    return new MediaBrowserActivity_MembersInjector(
        accountManagerProvider,
        trackerProvider,
        downloadUrlRepositoryProvider,
        exceptionHelperProvider,
        resourceRepositoryProvider,
        timelineAlteredEventBusProvider);
  }

  /**
   * Sets the inherited account manager first, then the five fields declared on the activity,
   * calling each provider's get exactly once per call.
   */
  @Override
  public void injectMembers(MediaBrowserActivity instance) {
    // Delegates to the superclass injector's static method, which is the one that can reach the
    // account-manager field.
    AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectDownloadUrlRepository(instance, downloadUrlRepositoryProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
    injectResourceRepository(instance, resourceRepositoryProvider.get());
    injectTimelineAlteredEventBus(instance, timelineAlteredEventBusProvider.get());
  }

  /**
   * Static so other code can set a single field without building an injector. The same holds for
   * the other inject methods.
   */
  public static void injectTracker(MediaBrowserActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectDownloadUrlRepository(
      MediaBrowserActivity instance, DownloadUrlRepository downloadUrlRepository) {
    instance.downloadUrlRepository = downloadUrlRepository;
  }

  public static void injectExceptionHelper(
      MediaBrowserActivity instance, ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  public static void injectResourceRepository(
      MediaBrowserActivity instance, ResourceRepository resourceRepository) {
    instance.resourceRepository = resourceRepository;
  }

  public static void injectTimelineAlteredEventBus(
      MediaBrowserActivity instance, TimelineAlteredEventBus timelineAlteredEventBus) {
    instance.timelineAlteredEventBus = timelineAlteredEventBus;
  }
}
