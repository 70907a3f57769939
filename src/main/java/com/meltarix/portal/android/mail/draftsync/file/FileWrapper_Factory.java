/*
 * Dagger factory for FileWrapper. create() returns one shared factory, and get() builds a fresh
 * FileWrapper on each call.
 */
package com.meltarix.portal.android.mail.draftsync.file;

import dagger.internal.Factory;

/**
 * Factory of the Kotlin-declared {@link FileWrapper} (Dagger's form; the processor only sees Java sources).
 */
public final class FileWrapper_Factory implements Factory<FileWrapper> {
  private static final FileWrapper_Factory INSTANCE = new FileWrapper_Factory();

  @Override
  public FileWrapper get() {
    return newInstance();
  }

  public static FileWrapper_Factory create() {
    return INSTANCE;
  }

  public static FileWrapper newInstance() {
    return new FileWrapper();
  }
}
