/*
 * Makes a mail row's long press reach its view holder once, whether the view's own long-click
 * handling or a GestureDetector using this listener sees it first. The constructor installs the
 * view's long-click listener, which marks the item and sets a flag; onLongPress triggers
 * performLongClick only when that flag is unset, then clears it. The other callbacks return false
 * and consume nothing.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.meltarix.portal.ui.maillist.data.MailListMailItem;

public class MailListLongPressGestureDetector implements GestureDetector.OnGestureListener {
    /**
     * Set by the view's long-click listener and cleared after each onLongPress, so it only spans
     * one press.
     */
    private boolean onLongClickCalled;
    private final View itemView;

    MailListLongPressGestureDetector(MailListMailViewHolder mailListMailViewHolder, MailListMailItem mailListMailItem) {
        onLongClickCalled = false;
        itemView = mailListMailViewHolder.itemView;
        itemView.setOnLongClickListener(v -> {
            onLongClickCalled = true;
            mailListMailViewHolder.setItemLongPressedForCurrentMail(mailListMailItem);
            return true;
        });
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (!onLongClickCalled) {
            // performLongClick runs the listener from the constructor, which marks the item as
            // long-pressed.
            itemView.performLongClick();
        }

        // Cleared in both branches so the next press starts unflagged.
        onLongClickCalled = false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
