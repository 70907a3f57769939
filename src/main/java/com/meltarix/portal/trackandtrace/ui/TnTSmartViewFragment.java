/*
 * Shows the parcel tracking area of one mail as a header state plus a vertical list of shipment
 * views, resizing the list with an animation. onCreate injects dependencies, builds the view
 * model, subscribes to its loading and order LiveData and reads the arguments, and onCreateView
 * then asks the view model to load data for that account and mail. Each emitted order rebuilds the
 * container's children and header, then animates from the old to the new height. ShipmentView
 * callbacks keep extendedShipmentViewPosition current so that one history at most stays open, and
 * page visibility callbacks decide when tracking pixels are sent.
 */
package com.meltarix.portal.trackandtrace.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.URLUtil;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.helper.IntentHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.smartinbox.ui.HeaderState;
import com.meltarix.portal.smartinbox.ui.HeaderState.Empty;
import com.meltarix.portal.smartinbox.ui.HeaderState.Link;
import com.meltarix.portal.smartinbox.ui.HeaderState.Loading;
import com.meltarix.portal.smartinbox.ui.HeaderState.MultiShipment;
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderView;
import com.meltarix.portal.trackandtrace.EmptyOrderRepresentation;
import com.meltarix.portal.trackandtrace.ShipmentRepresentation;
import com.meltarix.portal.trackandtrace.ShippableRepresentation;
import com.meltarix.portal.trackandtrace.TrackingStepRepresentation;
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersActivity;
import com.meltarix.portal.trackandtrace.views.ShipmentView;
import com.meltarix.portal.trackandtrace.views.ShipmentViewData;
import com.meltarix.portal.trackandtrace.views.ShipmentVisibilityHelper;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.maildetails.SmartInboxViewTrackingCallback;
import com.meltarix.portal.util.URLUtilWrapper;

import javax.inject.Inject;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

public class TnTSmartViewFragment extends Fragment implements ShipmentView.Callback,
        SmartInboxViewTrackingCallback {

    /**
     * Duration in milliseconds for every height change of the shipment container, whether it grows
     * or shrinks.
     */
    private static final int ANIM_COLLAPSING_DURATION = 250;

    private static final String TRINITY_MAIL_UUID_KEY = "trinityMailUuid";

    private static final String STATE_KEY_EXTENDED_SHIPMENT_VIEW_POSITION = "extendedShipmentViewPosition";

    /**
     * Sentinel for "no history expanded"; as -1 it never equals a child index, so no view is
     * opened on rebuild.
     */
    private static final int NO_HISTORY_VIEW_OPENED = -1;

    private static final Loading headerStateLoading = Loading.INSTANCE;

    private static final Empty headerStateEmpty = Empty.INSTANCE;

    private static final String ACCOUNT_ID_KEY = "accountId";

    private static final String IS_MAIL_VISIBLE_KEY = "isMailVisible";

    private static final String IS_PARCEL_TRACKING_ACTIVE_KEY = "isParcelTrackingActive";

    /**
     * Child index in shipmentContainer of the shipment whose history is open; it is saved in the
     * state bundle so the same index is reopened when the list is rebuilt.
     */
    private int extendedShipmentViewPosition = NO_HISTORY_VIEW_OPENED;

    /**
     * Gates sendTrackingPixels in setOrderRepresentation; set by onPageVisible and cleared by
     * onPageInvisible and on state restore.
     */
    private boolean isMailVisible;

    private LinearLayout shipmentContainer;

    private TnTSmartViewFragmentViewModel viewModel;

    private long accountId;

    private String trinityMailUuid;

    private SmartInboxHeaderView smartInboxHeaderView;

    /**
     * Chooses between full shipment views (true) and a header-only carrier link (false) in
     * setOrder.
     */
    private boolean isParcelTrackingActive = false;

    @Inject
    TnTSmartViewFragmentViewModelFactory tnTSmartViewFragmentViewModelFactory;

    @Inject
    Tracker tracker;

    public TnTSmartViewFragment() {
        // Nothing to do
    }

    /**
     * Packs all inputs into the arguments bundle, which the system keeps across recreation and
     * onCreate reads back.
     */
    public static TnTSmartViewFragment newInstance(
            final long accountId,
            final String trinityMailUuid,
            final boolean isMailVisible,
            final boolean isParcelTrackingActive) {
        Timber.v("SmartTracking newInstance of TnTSmartViewFragment - %s, %s",
                trinityMailUuid,
                isMailVisible);
        final Bundle bundle = new Bundle();
        bundle.putLong(ACCOUNT_ID_KEY, accountId);
        bundle.putBoolean(IS_MAIL_VISIBLE_KEY, isMailVisible);
        bundle.putString(TRINITY_MAIL_UUID_KEY, trinityMailUuid);
        bundle.putBoolean(IS_PARCEL_TRACKING_ACTIVE_KEY, isParcelTrackingActive);
        final TnTSmartViewFragment trackAndTraceSmartViewFragment = new TnTSmartViewFragment();
        trackAndTraceSmartViewFragment.setArguments(bundle);
        return trackAndTraceSmartViewFragment;
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.track_and_trace_smart_view_fragment, container, false);
        shipmentContainer = view.findViewById(R.id.shipment_container);
        smartInboxHeaderView = view.findViewById(R.id.smartInboxHeaderView);
        // accountId and trinityMailUuid are already set here because onCreate, which reads the
        // arguments, runs before onCreateView.
        viewModel.loadData(accountId, trinityMailUuid);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping the header label records the click and opens the orders list for the same
        // account, passed under the "accountId" extra.
        smartInboxHeaderView.setOnLabelClickListener(view1 -> {
            viewModel.trackSmartCategoryClick();
            final Intent intent = new Intent(getActivity(), MyOrdersActivity.class);
            intent.putExtra(ACCOUNT_ID_KEY, accountId);
            startActivity(intent);
        });
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first because the ViewModelProvider below needs the injected
        // factory.
        ComponentProvider.getApplicationComponent().inject(this);
        viewModel = new ViewModelProvider(this, tnTSmartViewFragmentViewModelFactory)
                .get(TnTSmartViewFragmentViewModel.class);
        // Only a true value switches the header to loading; false is ignored because the next
        // order emission sets the final header state.
        viewModel.getLoadingLiveDate().observe(this, loading -> {
            if (loading) {
                setHeaderStatus(headerStateLoading);
            }
        });
        viewModel.getOrderLiveDate().observe(this, this::setOrderRepresentation);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            accountId = bundle.getLong(ACCOUNT_ID_KEY);
            isMailVisible = bundle.getBoolean(IS_MAIL_VISIBLE_KEY);
            isParcelTrackingActive = bundle.getBoolean(IS_PARCEL_TRACKING_ACTIVE_KEY);
            trinityMailUuid = bundle.getString(TRINITY_MAIL_UUID_KEY);
        }
        // On restore the expanded index comes back (default -1), but isMailVisible is forced
        // false, so pixels wait for the next onPageVisible.
        if (savedInstanceState != null) {
            extendedShipmentViewPosition =
                    savedInstanceState.getInt(STATE_KEY_EXTENDED_SHIPMENT_VIEW_POSITION, NO_HISTORY_VIEW_OPENED);
            isMailVisible = false;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_KEY_EXTENDED_SHIPMENT_VIEW_POSITION, extendedShipmentViewPosition);
        outState.putBoolean(IS_MAIL_VISIBLE_KEY, isMailVisible);
    }

    private void setOrderRepresentation(final ShippableRepresentation order) {
        if (isMailVisible) {
            viewModel.sendTrackingPixels();
        }
        // Measured before any child is removed so the animation starts from the height the user
        // currently sees.
        final int heightBeforeContentChange = getShipmentContainerMeasuredHeight();
        if (order instanceof EmptyOrderRepresentation) {
            setHeaderStatus(headerStateEmpty);
            // An empty order collapses the container to 0; its old children are removed first.
            shipmentContainer.removeAllViews();
            animateRootViewExpansion(heightBeforeContentChange, 0);
        } else {
            setOrder(heightBeforeContentChange, order);
        }
    }

    /**
     * Rebuilds the container for a non-empty order. With tracking active: one shipment shows a
     * header link, or else an empty header and maybe one view; several shipments get a count
     * header and one view each; none gets an empty header. Without tracking only the header is
     * set.
     */
    private void setOrder(final int heightBeforeContentChange, final ShippableRepresentation order) {
        // Clears children without requesting a layout; the measurement and animation at the end
        // drive the relayout.
        shipmentContainer.removeAllViewsInLayout();
        final int numberOfParcels = order.provideShipments().size();

        if (isParcelTrackingActive) {
            if (numberOfParcels != 0) {
                if (numberOfParcels == 1) {
                    final ShipmentRepresentation singleShipment = order.provideShipments().get(0);
                    final ShipmentVisibilityHelper shipmentVisibilityHelper =
                            new ShipmentVisibilityHelper(singleShipment, new URLUtilWrapper());
                    if (shipmentVisibilityHelper.isLinkInHeaderVisible()) {
                        setHeaderStatus(new Link(
                                view -> onCarrierLinkClicked(getCarrierLink(singleShipment),
                                        singleShipment.getCarrier()),
                                R.string.track_and_carrier_link_title));
                    } else {
                        setHeaderStatus(headerStateEmpty);
                        if (shipmentVisibilityHelper.isNewShipmentVisible()) {
                            // The single view is expanded only if index 0 was the saved open
                            // position.
                            addNewShipment(
                                    new ShipmentViewData(singleShipment,
                                            getString(R.string.track_and_trace_feature_title),
                                            true, false),
                                    extendedShipmentViewPosition == 0);
                        }
                    }
                } else {
                    setHeaderStatus(new MultiShipment(numberOfParcels, R.string.tnt_multishipment_header_right_text));
                    for (int parcelPosition = 0; parcelPosition < numberOfParcels; parcelPosition++) {
                        final ShipmentRepresentation shipment = order.provideShipments().get(parcelPosition);
                        // Example with 3 parcels and extendedShipmentViewPosition 1: views go to
                        // indexes 0, 1 and 2, only index 1 opens its history, and only index 2
                        // gets true for the last-item flag.
                        addNewShipment(
                                new ShipmentViewData(shipment, getString(R.string.track_and_trace_feature_title),
                                        parcelPosition == numberOfParcels - 1, true),
                                parcelPosition == extendedShipmentViewPosition);
                    }
                }
            } else {
                setHeaderStatus(headerStateEmpty);
            }
        } else {
            setHeaderStateWithNonParcelTracking(order, numberOfParcels);
        }
        // Height measured after the new children are added is the animation target.
        animateRootViewExpansion(heightBeforeContentChange, getShipmentContainerMeasuredHeight());
    }

    /**
     * Without parcel tracking only the first shipment is looked at; its header link uses the
     * carrier's generic URL and the isLinkVisible check, not the per-step tracking URL.
     */
    private void setHeaderStateWithNonParcelTracking(final ShippableRepresentation order, final int numberOfParcels) {
        if (numberOfParcels == 0) {
            setHeaderStatus(headerStateEmpty);
        } else {
            final ShipmentRepresentation singleShipment = order.provideShipments().get(0);
            final ShipmentVisibilityHelper shipmentVisibilityHelper =
                    new ShipmentVisibilityHelper(singleShipment, new URLUtilWrapper());
            if (shipmentVisibilityHelper.isLinkVisible()) {
                setHeaderStatus(new Link(
                        view -> onCarrierLinkClicked(singleShipment.getCarrierGenericUrl(),
                                singleShipment.getCarrier()),
                        R.string.track_and_carrier_link_title));
            } else {
                setHeaderStatus(headerStateEmpty);
            }
        }
    }

    private void setHeaderStatus(final HeaderState status) {
        Timber.d("HeaderState: %s", status);
        smartInboxHeaderView.setState(status);
    }

    /**
     * A measured height of 0 means the container has not been laid out or is collapsed, so it is
     * measured again from its layout params; the result can still be 0.
     */
    private int getShipmentContainerMeasuredHeight() {
        int measuredHeight = shipmentContainer.getMeasuredHeight();
        if (measuredHeight == 0) {
            shipmentContainer.measure(shipmentContainer.getLayoutParams().width,
                    shipmentContainer.getLayoutParams().height);
            measuredHeight = shipmentContainer.getMeasuredHeight();
        }
        return measuredHeight;
    }

    /**
     * Example: from 0 to 400 over 250 ms, each frame sets a fixed height such as 200; the last
     * frame, at 400, sets WRAP_CONTENT so later content changes resize the container by
     * themselves. Equal heights start no animation.
     */
    private void animateRootViewExpansion(final int heightFrom, final int heightTo) {
        if (heightFrom == heightTo) {
            return;
        }
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(heightFrom, heightTo);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            final int animatedValue = (int) valueAnimator1.getAnimatedValue();
            if (animatedValue != heightTo) {
                shipmentContainer.getLayoutParams().height = animatedValue;
            } else {
                // Once the target height is reached, let the container size itself again
                shipmentContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            shipmentContainer.requestLayout();
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(ANIM_COLLAPSING_DURATION);
        valueAnimator.start();
    }

    private void addNewShipment(final ShipmentViewData shipmentViewData, final boolean extendOnShow) {
        // The fragment is passed as the callback, so history toggles and carrier link taps come
        // back to this class.
        final ShipmentView shipmentView = new ShipmentView(requireContext(), this, shipmentViewData);
        shipmentContainer.addView(shipmentView);
        if (extendOnShow) {
            // History is opened only after addView so the view is already in the container when it
            // expands.
            shipmentView.showHistoryView();
        }
    }

    @Override
    public boolean isRemoteRequestFinished() {
        return viewModel.isRemoteRequestFinished();
    }

    @Override
    public void onShowHistoryViewPressed(final ShipmentView shipmentView, final ShipmentViewData shipmentViewData) {
        // Collapses every other shipment, then records this one's index, so one history at most
        // stays open.
        viewModel.trackShoppingViewDetailWasShown(shipmentViewData);
        tracker.callTracker(accountId, MailTrackerSections.TNT_EVENT_SMART_SERVICE_EXPAND_INFO);
        hideAllViewsExcept(shipmentView);
        extendedShipmentViewPosition = getIndexInContainerOf(shipmentView);
    }

    private void hideAllViewsExcept(final ShipmentView exceptionShipmentView) {
        for (int i = 0; i < shipmentContainer.getChildCount(); i++) {
            final View childAt = shipmentContainer.getChildAt(i);
            if (childAt != exceptionShipmentView && childAt instanceof ShipmentView) {
                ((ShipmentView) childAt).hideHistoryView();
            }
        }
    }

    /**
     * Matches by identity and returns -1 when the view is not a child, for example after a rebuild
     * removed it.
     */
    private int getIndexInContainerOf(final ShipmentView shipmentView) {
        for (int i = 0; i < shipmentContainer.getChildCount(); i++) {
            final View childAt = shipmentContainer.getChildAt(i);
            if (childAt instanceof ShipmentView && (ShipmentView) childAt == shipmentView) {
                return i;
            }
        }
        Timber.d("Error: Shipment view not found");
        return NO_HISTORY_VIEW_OPENED;
    }

    /**
     * Prefers the current tracking step's carrier URL and falls back to the shipment's generic
     * carrier URL when the step or its URL is null.
     */
    private String getCarrierLink(final ShipmentRepresentation shipmentRepresentation) {
        final TrackingStepRepresentation trackingStepRepresentation =
                shipmentRepresentation.getCurrentTrackingStatus();
        if (trackingStepRepresentation != null && trackingStepRepresentation.getCarrierTrackingUrl() != null) {
            return trackingStepRepresentation.getCarrierTrackingUrl();
        } else {
            return shipmentRepresentation.getCarrierGenericUrl();
        }
    }

    /**
     * The saved position is cleared only if the collapsed view is the one recorded, so closing
     * some other view keeps it.
     */
    @Override
    public void onHideHistoryViewPressed(final ShipmentView shipmentView) {
        tracker.callTracker(accountId, MailTrackerSections.TNT_EVENT_SMART_SERVICE_REDUCE_INFO);
        if (extendedShipmentViewPosition == getIndexInContainerOf(shipmentView)) {
            extendedShipmentViewPosition = NO_HISTORY_VIEW_OPENED;
        }
    }

    @Override
    public void onCarrierLinkClicked(final String carrierLink, final String carrierName) {
        // An invalid URL or a fragment without an activity opens nothing and tracks nothing.
        if (URLUtil.isValidUrl(carrierLink) && getActivity() != null) {
            IntentHelper.openInBrowser(getActivity(), Uri.parse(carrierLink));
            viewModel.trackCarrierLinkClicked(carrierName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the view model's network listener when the fragment is destroyed.
        viewModel.stopTrackAndTraceNetworkListener();
    }

    /**
     * Acts only when the page changes from hidden to visible: the pixel-sent flag is reset and
     * pixels are sent again, once for each time it appears.
     */
    @Override
    public void onPageVisible() {
        if (!isMailVisible) {
            Timber.v("SmartTracking mail visible - Mail %s", trinityMailUuid);
            isMailVisible = true;
            viewModel.resetPixelWasSent();
            viewModel.sendTrackingPixels();
        }
    }

    @Override
    public void onPageInvisible() {
        isMailVisible = false;
    }
}
