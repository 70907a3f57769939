/*
 * Builds the dependency-free FileWrapper: create() returns one shared factory from a lazily loaded
 * holder class, and get() and newInstance() make a new instance each time.
 */
package com.meltarix.portal.android.mail.compose.helper;

import dagger.internal.Factory;

/**
 * Dagger factory for FileWrapper (the form Dagger 2.28 generates): a new instance on each get().
 */
public final class FileWrapper_Factory implements Factory<FileWrapper> {
  @Override
  public FileWrapper get() {
    return newInstance();
  }

  public static FileWrapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FileWrapper newInstance() {
    return new FileWrapper();
  }

  private static final class InstanceHolder {
    private static final FileWrapper_Factory INSTANCE = new FileWrapper_Factory();
  }
}
