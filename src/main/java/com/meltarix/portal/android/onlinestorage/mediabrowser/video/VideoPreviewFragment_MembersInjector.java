/*
 * Fills the injected fields of a VideoPreviewFragment from Providers. injectMembers first sets the
 * tracker declared in MediaPreviewBaseFragment through that class's injector, then this class's
 * three fields. Each injectMembers call asks every provider for a value once, so scoping decides
 * whether instances are shared.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.video;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabrowser.DownloadUrlRepository;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaPreviewBaseFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPreviewFragment_MembersInjector
    implements MembersInjector<VideoPreviewFragment> {
  /**
   * Supplies the tracker for the base class's field, not for any field declared in
   * VideoPreviewFragment.
   */
  private final Provider<Tracker> trackerProvider;

  private final Provider<DownloadUrlRepository> downloadUrlRepositoryProvider;

  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  private final Provider<ExceptionHelper> exceptionHelperProvider;

  /**
   * Providers are stored, not values, so nothing is resolved until injectMembers runs.
   */
  public VideoPreviewFragment_MembersInjector(
      Provider<Tracker> trackerProvider,
      Provider<DownloadUrlRepository> downloadUrlRepositoryProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<ExceptionHelper> exceptionHelperProvider) {
    this.trackerProvider = trackerProvider;
    this.downloadUrlRepositoryProvider = downloadUrlRepositoryProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor.
   */
  public static MembersInjector<VideoPreviewFragment> create(
      Provider<Tracker> trackerProvider,
      Provider<DownloadUrlRepository> downloadUrlRepositoryProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<ExceptionHelper> exceptionHelperProvider) {
    return new VideoPreviewFragment_MembersInjector(
        trackerProvider, downloadUrlRepositoryProvider, accountManagerProvider, exceptionHelperProvider);
  }

  @Override
  public void injectMembers(VideoPreviewFragment instance) {
    // Base-class field first, then the subclass's own fields.
    MediaPreviewBaseFragment_MembersInjector.injectTracker(instance, trackerProvider.get());
    injectDownloadUrlRepository(instance, downloadUrlRepositoryProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
  }

  public static void injectDownloadUrlRepository(
      VideoPreviewFragment instance, DownloadUrlRepository downloadUrlRepository) {
    // Direct field assignment compiles only because the field is package-private and this class
    // shares its package; making the field private would break it.
    instance.downloadUrlRepository = downloadUrlRepository;
  }

  public static void injectAccountManager(
      VideoPreviewFragment instance, OnlineStorageAccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectExceptionHelper(
      VideoPreviewFragment instance, ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }
}
