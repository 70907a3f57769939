/*
 * Lists the folders of the account chosen earlier so one can be picked for the widget. The account
 * id is read from the host through AppConfigActivityInterface when the loader is created. Rows are
 * loaded by a CursorLoader and swapped into the adapter. The adapter's folder button clicks are
 * forwarded to the host through OnFolderSelectedListener, so the host must implement both
 * interfaces.
 */
package com.meltarix.portal.ui.appwidget.config;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.ui.appwidget.config.adapter.AppWidgetFolderListAdapter;

import de.web.mobile.android.mail.R;

public class AppWidgetFolderConfigFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, AppWidgetFolderListAdapter.OnFolderButtonClickListener {

    public static final String TAG = AppWidgetFolderConfigFragment.class.getName();

    private static final int LOADER_ID = MailProvider.getUniqueLoaderId();

    public interface OnFolderSelectedListener {
        void onFolderSelected(long selectedFolderId);
    }

    /**
     * Lets the fragment read the chosen account from its host instead of from fragment arguments.
     */
    public interface AppConfigActivityInterface {
        long getSelectedAccountId();
    }

    private AppWidgetFolderListAdapter adapter;

    private OnFolderSelectedListener onFolderSelectedListener;

    private AppConfigActivityInterface appConfigActivityInterface;

    /**
     * Takes no arguments; the account id comes from the host at query time.
     */
    public static AppWidgetFolderConfigFragment newInstance() {
        return new AppWidgetFolderConfigFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate follows onAttach, so requireActivity and the host casts are already in place
        // when the adapter and loader are set up.
        adapter = new AppWidgetFolderListAdapter(requireActivity(), this);
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.app_widget_config_folder_fragment, container, false);
        ListView listView = view.findViewById(R.id.folder_list);
        initAccountsListView(listView);
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement both interfaces, or one of these casts throws
        // ClassCastException.
        onFolderSelectedListener = (OnFolderSelectedListener) context;
        appConfigActivityInterface = (AppConfigActivityInterface) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initAccountsListView(ListView listView) {
        listView.setAdapter(adapter);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final Uri uri = MailProvider.getFolderUri(requireContext());
        // For account 42 the arguments become {"42", "0"}, which selects only that account's
        // folders whose virtual smart-inbox flag is 0, ordered by sorting_path.
        String[] selectionArgs = { Long.toString(appConfigActivityInterface.getSelectedAccountId()), "0" };
        return new CursorLoader(requireContext(), uri, null, "account_id=? AND is_smart_inbox_virtual_folder=?",
                selectionArgs, "sorting_path");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Unlike the account fragment, an empty result just leaves the list empty, with no
        // redirect.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Clears the adapter's cursor when the loader resets, so rows are no longer read from it.
        adapter.swapCursor(null);
    }

    @Override
    public void onFolderButtonClicked(long folderId) {
        // Hands the folder id to the host, which refreshes that folder and finishes setup.
        onFolderSelectedListener.onFolderSelected(folderId);
    }

}
