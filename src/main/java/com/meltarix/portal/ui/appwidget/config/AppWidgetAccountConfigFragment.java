/*
 * Shows the account list during widget setup. A CursorLoader reads the accounts from the mail
 * provider into an adapter, and a fixed "unified inbox" row is added as the list header. Taps on
 * either are passed to the hosting activity, which must implement OnAccountSelectedListener. If
 * the load yields no rows, the app's HostActivity is started in a fresh task.
 */
package com.meltarix.portal.ui.appwidget.config;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.appwidget.config.adapter.AppWidgetAccountListAdapter;

import de.web.mobile.android.mail.R;

public class AppWidgetAccountConfigFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = AppWidgetAccountConfigFragment.class.getName();

    /**
     * Taken from MailProvider's id source so this loader's id does not collide with other loaders
     * the provider hands ids to.
     */
    private static final int LOADER_ID = MailProvider.getUniqueLoaderId();

    /**
     * Implemented by the host activity. Account rows call onAccountSelected, and the header row
     * calls onUnifiedInboxSelected.
     */
    public interface OnAccountSelectedListener {
        void onAccountSelected(long accountId);

        void onUnifiedInboxSelected();
    }

    private AppWidgetAccountListAdapter adapter;

    private OnAccountSelectedListener onAccountSelectedListener;

    public static AppWidgetAccountConfigFragment newInstance() {
        Bundle args = new Bundle();
        AppWidgetAccountConfigFragment fragment = new AppWidgetAccountConfigFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter starts with no cursor until the loader delivers one. The click lambda reads
        // the listener field at tap time, so it uses the value onAttach stored.
        adapter = new AppWidgetAccountListAdapter(getActivity(), null, accountId -> onAccountSelectedListener.onAccountSelected(accountId));
        // Started in onCreate so the list can fill as soon as the view exists; on recreation
        // initLoader reconnects to an existing loader with this id.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the loader in onDestroy stops further callbacks once the fragment is gone.
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.app_widget_config_account_fragment, container, false);
        ListView accountListView = view.findViewById(R.id.account_list);
        initAccountsListView(inflater, accountListView);
        return view;
    }

    private void initAccountsListView(LayoutInflater inflater, ListView accountListView) {
        // The header reuses the account row layout with its remove icon hidden. It is added before
        // setAdapter, the order ListView needed on older platform versions.
        View unifiedInboxView = inflater.inflate(R.layout.account_list_item, accountListView, false);
        unifiedInboxView.findViewById(R.id.image_remove_account).setVisibility(View.GONE);
        TextView accountNameView = unifiedInboxView.findViewById(R.id.accountName);
        accountNameView.setText(R.string.integrated_inbox_title);
        unifiedInboxView.setOnClickListener(view -> onAccountSelectedListener.onUnifiedInboxSelected());
        accountListView.addHeaderView(unifiedInboxView);
        accountListView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context makes this cast throw
        // ClassCastException.
        onAccountSelectedListener = (OnAccountSelectedListener) context;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final Uri accountsUri = MailProvider.getAccountUri(requireContext());
        // Loads every account row with all columns, no filter and the provider's default order.
        return new CursorLoader(requireContext(), accountsUri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // A null or empty result replaces the whole task with HostActivity, because NEW_TASK plus
        // CLEAR_TASK also removes this configuration screen. isAdded guards requireActivity, which
        // would throw once the fragment is detached.
        if (data != null && data.getCount() != 0) {
            adapter.changeCursor(data);
        } else if (isAdded()) {
            Intent intent = new Intent(getActivity(), HostActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            requireActivity().startActivity(intent);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Drops the adapter's cursor when the loader resets, so the list no longer reads from it.
        adapter.changeCursor(null);
    }

}
