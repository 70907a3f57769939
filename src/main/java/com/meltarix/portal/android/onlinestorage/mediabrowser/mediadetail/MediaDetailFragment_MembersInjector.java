/*
 * Fills the dependency fields of a MediaDetailFragment: eight providers are held, and
 * injectMembers takes one value from each and writes it into the matching field. The static inject
 * methods do the field writes and can also be called one at a time. The fragment's fields must not
 * be private, because these methods assign them directly from the same package. Whether two
 * fragments end up sharing an instance depends on each provider, since get() is called again on
 * every injection.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail;

import android.content.Context;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger members injector for MediaDetailFragment (the form Dagger 2.28 generates).
 */
public final class MediaDetailFragment_MembersInjector implements MembersInjector<MediaDetailFragment> {
  /**
   * Supplies the factory the fragment uses to build its view model.
   */
  private final Provider<MediaDetailViewModelFactory> mediaDetailViewModelFactoryProvider;

  /**
   * Supplies the Context written into the fragment's own context field.
   */
  private final Provider<Context> contextProvider;

  /**
   * Supplies the network helper.
   */
  private final Provider<NetworkUtils> networkUtilsProvider;

  /**
   * Supplies the helper that turns exceptions into something the fragment can show.
   */
  private final Provider<ExceptionHelper> exceptionHelperProvider;

  /**
   * Supplies the snackbar helper.
   */
  private final Provider<CloudSnackbar> cloudSnackbarProvider;

  /**
   * Supplies the tracker.
   */
  private final Provider<Tracker> trackerProvider;

  /**
   * Supplies the decider that tells whether a share has expired; the same type feeds
   * ShareInfoAspectViewHolder.
   */
  private final Provider<ShareExpirityDecider> shareExpirityDeciderProvider;

  /**
   * Supplies the share label texts; the same type feeds ShareInfoAspectViewHolder.
   */
  private final Provider<ShareLabelsProvider> shareLabelsProviderProvider;

  /**
   * Only stores the providers; no provider is asked for a value until injectMembers runs.
   */
  public MediaDetailFragment_MembersInjector(Provider<MediaDetailViewModelFactory> mediaDetailViewModelFactoryProvider, Provider<Context> contextProvider, Provider<NetworkUtils> networkUtilsProvider, Provider<ExceptionHelper> exceptionHelperProvider, Provider<CloudSnackbar> cloudSnackbarProvider, Provider<Tracker> trackerProvider, Provider<ShareExpirityDecider> shareExpirityDeciderProvider, Provider<ShareLabelsProvider> shareLabelsProviderProvider) {
    this.mediaDetailViewModelFactoryProvider = mediaDetailViewModelFactoryProvider;
    this.contextProvider = contextProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.cloudSnackbarProvider = cloudSnackbarProvider;
    this.trackerProvider = trackerProvider;
    this.shareExpirityDeciderProvider = shareExpirityDeciderProvider;
    this.shareLabelsProviderProvider = shareLabelsProviderProvider;
  }

  /**
   * Static factory taking the same eight providers in the same order as the constructor; swapping
   * two providers of one type would go unnoticed by the compiler.
   */
  public static MembersInjector<MediaDetailFragment> create(Provider<MediaDetailViewModelFactory> mediaDetailViewModelFactoryProvider, Provider<Context> contextProvider, Provider<NetworkUtils> networkUtilsProvider, Provider<ExceptionHelper> exceptionHelperProvider, Provider<CloudSnackbar> cloudSnackbarProvider, Provider<Tracker> trackerProvider, Provider<ShareExpirityDecider> shareExpirityDeciderProvider, Provider<ShareLabelsProvider> shareLabelsProviderProvider) {
    return new MediaDetailFragment_MembersInjector(mediaDetailViewModelFactoryProvider, contextProvider, networkUtilsProvider, exceptionHelperProvider, cloudSnackbarProvider, trackerProvider, shareExpirityDeciderProvider, shareLabelsProviderProvider);
  }

  /**
   * Every get() runs at each call, so injecting a fresh fragment after recreation pulls values
   * again rather than reusing the old ones.
   */
  @Override
  public void injectMembers(MediaDetailFragment instance) {
    // Fields are written in declaration order; nothing in this class reads them, so the order
    // carries no dependency.
    injectMediaDetailViewModelFactory(instance, mediaDetailViewModelFactoryProvider.get());
    injectContext(instance, contextProvider.get());
    injectNetworkUtils(instance, networkUtilsProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
    injectCloudSnackbar(instance, cloudSnackbarProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectShareExpirityDecider(instance, shareExpirityDeciderProvider.get());
    injectShareLabelsProvider(instance, shareLabelsProviderProvider.get());
  }

  /**
   * Plain field write, with no null check on the value.
   */
  public static void injectMediaDetailViewModelFactory(MediaDetailFragment instance, MediaDetailViewModelFactory mediaDetailViewModelFactory) {
    instance.mediaDetailViewModelFactory = mediaDetailViewModelFactory;
  }

  /**
   * Overwrites the fragment's own context field with the injected Context.
   */
  public static void injectContext(MediaDetailFragment instance, Context context) {
    instance.context = context;
  }

  public static void injectNetworkUtils(MediaDetailFragment instance, NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }

  public static void injectExceptionHelper(MediaDetailFragment instance, ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  public static void injectCloudSnackbar(MediaDetailFragment instance, CloudSnackbar cloudSnackbar) {
    instance.cloudSnackbar = cloudSnackbar;
  }

  public static void injectTracker(MediaDetailFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  /**
   * Plain field write; the shown code never reads this field here.
   */
  public static void injectShareExpirityDecider(MediaDetailFragment instance, ShareExpirityDecider shareExpirityDecider) {
    instance.shareExpirityDecider = shareExpirityDecider;
  }

  /**
   * Last field written by injectMembers.
   */
  public static void injectShareLabelsProvider(MediaDetailFragment instance, ShareLabelsProvider shareLabelsProvider) {
    instance.shareLabelsProvider = shareLabelsProvider;
  }
}
