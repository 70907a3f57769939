/*
 * Supplies a RatingTypeModule with its RatingTypeConfigBlock by taking one from a provider and
 * writing it into the module's field.
 */
package com.meltarix.portal.debug;

import com.meltarix.portal.manager.RatingTypeConfigBlock;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RatingTypeModule_MembersInjector implements MembersInjector<RatingTypeModule> {
  private final Provider<RatingTypeConfigBlock> ratingTypeConfigBlockProvider;

  public RatingTypeModule_MembersInjector(
      Provider<RatingTypeConfigBlock> ratingTypeConfigBlockProvider) {
    this.ratingTypeConfigBlockProvider = ratingTypeConfigBlockProvider;
  }

  public static MembersInjector<RatingTypeModule> create(
      Provider<RatingTypeConfigBlock> ratingTypeConfigBlockProvider) {
    return new RatingTypeModule_MembersInjector(ratingTypeConfigBlockProvider);
  }

  @Override
  public void injectMembers(RatingTypeModule instance) {
    // The provider is asked for a value each time a module is injected, not once at construction.
    injectRatingTypeConfigBlock(instance, ratingTypeConfigBlockProvider.get());
  }

  /**
   * Static, so the field can be set from a block already in hand, without any provider.
   */
  public static void injectRatingTypeConfigBlock(
      RatingTypeModule instance, RatingTypeConfigBlock ratingTypeConfigBlock) {
    instance.ratingTypeConfigBlock = ratingTypeConfigBlock;
  }
}
