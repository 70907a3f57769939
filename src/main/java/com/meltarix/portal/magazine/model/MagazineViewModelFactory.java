/*
 * Hands the view-model framework a MagazineViewModel built around a MagazineAccessTokenProvider,
 * which the application component injects when the factory is constructed.
 */
package com.meltarix.portal.magazine.model;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

public class MagazineViewModelFactory implements ViewModelProvider.Factory {
    @Inject
    MagazineAccessTokenProvider magazineAccessTokenProvider;

    public MagazineViewModelFactory() {
        ComponentProvider.getApplicationComponent().inject(this);
    }
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The check passes for MagazineViewModel and for any of its supertypes, such as ViewModel
        // itself. Any other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(MagazineViewModel.class)) {
            return (T) new MagazineViewModel(magazineAccessTokenProvider);
        }
        throw new IllegalArgumentException("Only MagazineViewModel can be created by this factory");
    }
}
