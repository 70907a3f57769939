/*
 * Adapter that shows a list of Resources in a RecyclerView and gives fast-scroll section titles
 * and Glide preload data for the same list. setList() runs DiffUtil with ResourceDiff against the
 * current list and sends the changes to an optional external ListUpdateCallback and then to
 * itself. setThumbnailRequestBuilderProvider() must be called before setViewHolderCreator(), and
 * both before the first onCreateViewHolder(). That one provider is handed to every created holder,
 * used for preloading and passed back to holders when they are recycled. The current SortOrder
 * decides which field each section title is built from.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionChecker;
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

import timber.log.Timber;

public class ResourceAdapter extends RecyclerView.Adapter<AbstractResourceViewHolder> implements SectionTitleProvider,
    ListPreloader.PreloadModelProvider<Resource> {
    private final String folderString;
    private ListUpdateCallback listUpdateCallback;
    private ViewHolderCreator viewHolderCreator;
    private ListGlideRequestBuilderProvider requestBuilderProvider;
    private final LayoutInflater layoutInflater;
    /**
     * Starts empty so item counts and section lookups work before the first setList().
     */
    private List<Resource> items = new ArrayList<>();
    /**
     * Sorting by name ascending is the default until setSortOrder() is called. The adapter does
     * not reorder items itself; the order only selects the section title format.
     */
    private SortOrder sortOrder = SortOrder.NAME_ASC;
    private final SelectionChecker selectionChecker;

    public ResourceAdapter(Context context, SelectionChecker<Resource> selectionChecker) {
        folderString = context.getResources().getString(R.string.cloud_scroll_indicator_folder);
        layoutInflater = LayoutInflater.from(context);
        this.selectionChecker = selectionChecker;
    }

    public void setList(List<Resource> newResources) {
        // The diff is computed against the old list before the field is replaced, because
        // ResourceDiff reads both lists by position.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ResourceDiff(items, newResources));
        if (listUpdateCallback != null) {
            // The external callback gets the same inserts, removes, moves and changes as the
            // adapter, before the adapter itself is notified.
            diffResult.dispatchUpdatesTo(listUpdateCallback);
        }
        // The caller's list is stored as the live backing list, not a copy. Swapping it in before
        // the dispatch lets the adapter's notify calls see the new item count.
        items = newResources;
        diffResult.dispatchUpdatesTo(this);
    }

    public void clear() {
        // The size is read before clearing so the removed range covers every former row. With 5
        // items this calls notifyItemRangeRemoved(0, 5).
        int size = items.size();
        // Empties the backing list object in place, which is the same object that setList() stored
        // and getItems() returns.
        items.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void setViewHolderCreator(ViewHolderCreator viewHolderCreator) {
        // Enforces the setup order: a creator without a provider would leave onCreateViewHolder()
        // with nothing to pass to the holders.
        if (requestBuilderProvider == null) {
            throw new IllegalArgumentException("requestBuilderProvider is not initialized. setThumbnailRequestBuilderProvider() should be called first");
        }
        this.viewHolderCreator = viewHolderCreator;
    }

    public void setThumbnailRequestBuilderProvider(ListGlideRequestBuilderProvider requestBuilderProvider) {
        this.requestBuilderProvider = requestBuilderProvider;
    }

    @Override
    public AbstractResourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (requestBuilderProvider == null) {
            throw new IllegalArgumentException("requestBuilderProvider is not initialized. setThumbnailRequestBuilderProvider() should be called first");
        }
        // Each holder is created by the pluggable creator, which decides the layout (for example
        // grid or list), with the shared inflater and Glide provider.
        return viewHolderCreator.createViewHolder(layoutInflater, parent, requestBuilderProvider);
    }

    @Override
    public void onBindViewHolder(AbstractResourceViewHolder holder, int position) {
        // The selection state is looked up for each bind, so holders get their overlay and click
        // handling from the checker, not from their previous item.
        holder.bind(getItem(position), selectionChecker.isSelected(getItem(position)));
    }

    public Resource getItem(int position) {
        return items.get(position);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public List<Resource> getItems() {
        // Returns the live backing list, so changes made through it affect the adapter without any
        // notify call.
        return items;
    }

    @Override
    public String getSectionTitle(int position) {
        // Chooses the section label by sort category. Modification date and creation date share
        // one formatter, which reads the matching timestamp. A sort order that matches no category
        // gives an empty title.
        if (sortOrder.isByName()) {
            return getFirstCharacter(position);
        } else if (sortOrder.isByModificationDate() || sortOrder.isByCreationDate()) {
            return getDateString(position, sortOrder);
        } else if (sortOrder.isBySize()) {
            return getSize(position);
        } else if (sortOrder.isByType()) {
            return getExtension(position);
        }
        return "";
    }

    private String getSize(int position) {
        // Out-of-range positions and NO_POSITION give an empty label. Any exception while reading
        // the item is logged and also gives an empty label.
        if (getItemCount() > position && position != RecyclerView.NO_POSITION) {
            try {
                Resource resource = getItem(position);
                if (resource.isFile()) {
                    // Files show their size rounded to a whole unit with the fraction dropped.
                    // Folders have no size label and show the folder label instead.
                    return FileSizeFormatter.formatWholeSizeIgnoringFraction(resource.getSize());
                }
                return folderString;
            } catch (Exception e) {
                Timber.d(e, "Got some problem while forming the Size fast scroll label");
            }
        }
        return "";
    }

    private String getExtension(int position) {
        if (getItemCount() > position && position != RecyclerView.NO_POSITION) {
            try {
                Resource resource = getItem(position);
                if (resource.isFile()) {
                    // FilenameUtils returns the text after the last dot, so "notes.txt" gives
                    // "txt" and a name with no dot gives an empty string.
                    return FilenameUtils.getExtension(resource.getNormalizedName());
                }
                return folderString;
            } catch (Exception e) {
                Timber.d(e, "Got some problem while forming the type fast scroll label");
            }
        }
        return "";
    }

    private String getDateString(int position, SortOrder sortOrder) {
        String timeDisplay = "MMM yyyy";
        // Starts at the current time, so an invalid position or a failed read still gives a label
        // for the current month instead of an empty string.
        Date date = new Date();
        if (getItemCount() > position && position != RecyclerView.NO_POSITION) {
            try {
                long timeStamp;
                Resource resource = getItem(position);
                // Creation-date sorting reads the creation timestamp. Every other order that
                // reaches this method reads the modification timestamp.
                if (sortOrder.isByCreationDate()) {
                    timeStamp = resource.getCreationMillis();
                } else {
                    timeStamp = resource.getModificationMillis();
                }
                date = new Date(timeStamp);
            } catch (Exception e) {
                Timber.d(e, "Got some problem while forming the Date fast scroll label");
            }
        }
        // The "MMM yyyy" pattern gives an abbreviated month name followed by the four-digit year,
        // localized by Android's DateFormat.
        return DateFormat.format(timeDisplay, date).toString();
    }

    private String getFirstCharacter(int position) {
        // A space is the fallback label for empty names, invalid positions and failures. For
        // "report.pdf" the label is "r", with case kept.
        char firstCharacter = ' ';
        if (getItemCount() > position && position != RecyclerView.NO_POSITION) {
            try {
                String resource = getItem(position).getName();
                if (!TextUtils.isEmpty(resource)) {
                    firstCharacter = resource.charAt(0);
                }
            } catch (Exception e) {
                Timber.d(e, "Got some problem while forming the Alphabetical fast scroll label");
            }
        }
        return String.valueOf(firstCharacter);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewRecycled(AbstractResourceViewHolder holder) {
        // Lets the holder cancel or clear its Glide work with the same provider that started it,
        // before the view is reused.
        holder.onRecycle(requestBuilderProvider);
        super.onViewRecycled(holder);
    }

    @Override
    public List<Resource> getPreloadItems(int position) {
        // Returns at most one item: the item at the position, and only if it has a thumbnail URI.
        // Items without a thumbnail are not preloaded.
        final List<Resource> resources = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            // When the list is non-empty, the position must be within range, or get() throws.
            Resource resource = items.get(position);
            String thumbnailUri = resource.getThumbnailUri();
            if (!StringUtils.isEmpty(thumbnailUri)) {
                resources.add(resource);
            }
        }
        return resources;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    @Override
    public RequestBuilder<?> getPreloadRequestBuilder(Resource item) {
        if (!StringUtils.isEmpty(item.getThumbnailUri())) {
            // The provider builds the same request the holder uses to display the thumbnail, so
            // the preloaded result can serve the later load. Items without a thumbnail get null.
            return (RequestBuilder<?>) requestBuilderProvider.provideGlideRequestBuilder(item);
        }
        return null;
    }

    public int getPosition(String resourceId) {
        int position = 0;
        // Linear scan over the current list that returns the first match. resourceId must not be
        // null. An id that is not found gives NO_POSITION.
        for (Resource resource : items) {
            if (resourceId.equals(resource.getResourceId())) {
                return position;
            }
            position++;
        }
        return RecyclerView.NO_POSITION;
    }

    public void setListUpdateCallback(ListUpdateCallback listUpdateCallback) {
        this.listUpdateCallback = listUpdateCallback;
    }
}
