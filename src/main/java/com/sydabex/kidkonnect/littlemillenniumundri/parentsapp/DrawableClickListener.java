package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Touch listeners that react to a tap on one of a TextView's compound drawables.
 */
public class DrawableClickListener {

    /**
     * Calls onDrawableClick when a touch goes down and up on the view's right drawable; other
     * touches are left to the view.
     */
    public static abstract class RightDrawableClickListener implements View.OnTouchListener {

        private final TextView view;

        public RightDrawableClickListener(TextView view) {
            this.view = view;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // index 2 of getCompoundDrawables() is the right drawable
            if (view.getCompoundDrawables()[2] == null) {
                // With no right drawable no touch is taken, so the view behaves as usual.
                return false;
            }
            // getTotalPaddingRight covers the drawable, its padding and the view's right padding
            boolean onDrawable = event.getX() >= view.getWidth() - view.getTotalPaddingRight();
            // Only x is checked, so the full height of the right edge counts.
            if (!onDrawable) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The subclass's return value decides whether the up event is consumed.
                return onDrawableClick();
            }
            // the down event is taken so the up event comes here too
            return event.getAction() == MotionEvent.ACTION_DOWN;
        }

        public abstract boolean onDrawableClick();
    }
}
