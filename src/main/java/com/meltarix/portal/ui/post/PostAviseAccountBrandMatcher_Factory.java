/*
 * Supplies PostAviseAccountBrandMatcher objects to Dagger from an Application provider; get
 * resolves the Application on each call, while newInstance takes one the caller already holds.
 */
package com.meltarix.portal.ui.post;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostAviseAccountBrandMatcher_Factory implements Factory<PostAviseAccountBrandMatcher> {
  private final Provider<Application> applicationProvider;

  public PostAviseAccountBrandMatcher_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PostAviseAccountBrandMatcher get() {
    // A new matcher is built on every call because this factory caches nothing; any reuse would
    // have to come from whoever wraps it.
    return new PostAviseAccountBrandMatcher(applicationProvider.get());
  }

  public static PostAviseAccountBrandMatcher_Factory create(Provider<Application> applicationProvider) {
    return new PostAviseAccountBrandMatcher_Factory(applicationProvider);
  }

  public static PostAviseAccountBrandMatcher newInstance(Application application) {
    return new PostAviseAccountBrandMatcher(application);
  }
}
