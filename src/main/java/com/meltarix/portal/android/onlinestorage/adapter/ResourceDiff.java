/*
 * DiffUtil callback that compares two Resource lists by position so the adapter can animate the
 * smallest set of changes. Items are matched by resource id, and matching items count as unchanged
 * only if every displayed attribute is equal. Both lists are read directly and must not change
 * while the diff runs.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import java.util.List;
import java.util.Objects;

class ResourceDiff extends DiffUtil.Callback {
    private final List<Resource> oldList;
    private final List<Resource> newList;

    ResourceDiff(List<Resource> oldList, List<Resource> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Resource newItem = newList.get(newItemPosition);
        Resource oldItem = oldList.get(oldItemPosition);
        // Identity is the resource id alone, so a renamed or moved file at a new position is
        // reported as a move or change, not as a remove plus insert. Old items need a non-null id.
        return oldItem.getResourceId().equals(newItem.getResourceId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Resource newItem = newList.get(newItemPosition);
        Resource oldItem = oldList.get(oldItemPosition);
        // Any difference in name, system folder, thumbnail, ETag, offline flag, kind, sharing data
        // or modification time marks the row changed and triggers a rebind. Objects.equals keeps
        // null values from throwing.
        return Objects.equals(newItem.getName(), oldItem.getName()) &&
            Objects.equals(newItem.getSystemFolder(), oldItem.getSystemFolder()) &&
            Objects.equals(newItem.getThumbnailUri(), oldItem.getThumbnailUri()) &&
            Objects.equals(newItem.getETag(), oldItem.getETag()) &&
            Objects.equals(newItem.isKeepOffline(), oldItem.isKeepOffline()) &&
            Objects.equals(newItem.isFile(), oldItem.isFile()) &&
            Objects.equals(newItem.isContainer(),oldItem.isContainer()) &&
            Objects.equals(newItem.isShared(), oldItem.isShared()) &&
            Objects.equals(newItem.hasSharePin(), oldItem.hasSharePin()) &&
            Objects.equals(newItem.getShareExpirationDateMillis(), oldItem.getShareExpirationDateMillis()) &&
            Objects.equals(newItem.getModificationMillis(), oldItem.getModificationMillis()) &&
            (newItem.isContainer() ||
                (Objects.equals(newItem.getCreationMillis(), oldItem.getCreationMillis())) &&
                Objects.equals(newItem.getSize(), oldItem.getSize()));
    }
}
