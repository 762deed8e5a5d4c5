/*
 * Measures the width of the default display through the activity's window service; the activity is
 * kept only to reach that service.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen measurements for the photo grid.
 */
public class Utils {

    private Activity _activity;

    public Utils(Activity activity) {
        this._activity = activity;
    }

    /**
     * Width of the default display in pixels.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) _activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        // Point.x is the width in the display's current rotation, so it changes when the device
        // turns.
        display.getSize(point);
        return point.x;
    }
}
