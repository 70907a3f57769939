/*
 * Holds the icon, label and arrow views of one drop-down row and reports taps by adapter position.
 * initClickListener must run once after construction. setClickListener can change the target
 * later, because the tap handler reads the field at click time. bind fills the row from a model
 * and sets the arrow's visibility and rotation by position.
 */
package com.meltarix.portal.android.onlinestorage.shares.spinner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.module.R;

public class SpinnerViewHolder extends RecyclerView.ViewHolder {

    public interface ClickListener {
        void onClick(int position);
    }

    private ClickListener clickListener;

    private final ImageView ivIcon;
    private final ImageView ivArrow;
    private final TextView tvText;

    public SpinnerViewHolder(final View view) {
        super(view);
        ivIcon = view.findViewById(R.id.iv_dropdown_image);
        ivArrow = view.findViewById(R.id.iv_dropdown_arrow);
        tvText = view.findViewById(R.id.tv_dropdown_label);
    }

    public void bind(final SpinnerItemModel item, final boolean arrowVisibility) {
        ivIcon.setImageResource(item.getIconRes());
        tvText.setText(item.getTitle());
        final int position = getAdapterPosition();
        // The position <= 0 test counts NO_POSITION (-1) as well as 0, so the arrow follows the
        // flag in both cases.
        ivArrow.setVisibility((arrowVisibility && position <= 0) ? View.VISIBLE : View.GONE);
        // Row 0 gets an arrow turned 180 degrees. Any other position, including -1, resets it to
        // 0, which also clears the rotation on recycled holders.
        ivArrow.setRotation(position == 0 ? 180 : 0);
    }

    void setClickListener(final ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    void initClickListener() {
        itemView.setOnClickListener(view -> {
            final int position = getAdapterPosition();
            // Drops taps while the holder has no adapter position or no listener yet.
            if (position != RecyclerView.NO_POSITION && clickListener != null) {
                clickListener.onClick(position);
            }
        });
    }

    void showIcon(boolean isVisible) {
        // INVISIBLE keeps the icon's space, so labels stay aligned whether or not a row shows its
        // icon.
        ivIcon.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }
}
