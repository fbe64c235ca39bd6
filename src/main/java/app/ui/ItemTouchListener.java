package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.model.TalkDetail;

    /**
     * Pressing shrinks the chat button by 0.2 on each axis over 100 ms. Releasing restores scale
     * 1.0 over 60 ms and opens the talk dialog when that animation ends.
     */
    public class ItemTouchListener implements View.OnTouchListener {
        public final TalkDetail talk;
        public final MainFragment.PhotoListAdapter adapter;

        public ItemTouchListener(MainFragment.PhotoListAdapter adapter, final TalkDetail talk) {
            this.adapter = adapter;
            this.talk = talk;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true on ACTION_DOWN is what lets ACTION_UP be delivered. Other actions but
            // ACTION_CANCEL return false.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.animate().scaleXBy(-0.2f).setDuration(100).start();
                v.animate().scaleYBy(-0.2f).setDuration(100).start();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Cancels the shrink if it is still running, so the restore to 1.0 starts from the
                // current scale.
                v.animate().cancel();
                v.animate().scaleX(1.0f).setDuration(60).start();
                v.animate().scaleY(1.0f).setDuration(60).withEndAction(new TalkDialogRunner(this)).start();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A cancelled touch, e.g. the grid taking it over to scroll, only restores the size.
                v.animate().cancel();
                v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(60).start();
                return true;
            }
            return false;
        }
    }
