/*
 * Supplies PostAviseWebpageUrlManager objects to Dagger, each wrapping a TANUrlParser that is
 * either taken from the stored provider on request or passed straight to newInstance.
 */
package com.meltarix.portal.ui.post;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostAviseWebpageUrlManager_Factory implements Factory<PostAviseWebpageUrlManager> {
  private final Provider<TANUrlParser> tanUrlParserProvider;

  public PostAviseWebpageUrlManager_Factory(Provider<TANUrlParser> tanUrlParserProvider) {
    this.tanUrlParserProvider = tanUrlParserProvider;
  }

  @Override
  public PostAviseWebpageUrlManager get() {
    // The parser is fetched from its provider on every call, so each manager gets whatever
    // instance that binding hands out at that moment.
    return new PostAviseWebpageUrlManager(tanUrlParserProvider.get());
  }

  public static PostAviseWebpageUrlManager_Factory create(
      Provider<TANUrlParser> tanUrlParserProvider) {
    return new PostAviseWebpageUrlManager_Factory(tanUrlParserProvider);
  }

  public static PostAviseWebpageUrlManager newInstance(TANUrlParser tanUrlParser) {
    return new PostAviseWebpageUrlManager(tanUrlParser);
  }
}
