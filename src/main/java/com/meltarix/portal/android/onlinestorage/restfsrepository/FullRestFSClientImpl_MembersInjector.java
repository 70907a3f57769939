/*
 * Fills three fields of an existing FullRestFSClientImpl with a Context, a Directories and a
 * ResourceHelper, each taken from its own Provider. It never constructs the client; it only
 * assigns fields, so those fields stay null until injectMembers or one of the static setters has
 * run.
 */
package com.meltarix.portal.android.onlinestorage.restfsrepository;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FullRestFSClientImpl_MembersInjector implements MembersInjector<FullRestFSClientImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<Directories> directoriesProvider;

  private final Provider<ResourceHelper> resourceHelperProvider;

  public FullRestFSClientImpl_MembersInjector(Provider<Context> contextProvider,
      Provider<Directories> directoriesProvider,
      Provider<ResourceHelper> resourceHelperProvider) {
    this.contextProvider = contextProvider;
    this.directoriesProvider = directoriesProvider;
    this.resourceHelperProvider = resourceHelperProvider;
  }

  public static MembersInjector<FullRestFSClientImpl> create(
      Provider<Context> contextProvider, Provider<Directories> directoriesProvider,
      Provider<ResourceHelper> resourceHelperProvider) {
    return new FullRestFSClientImpl_MembersInjector(contextProvider, directoriesProvider, resourceHelperProvider);
  }

  @Override
  public void injectMembers(FullRestFSClientImpl instance) {
    // Every call asks each provider for a value again, so whether two clients share the same
    // Context, Directories or ResourceHelper depends on how each Provider is scoped, not on this
    // class.
    injectContext(instance, contextProvider.get());
    injectDirectories(instance, directoriesProvider.get());
    injectResourceHelper(instance, resourceHelperProvider.get());
  }

  /**
   * The static setters let a caller assign one field directly without holding providers; none
   * checks for null, so a null argument leaves the field null.
   */
  public static void injectContext(FullRestFSClientImpl instance, Context context) {
    instance.context = context;
  }

  public static void injectDirectories(FullRestFSClientImpl instance, Directories directories) {
    instance.directories = directories;
  }

  public static void injectResourceHelper(FullRestFSClientImpl instance,
      ResourceHelper resourceHelper) {
    instance.resourceHelper = resourceHelper;
  }
}
