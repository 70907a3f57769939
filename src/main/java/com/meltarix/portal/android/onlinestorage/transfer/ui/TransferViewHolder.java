/*
 * Holds the views of one transfer row and draws its name, size, user, progress, paused state and
 * failure state. The constructor finds the views, then wires the cancel button and error area to
 * one click listener and enlarges the cancel button's touch area. Subclasses implement update(K,
 * …) by pulling values out of their row type and calling the protected update. Progress comes from
 * the shared cache when a row is bound, or from onTransferProgress for live changes. A value of -1
 * means the transfer has started without a known percentage.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.lib.util.DeviceUtils;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.utils.ErrorMessageHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import java.util.Locale;

public abstract class TransferViewHolder<K> extends RecyclerView.ViewHolder {

    /**
     * Package-visible so a subclass can set the image and background before calling the base
     * update, which depends on that background.
     */
    ImageView icon;

    private TextView name;

    private TextView target;

    private TextView txtUsername;

    private ProgressBar progressBar;

    private TextView txtProgress;

    private View cancelButton;

    private View errorContainer;

    private TextView errorMessage;

    private View pausedContainer;

    public TransferViewHolder(View itemView, View.OnClickListener onContainersClickListener) {
        super(itemView);

        bindView(itemView);
        initializeViews(onContainersClickListener);
    }

    private void bindView(View itemView) {
        icon = (ImageView) itemView.findViewById(R.id.file_entry_icon);
        name = (TextView) itemView.findViewById(R.id.file_entry_name);
        target = (TextView) itemView.findViewById(R.id.target);
        txtUsername = (TextView) itemView.findViewById(R.id.username);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
        txtProgress = (TextView) itemView.findViewById(R.id.progressText);
        cancelButton = itemView.findViewById(R.id.button_cancel);
        errorContainer = itemView.findViewById(R.id.ctr_error);
        errorMessage = (TextView) itemView.findViewById(R.id.error);
        pausedContainer = itemView.findViewById(R.id.ctr_paused);
    }

    private void initializeViews(View.OnClickListener onContainersClickListener) {
        increaseButtonClickArea();

        progressBar.setMax(100);
        // One listener serves both the cancel button and the error area. The file id that update
        // stores in each view's tag tells the listener which row was clicked.
        cancelButton.setOnClickListener(onContainersClickListener);
        errorContainer.setOnClickListener(onContainersClickListener);
    }

    private void increaseButtonClickArea() {
        final View parent = (View) cancelButton.getParent();

        // Posting delays the work until after layout, so getHitRect returns the button's real
        // bounds rather than an empty rectangle.
        parent.post(() -> {
            Rect bounds = new Rect();
            cancelButton.getHitRect(bounds);

            // 20 dp is used for the sides and the bottom, and the top is pulled up to the parent's
            // edge. For example, at a density of 2 (40 px), a hit rect of (300,10,348,58) becomes
            // (260,0,388,98).
            final int horizontalExpansionPx = DeviceUtils.dpToPx(cancelButton.getContext(), 20f);
            bounds.top = 0;
            bounds.right += horizontalExpansionPx;
            bounds.left -= horizontalExpansionPx;
            bounds.bottom += horizontalExpansionPx;

            // A view has only one touch delegate, so this replaces any delegate already on the
            // parent.
            parent.setTouchDelegate(new TouchDelegate(bounds, cancelButton));
        });
    }

    protected void update(String itemName, Long size, Status status, String userName, ErrorType errorType, String fileId, LruCache<String, Integer> progressCache) {
        // Tags are reset on every bind because holders are recycled, and a stale id would make a
        // click act on the wrong transfer.
        cancelButton.setTag(fileId);
        errorContainer.setTag(fileId);
        name.setText(itemName);

        target.setText(FileUtils.getDisplaySize(size));

        if (!TextUtils.isEmpty(userName)) {
            txtUsername.setVisibility(View.VISIBLE);
            txtUsername.setText(userName);
        } else {
            txtUsername.setVisibility(View.GONE);
        }

        // Each of these three calls shows or hides its own views for every status, so nothing from
        // a recycled holder's earlier row is left showing.
        showProgressStatusIfNeeded(status, fileId, progressCache);
        showPausedStatusIfNeeded(status);
        showFailedStatusIfNeeded(status, errorType);
    }

    private void showProgressStatusIfNeeded(Status status, String fileId, LruCache<String, Integer> progressCache) {
        if (status == Status.PROCESSING) {
            // The cache returns null when there is no entry or it has been evicted, and that shows
            // 0%. A null cache here would throw.
            updateProgressbar(progressCache.get(fileId));

            // This cast works only if the subclass has already set an animation drawable as the
            // background for processing rows.
            AnimationDrawable animation = (AnimationDrawable) icon.getBackground();
            animation.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);

            // The foreground image is cleared so that the animated background can be seen.
            icon.setImageDrawable(null);
            animation.start();
        } else {
            updateProgressbar(null);
        }
    }

    private void showPausedStatusIfNeeded(Status status) {
        if (status == Status.PAUSED) {
            pausedContainer.setVisibility(View.VISIBLE);
        } else {
            pausedContainer.setVisibility(View.GONE);
        }
    }

    private void showFailedStatusIfNeeded(Status status, ErrorType errorType) {
        if (status == Status.FAILED) {

            // A null error type falls back to UNKNOWN, so the helper always gets a value.
            String message = ErrorMessageHelper.getErrorMessage(errorMessage.getContext(), errorType == null ? ErrorType.UNKNOWN : errorType);

            errorMessage.setText(message);
            errorContainer.setVisibility(View.VISIBLE);
        } else {
            errorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Called for live updates between binds. It only changes the views; the adapter's
     * updateItemProgress is what stores the value for later binds.
     */
    void onTransferProgress(int progress) {
        updateProgressbar(progress);
    }

    /**
     * Worked cases: null shows an empty bar and "0%"; -1 makes the bar indeterminate and leaves
     * the text as it was; 42 shows the bar at 42 of 100 and the text "42%".
     */
    private void updateProgressbar(Integer progress) {
        if (progress == null) {
            progressBar.setIndeterminate(false);
            progressBar.setProgress(0);
            txtProgress.setText("0%");
        } else if (TransferAdapter.TRANSFER_STARTED == progress) {
            progressBar.setIndeterminate(true);
        } else {
            progressBar.setIndeterminate(false);
            progressBar.setProgress(progress);
            txtProgress.setText(String.format(Locale.getDefault(), "%d%%", progress));
        }
    }

    /**
     * Subclasses turn their row type into the plain values taken by the protected update, and
     * prepare the icon first.
     */
    public abstract void update(K row, LruCache<String, Integer> progressCache);
}
