/*
 * Supplies DrawerAccountListContentObserver objects by resolving an Android Context and a
 * DrawerAccountListChangeListener and passing them, in that order, to the observer's constructor
 * through newInstance.
 */
package com.meltarix.portal.navigationDrawer.viewmodel;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DrawerAccountListContentObserver_Factory implements Factory<DrawerAccountListContentObserver> {
  private final Provider<Context> contextProvider;

  private final Provider<DrawerAccountListChangeListener> drawerAccountListChangeListenerProvider;

  public DrawerAccountListContentObserver_Factory(Provider<Context> contextProvider,
      Provider<DrawerAccountListChangeListener> drawerAccountListChangeListenerProvider) {
    this.contextProvider = contextProvider;
    this.drawerAccountListChangeListenerProvider = drawerAccountListChangeListenerProvider;
  }

  @Override
  public DrawerAccountListContentObserver get() {
    // Every call constructs a new observer but asks the providers afresh, so several observers
    // share one listener or context only if those bindings return the same object.
    return newInstance(contextProvider.get(), drawerAccountListChangeListenerProvider.get());
  }

  public static DrawerAccountListContentObserver_Factory create(Provider<Context> contextProvider,
      Provider<DrawerAccountListChangeListener> drawerAccountListChangeListenerProvider) {
    return new DrawerAccountListContentObserver_Factory(contextProvider, drawerAccountListChangeListenerProvider);
  }

  /**
   * The only place here that calls the observer's constructor, so its parameter list must stay in
   * step with that constructor.
   */
  public static DrawerAccountListContentObserver newInstance(Context context,
      DrawerAccountListChangeListener drawerAccountListChangeListener) {
    return new DrawerAccountListContentObserver(context, drawerAccountListChangeListener);
  }
}
