/*
 * Shows the list of media folders that can be switched on or off for automatic upload. onCreate
 * injects dependencies, binds views, obtains a BackupFolderListPresenter from PresenterProvider,
 * wires it to the adapter and asks it to load. The presenter then drives the screen through
 * fillAdapter, showLoadingIndicator, hideLoadingIndicator and showEmptyText. The view is detached
 * in onPause and onDestroy and reattached in onResume. The presenter's finish runs on any pause
 * that is not caused by a configuration change, and the presenter is killed only when the activity
 * finishes.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.injection.PresenterProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.mvp.Presenter;
import com.meltarix.portal.android.onlinestorage.mvp.PresenterId;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import java.util.List;
import javax.inject.Inject;

public class BackupFolderListActivity extends AccountStateAwareActivity implements BackupFolderListView {

    @Inject
    PresenterProvider presenterProvider;
    @Inject
    Tracker tracker;
    private BackupFolderListPresenter presenter;
    private BackupFolderListAdapter adapter;
    private RecyclerView backupFolderList;
    private Toolbar toolbar;
    private ProgressBar loadingSpinner;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before presenterProvider is used two steps below; until then the injected
        // fields are null.
        ComponentProvider.getApplicationComponent().inject(this);

        setContentView(R.layout.cloud_activity_backupfolderlist);

        // Views are looked up first because the toolbar, list and adapter setup below dereference
        // these fields.
        bindView();
        // The cast assumes the presenter stored under this screen's id is the
        // BackupFolderListPresenter type that createPresenter returns.
        presenter = (BackupFolderListPresenter) presenterProvider.getPresenter(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.cloud_backup_folder_list_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adapter = new BackupFolderListAdapter();
        backupFolderList.setAdapter(adapter);
        backupFolderList.setLayoutManager(new LinearLayoutManager(this));

        // The adapter needs the presenter so that switch toggles in rows reach
        // backupFolderStatusChanged.
        adapter.setPresenter(presenter);
        // The view is attached before loading because requestLoadList immediately calls
        // getView().showLoadingIndicator().
        presenter.attachView(this);
        presenter.requestLoadList();
    }

    private void bindView() {
        backupFolderList = (RecyclerView) findViewById(R.id.backup_folder_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        loadingSpinner = (ProgressBar) findViewById(R.id.backup_folder_list_loading_spinner);
        emptyText = (TextView) findViewById(R.id.backup_folder_empty_text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply closes this screen rather than navigating to a parent
        // activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void fillAdapter(final List<BackupFolder> backupFolders) {
        adapter.updateList(backupFolders);
    }

    @Override
    public void showLoadingIndicator() {
        backupFolderList.setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingIndicator() {
        backupFolderList.setVisibility(View.VISIBLE);
        loadingSpinner.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyText() {
        backupFolderList.setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.detachView();
        // Runs finish for any pause except one caused by a configuration change. For example,
        // switching to another app also posts the finished event and may restart or stop auto
        // upload.
        if (isFinishing() || !isChangingConfigurations()) {
            presenter.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattaches the view after the detach done in onPause, and records a tracking hit each
        // time the screen returns to the foreground.
        presenter.attachView(this);
        tracker.callTracker(TrackerSection.PI_AUTO_UPLOAD_FOLDER_SELECTION);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        // Only a finishing activity kills its presenter; otherwise the presenter is left with
        // presenterProvider under the same id for the recreated activity.
        if (isFinishing()) {
            presenterProvider.killPresenter(this);
        }
        super.onDestroy();
    }

    @Override
    public PresenterId getPresenterId() {
        // The id is derived from the view interface class, so every instance of this screen maps
        // to the same presenter slot.
        return PresenterId.fromClass(BackupFolderListView.class);
    }

    @Override
    public Presenter<?> createPresenter() {
        return new BackupFolderListPresenter();
    }

}
