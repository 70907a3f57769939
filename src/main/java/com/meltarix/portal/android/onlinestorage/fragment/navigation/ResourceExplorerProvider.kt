/*
 * Chooses which explorer screen to show from the "debug_mvvm_resource_explorer" preference, which
 * defaults to false: ExplorerFragment when it is set and ResourceListFragment otherwise. The
 * instance, the class and the tag each read the flag separately, so a change to the flag between
 * calls can leave them pointing at different screens. Trash always maps to TrashListFragment.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation

import android.content.SharedPreferences

import androidx.fragment.app.Fragment

import com.meltarix.portal.android.onlinestorage.explorer.ExplorerFragment
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceListFragment
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TrashListFragment
import javax.inject.Inject

class ResourceExplorerProvider @Inject constructor(val preferences: SharedPreferences) {

    fun provideResourceExplorerFragmentInstance(): Fragment {
        if (preferences.getBoolean("debug_mvvm_resource_explorer", false)) {
            return ExplorerFragment.newInstance()
        } else {
            return ResourceListFragment()
        }
    }

    /**
     * Navigation compares against this class and also returns it as the entry point, so toggling
     * the flag changes which fragment counts as the explorer.
     */
    fun provideResourceExplorerFragmentClass(): Class<out Fragment> {
        if (preferences.getBoolean("debug_mvvm_resource_explorer", false)) {
            return ExplorerFragment::class.java
        } else {
            return ResourceListFragment::class.java
        }
    }

    fun provideResourceExplorerNavigationTag(): String {
        return if (preferences.getBoolean("debug_mvvm_resource_explorer", false)) {
            ExplorerFragment.ExplorerType.EXPLORER.tag
        } else {
            "ResourceListFragment"
        }
    }

    fun provideTrashExplorerFragmentInstance(): Fragment {
        return TrashListFragment()
    }

    fun provideTrashExplorerNavigationTag(): String {
        return "TrashListFragment"
    }

    companion object {
        const val USE_FLAG_FOR_TRASH = false
    }
}
