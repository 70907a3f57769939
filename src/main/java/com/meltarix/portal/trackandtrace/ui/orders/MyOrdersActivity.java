/*
 * Shows the orders of one account in a list and switches between the main view and the archive
 * through a menu item. onCreate wires the adapter, the swipe handler and the view model's orders,
 * loading and sync error streams, then loads the current view; every switch reloads through
 * showOrders. Swiping an order row hides it with an undo action in the main view and restores it
 * in the archive. Row callbacks open related mails or carrier links, or track history toggling.
 */
package com.meltarix.portal.trackandtrace.ui.orders;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.VisibilityState;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackandtrace.ui.orders.viewmodel.MyOrderViewModel;
import com.meltarix.portal.trackandtrace.ui.orders.viewmodel.MyOrderViewModelFactory;
import com.meltarix.portal.trackandtrace.views.SmallSingleShipmentView;
import com.meltarix.portal.ui.maildetails.MailViewActivity;

import de.web.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * My Orders: the orders of one account with their shipments and tracking history. A swipe hides an
 * order (it is archived on the server unless undone); in the archive view a swipe restores it.
 */
public class MyOrdersActivity extends AppCompatActivity implements OrderListItemActions,
        SmallSingleShipmentView.Callback {

    public static final String ACCOUNT_ID_KEY = "accountId";

    private static final String STATE_SHOWS_ARCHIVE = "showsArchive";

    @Inject
    MyOrderViewModelFactory myOrderViewModelFactory;

    private MyOrderViewModel viewModel;
    private MyOrdersListAdapter adapter;
    private RecyclerView orderList;
    private TextView emptyView;
    private ProgressBar progressBar;
    private long accountId;
    private boolean showsArchive;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.activity_my_orders);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // A missing extra gives -1, which is passed on unchanged to every view model call.
        accountId = getIntent().getLongExtra(ACCOUNT_ID_KEY, -1);
        // The archive view is kept only across recreation; a new start always opens the main view.
        showsArchive = savedInstanceState != null && savedInstanceState.getBoolean(STATE_SHOWS_ARCHIVE);

        orderList = findViewById(R.id.my_orders_list);
        emptyView = findViewById(R.id.my_orders_empty);
        progressBar = findViewById(R.id.my_orders_progress);

        // Starts without data; the orders observer fills it.
        adapter = new MyOrdersListAdapter(null);
        adapter.setOrderListItemActions(this);
        adapter.setShipmentViewCallback(this);
        adapter.setShouldShowParcelTrackingInformation(true);
        orderList.setLayoutManager(new LinearLayoutManager(this));
        orderList.setAdapter(adapter);
        // Enables swiping on the list; SwipeCallback decides which rows may move.
        new ItemTouchHelper(new SwipeCallback()).attachToRecyclerView(orderList);

        viewModel = new ViewModelProvider(this, myOrderViewModelFactory).get(MyOrderViewModel.class);
        viewModel.getOrders().observe(this, orders -> {
            adapter.setData(orders);
            // The empty text depends on the view, so showOrders sets it and this only shows or
            // hides it.
            emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
        });
        viewModel.getLoading().observe(this,
                loading -> progressBar.setVisibility(loading ? View.VISIBLE : View.GONE));
        viewModel.getSyncError().observe(this, error -> {
            // Only true shows a message; a successful sync posts false, which leaves the screen as
            // it is.
            if (error) {
                Snackbar.make(orderList, R.string.tnt_my_orders_sync_error, Snackbar.LENGTH_LONG).show();
            }
        });
        showOrders();
    }

    private void showOrders() {
        // The title, empty text, orders and menu label all follow showsArchive, so flipping the
        // flag and calling this switches the whole screen.
        setTitle(showsArchive ? R.string.tnt_my_orders_archive_title : R.string.tnt_my_orders_title);
        emptyView.setText(showsArchive ? R.string.tnt_my_orders_archive_empty : R.string.tnt_my_orders_empty);
        viewModel.loadOrders(accountId, showsArchive ? VisibilityState.ARCHIVED : VisibilityState.VISIBLE);
        // Makes onCreateOptionsMenu run again so the archive item's label matches the new view.
        invalidateOptionsMenu();
    }

    @Override
    protected void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SHOWS_ARCHIVE, showsArchive);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.my_orders, menu);
        // The label names the other view, the one the item switches to.
        menu.findItem(R.id.menu_my_orders_archive).setTitle(
                showsArchive ? R.string.tnt_my_orders_show_orders : R.string.tnt_my_orders_show_archive);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_my_orders_archive) {
            showsArchive = !showsArchive;
            showOrders();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOrderRelatedMailsClicked(@NonNull final List<String> messageIds) {
        // An empty list of mails opens nothing.
        if (messageIds.isEmpty()) {
            return;
        }
        final Intent intent = new Intent(this, MailViewActivity.class);
        intent.putExtra(MailViewActivity.CLICKED_ACCOUNT_ID_KEY, accountId);
        // The ids are copied into an ArrayList because this extra takes only that type.
        intent.putStringArrayListExtra(MailViewActivity.UUID_LIST_KEY, new ArrayList<>(messageIds));
        startActivity(intent);
    }

    @Override
    public void onTrackingLinkClicked(@NonNull final String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onShipmentHistoryToggled(final boolean expanded) {
        viewModel.trackShipmentHistoryToggled(accountId, expanded);
    }

    private void onOrderSwiped(@NonNull final String orderId) {
        // In the archive a swipe restores the order at once, with a short message and no undo; in
        // the main view the order is hidden and the long message offers an undo that calls
        // undoHideOrder with the same ids.
        if (showsArchive) {
            viewModel.restoreOrder(accountId, orderId);
            Snackbar.make(orderList, R.string.tnt_my_orders_restored, Snackbar.LENGTH_SHORT).show();
        } else {
            viewModel.hideOrder(accountId, orderId);
            Snackbar.make(orderList, R.string.tnt_my_orders_hidden, Snackbar.LENGTH_LONG)
                    .setAction(R.string.tnt_my_orders_undo, v -> viewModel.undoHideOrder(accountId, orderId))
                    .show();
        }
    }

    /**
     * Rows of orders swipe sideways; the banner row at the top does not.
     */
    private class SwipeCallback extends ItemTouchHelper.SimpleCallback {
        SwipeCallback() {
            // No drag directions, only left and right swipes.
            super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        @Override
        public int getSwipeDirs(@NonNull final RecyclerView recyclerView,
                @NonNull final RecyclerView.ViewHolder viewHolder) {
            // Any holder other than an order row, such as the banner at the top, gets no swipe
            // directions and cannot be swiped.
            return viewHolder instanceof MyOrdersListItemViewHolder
                    ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
        }

        @Override
        public boolean onMove(@NonNull final RecyclerView recyclerView,
                @NonNull final RecyclerView.ViewHolder viewHolder,
                @NonNull final RecyclerView.ViewHolder target) {
            // Reordering is not supported, so any move is refused.
            return false;
        }

        @Override
        public void onSwiped(@NonNull final RecyclerView.ViewHolder viewHolder, final int direction) {
            // A row without an order yields an empty id and is ignored. The swiped row is neither
            // reset nor removed here; the list changes when the orders observer delivers new data.
            final String orderId = adapter.getItemUuid(viewHolder.getAdapterPosition());
            if (!orderId.isEmpty()) {
                onOrderSwiped(orderId);
            }
        }
    }
}
