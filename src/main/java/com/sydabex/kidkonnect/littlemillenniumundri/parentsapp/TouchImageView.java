/*
 * Zooms and pans the picture by changing one Matrix, which both the pinch listener and
 * onTouchEvent modify. Every touch goes to the ScaleGestureDetector first. Its onScale multiplies
 * the running zoom and scales the matrix around the pinch focus. onTouchEvent then tracks the last
 * finger position, so that a single-finger move can translate the same matrix. Panning needs the
 * zoom to be above MIN_ZOOM, so an unzoomed picture stays where the layout put it.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a two-finger pinch (1x to 4x) and pans with one finger. It keeps
 * the layout's scale type until the first pinch, then continues from that fitted matrix.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    /**
     * The running product of all pinch factors, kept between MIN_ZOOM and MAX_ZOOM; the matrix is
     * never read back, so this is the only record of the current zoom.
     */
    private float zoom = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // On the first pinch the matrix the layout fitted is copied before switching to
                // MATRIX, so scaling starts from the picture as it was shown.
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                // Only the ratio to the old zoom is applied: for example, zoom 3.5 with a scale
                // factor of 1.5 gives 5.25, which is clamped to 4, so the matrix is scaled by 4 /
                // 3.5, about 1.14.
                float factor = newZoom / zoom;
                zoom = newZoom;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, including those the switch ignores, so its pinch state
        // stays current; returning true keeps the rest of the gesture coming to this view.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // panning only applies once zoomed in, and not while a pinch is going on
                if (!scaleDetector.isInProgress() && zoom > MIN_ZOOM && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the remaining finger becomes the pan anchor
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        return true;
    }
}
