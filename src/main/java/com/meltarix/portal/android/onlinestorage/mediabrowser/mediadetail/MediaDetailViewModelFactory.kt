/*
 * Supplies the media detail view model to a ViewModelProvider, passing in the injected repository,
 * the EXIF manager and two event buses.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail

import javax.inject.Inject

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus

class MediaDetailViewModelFactory @Inject constructor(
    private val resourceRepository: ResourceRepository,
    private val exifDataManager: ExifDataManager,
    private val resourceNameDialogEventBus: ResourceNameDialogEventBus,
    private val timelineAlteredEventBus: TimelineAlteredEventBus
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so every call builds a new MediaDetailViewModel whatever class is
        // requested. The value 500L is passed unchanged as its fixed fifth constructor argument.
        return MediaDetailViewModel(
            resourceNameDialogEventBus, exifDataManager,
            resourceRepository, timelineAlteredEventBus, 500L
        ) as T
    }
}
