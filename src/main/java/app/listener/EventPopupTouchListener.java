/*
 * Touch handler that consumes move events, so the view never handles a drag or scroll. Down, up
 * and all other actions return false and pass through.
 */
package app.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import net.meldenor.aos.a9.EventDAPopup;

public class EventPopupTouchListener implements View.OnTouchListener {
    public EventPopupTouchListener(EventDAPopup eventDAPopup) {}
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return false;
    }
}
