/*
 * Lists the folders of one account that can be chosen as a target and reports the tapped folder's
 * id to the host. The arguments carry the account id and the current folder id. onCreate checks
 * that the parent fragment or the activity implements OnFolderChosenInterface and that arguments
 * exist, then reads both ids. onCreateView builds the list and starts a CursorLoader whose query
 * leaves out the current folder and a set of folder types. Loader results swap the adapter's
 * cursor, and the loader is destroyed with the view. A tap sends the row id to the parent fragment
 * if it implements the interface, otherwise to the activity, and then dismisses.
 */
package com.meltarix.portal.ui.dialog;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;
import javax.inject.Inject;

public class ChooseFolderDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {
    public static final String TAG = "ChooseFolderDialogFragment";

    private static final String ACCOUNT_ID = "accountId";
    /**
     * The loader id is taken once, when the class loads, so every instance uses the same id for
     * initLoader and destroyLoader.
     */
    private static final int LOADER_ID = MailProvider.getUniqueLoaderId();
    private static final String FOLDER_ID = "folderId";

    protected long accountId;

    private long currentFolderId;
    private FolderListAdapterMoveTo adapter;
    @Inject
    Tracker trackerHelper;

    public static ChooseFolderDialogFragment newInstance(long sourceAccountId, long currentFolder) {
        ChooseFolderDialogFragment fragment = new ChooseFolderDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ACCOUNT_ID, sourceAccountId);
        args.putLong(FOLDER_ID, currentFolder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checking the host here makes a wrong host fail at creation instead of on the first tap.
        // onItemClick relies on this check when it casts the activity without testing it.
        if (!(getParentFragment() instanceof OnFolderChosenInterface) &&
                !(getActivity() instanceof OnFolderChosenInterface)) {
            throw new IllegalStateException("Calling fragment or activity must implement OnFolderChosenInterface");
        }
        if (getArguments() == null) {
            throw new IllegalArgumentException("Arguments missing");
        }
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountId = getArguments().getLong(ACCOUNT_ID);
        currentFolderId = getArguments().getLong(FOLDER_ID);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_folder, container, false);

        ListView listView = view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setLongClickable(true);
        listView.setFastScrollEnabled(true);
        listView.setScrollingCacheEnabled(true);
        listView.setSaveEnabled(true);
        // The adapter must exist before initLoader, because initLoader can deliver an existing
        // result right away, and onLoadFinished writes to the adapter.
        adapter = new FolderListAdapterMoveTo(requireActivity());
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
        listView.setAdapter(adapter);
        getDialog().setTitle(R.string.choose_folder_title);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying the loader with the view means the next onCreateView starts a fresh query.
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The parent fragment takes precedence; the activity is used only when the parent does not
        // implement the interface.
        if (getParentFragment() instanceof OnFolderChosenInterface) {
            final OnFolderChosenInterface folderChosenInterface = (OnFolderChosenInterface) getParentFragment();
            // id is the row id reported by the adapter for the tapped position.
            folderChosenInterface.onFolderChosen(id);
        } else {
            final OnFolderChosenInterface folderChosenInterface = (OnFolderChosenInterface) requireActivity();
            folderChosenInterface.onFolderChosen(id);
        }
        dismiss();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = MailProvider.getFolderUri(getActivity());
        // Account, current folder, then the folder types that cannot be chosen as a target
        String[] selectionArguements = new String[]{String.valueOf(accountId),
                String.valueOf(currentFolderId),
                String.valueOf(2),
                String.valueOf(4),
                String.valueOf(1),
                String.valueOf(9),
                String.valueOf(10),
                String.valueOf(11),
                String.valueOf(12),
                String.valueOf(13),
                String.valueOf(14)
        };
        String[] projection = new String[]{"_id", "account_id",
                "type", "name",
                "depth", "sorting_path"};

        String selection = "account_id=? AND _id!=? AND type NOT IN (?,?,?,?,?,?,?,?,?)";
        String sortOrder = "sorting_path";

        // The rows come back ordered by the sorting_path column, and the adapter shows them in
        // that order.
        return new CursorLoader(requireContext(), uri, projection, selection, selectionArguements, sortOrder);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Loader callbacks can arrive while the fragment is detached, so the adapter is only
        // touched while it is added.
        if (isAdded()) {
            adapter.changeCursor(null);
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (isAdded()) {
            adapter.changeCursor(data);
        }
    }

    /**
     * Implemented by the parent fragment or the hosting activity. It receives the id of the chosen
     * folder row.
     */
    public interface OnFolderChosenInterface {

        void onFolderChosen(long folderId);
    }
}
