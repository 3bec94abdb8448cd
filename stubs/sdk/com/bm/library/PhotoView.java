// Stand-in for PhotoView: an ImageView that, once enabled, zooms with a pinch (1x to 4x).
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Unlike PhotoView, this only pinch-scales the whole view about its centre, with no panning,
 * double-tap zoom or fling.
 */
public class PhotoView extends ImageView {
    private boolean enabled;
    private final ScaleGestureDetector detector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector d) {
            float s = Math.max(1f, Math.min(4f, getScaleX() * d.getScaleFactor()));
            setScaleX(s);
            setScaleY(s);
            return true;
        }
    });

    public PhotoView(Context context) { super(context); }
    public PhotoView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void enable() { enabled = true; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return enabled ? detector.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
