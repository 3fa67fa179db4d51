/*
 * Passes each touch on a view through a GestureDetector and turns what it recognises into calls to
 * empty hooks, which a subclass overrides for the gestures it cares about. The detector reports to
 * the inner GestureListener, which maps single taps, double taps and long presses straight onto
 * their hooks. For a fling, the listener compares the finger's start and end points to choose one
 * of the four swipe hooks, or none. No state is kept between gestures beyond what the detector
 * itself tracks.
 */
package com.belvorix.messiwallpapersnew;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the touches of a view into taps, long presses and swipes. onTouch returns false, so the
 * view still gets every touch itself.
 */
public class OnSwipeTouchListener implements View.OnTouchListener
{
    /**
     * Both limits must be strictly exceeded: the distance is in pixels along one axis, the speed
     * in pixels per second as the detector reports it.
     */
    private static final int SWIPE_DISTANCE = 100, SWIPE_VELOCITY = 100;
    private final GestureDetector gestureDetector;
    public OnSwipeTouchListener(Context context)
    { gestureDetector = new GestureDetector(context, new GestureListener()); }
    @Override
    public boolean onTouch(View view, MotionEvent event)
    { gestureDetector.onTouchEvent(event); return false; }
    public void onClick() { }
    public void onDoubleClick() { }
    public void onLongClick() { }
    public void onSwipeUp() { }
    public void onSwipeDown() { }
    public void onSwipeLeft() { }
    public void onSwipeRight() { }
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDown(MotionEvent e) { return true; }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) { onClick(); return true; }
        @Override
        public boolean onDoubleTap(MotionEvent e) { onDoubleClick(); return true; }
        @Override
        public void onLongPress(MotionEvent e) { onLongClick(); }
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // The swipe goes the way the finger moved furthest, once it is long and fast enough.
            float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
            // Horizontal wins only when the x distance beats the y distance, e.g. dx -240 and dy 0
            // with a fast fling gives onSwipeLeft.
            if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY)
            { if (dx > 0) { onSwipeRight(); } else { onSwipeLeft(); } return true; }
            // When the x and y distances are equal, neither branch matches and no swipe is
            // reported.
            if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > SWIPE_DISTANCE && Math.abs(velocityY) > SWIPE_VELOCITY)
            { if (dy > 0) { onSwipeDown(); } else { onSwipeUp(); } return true; }
            return false;
        }
    }
}
