/*
 * Builds a bottom-sheet dialog from the navigation layout and passes the view id of whichever
 * direct child is tapped to the parent fragment, which must implement the nested
 * OnEntryClickListener interface. onCreateDialog inflates the layout, wires the click listeners
 * (resolving the listener through getOnClickListener), sets the content and then changes the
 * sheet's peek height. The listener is looked up while the dialog is being created, so a parent
 * that does not implement the interface makes dialog creation throw.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.meltarix.portal.android.onlinestorage.module.R;

public class ActionBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = ActionBottomSheetDialogFragment.class.getName();

    public static ActionBottomSheetDialogFragment newInstance() {
        return new ActionBottomSheetDialogFragment();
    }

    private void setOnClickListeners(@NonNull View rootView) {
        // Listeners go only on the direct children of this root, so the id that is passed on is
        // always the child's own id, never the id of a view nested inside it.
        ViewGroup navigationRoot = rootView.findViewById(R.id.bottom_sheet_navigation_root);
        // Resolved once, before the loop, so every child shares the same parent listener; it
        // throws here if the parent is missing or does not implement the interface.
        OnEntryClickListener onClickListener = getOnClickListener();
        for (int i = 0; i < navigationRoot.getChildCount(); i++) {
            View currentView = navigationRoot.getChildAt(i);
            currentView.setOnClickListener(v -> {
                onClickListener.onClickBottomSheet(v.getId());
            });
        }
    }

    private OnEntryClickListener getOnClickListener() {
        Fragment parentFragment = getParentFragment();
        // instanceof is also false when there is no parent fragment, for example when the sheet is
        // shown with an activity's fragment manager instead of a child fragment manager.
        if (!(parentFragment instanceof OnEntryClickListener)) {
            throw new IllegalArgumentException("ParentFragment has to implement onClickListener");
        }

        return (OnEntryClickListener) parentFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new BottomSheetDialog(getContext(), R.style.Cloud_Theme_Android_Material_BottomDialog_Theme);
        View contentView = View.inflate(getContext(), R.layout.cloud_bottom_navigation_dialog, null);
        setOnClickListeners(contentView);
        dialog.setContentView(contentView);
        // The content view has a parent only after setContentView. That parent's layout params are
        // cast to CoordinatorLayout params because they carry the sheet behaviour.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // Only a BottomSheetBehavior gets the peek height, which sets how much of the sheet shows
        // while it is collapsed.
        if( behavior instanceof BottomSheetBehavior ) {
            ((BottomSheetBehavior) behavior).setPeekHeight(getResources().getDimensionPixelSize(R.dimen.cloud_bottom_sheet_height));
        }
        return dialog;
    }

    public interface OnEntryClickListener {
        void onClickBottomSheet(int id);
    }
}
