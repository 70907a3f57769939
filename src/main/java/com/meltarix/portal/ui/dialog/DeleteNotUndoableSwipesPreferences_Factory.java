/*
 * Supplies DeleteNotUndoableSwipesPreferences through Dagger's Factory. create stores a Context
 * provider, and each get() asks that provider for a Context and hands it to newInstance. So no
 * instance is cached here and every request gets a new preferences object.
 */
package com.meltarix.portal.ui.dialog;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteNotUndoableSwipesPreferences_Factory implements Factory<DeleteNotUndoableSwipesPreferences> {
  private final Provider<Context> contextProvider;

  public DeleteNotUndoableSwipesPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeleteNotUndoableSwipesPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static DeleteNotUndoableSwipesPreferences_Factory create(
      Provider<Context> contextProvider) {
    return new DeleteNotUndoableSwipesPreferences_Factory(contextProvider);
  }

  public static DeleteNotUndoableSwipesPreferences newInstance(Context context) {
    return new DeleteNotUndoableSwipesPreferences(context);
  }
}
