// A small stand-in for the ViewBadger library's BadgeView, written from the app's callers: a
// TextView shown as a small badge over the top-right corner of a target view.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    /**
     * Only the top-right constant exists here, and setBadgePosition ignores its argument;
     * ViewBadger also defines the other corners and the centre, and places the badge at whichever
     * one is set.
     */
    public static final int POSITION_TOP_RIGHT = 2;

    private final GradientDrawable background = new GradientDrawable();
    private int horizontalMargin;
    private int verticalMargin;

    /**
     * Puts the target in a FrameLayout at its place in its parent and the badge, hidden until
     * show(), on top of it. A target with no parent yet gets no badge on screen; show() and
     * hide() then only change the badge's own visibility.
     */
    public BadgeView(Context context, View target) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        horizontalMargin = verticalMargin = (int) (5 * density);
        int padding = (int) (5 * density);

        background.setCornerRadius(8 * density);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setPadding(padding, 0, padding, 0);
        setVisibility(View.GONE);
        setLayoutParams(badgeLayoutParams());

        ViewParent parent = target.getParent();
        if (parent instanceof ViewGroup) {
            wrap((ViewGroup) parent, target);
        }
    }

    private void wrap(ViewGroup parent, View target) {
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeViewAt(index);

        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, params);
        // A weighted zero size belongs to the container now; the target fills it.
        int width = params.width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : params.width;
        int height = params.height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : params.height;
        container.addView(target, new FrameLayout.LayoutParams(width, height));
        container.addView(this);
    }

    /** The app only asks for POSITION_TOP_RIGHT, where the badge already sits. */
    public void setBadgePosition(int position) {
    }

    /** Margins in pixels from the target's right and top edges. */
    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
        setLayoutParams(badgeLayoutParams());
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private FrameLayout.LayoutParams badgeLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT);
        params.rightMargin = horizontalMargin;
        params.topMargin = verticalMargin;
        return params;
    }
}
