// Stand-in for the apptik MultiSlider widget (the served version lacks Thumb.setEnabled and is
// built on the old support library): a small working range slider with two thumbs, inflatable
// from XML. Values stay within min..max, a change is reported to the listener, and an enabled
// thumb can be dragged (not past its neighbour).
package io.apptik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MultiSlider extends View {

    public interface OnThumbValueChangeListener {
        void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value);
    }

    public class Thumb {
        private int value;
        private boolean enabled = true;

        public int getValue() {
            return value;
        }

        public Thumb setValue(int newValue) {
            int clamped = Math.max(min, Math.min(max, newValue));
            if (clamped != value) {
                value = clamped;
                invalidate();
                if (listener != null) {
                    listener.onValueChanged(MultiSlider.this, this, thumbs.indexOf(this), clamped);
                }
            }
            return this;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            invalidate();
        }
    }

    private final List<Thumb> thumbs = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int min = 0;
    private int max = 100;
    private OnThumbValueChangeListener listener;
    private Thumb dragged;

    public MultiSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 3);
        thumbs.add(new Thumb());
        thumbs.add(new Thumb());
        thumbs.get(1).value = max;
    }

    public void setMin(int min) {
        this.min = min;
        for (Thumb thumb : thumbs) {
            thumb.setValue(thumb.value);
        }
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        for (Thumb thumb : thumbs) {
            thumb.setValue(thumb.value);
        }
        invalidate();
    }

    public Thumb getThumb(int index) {
        return thumbs.get(index);
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
        this.listener = listener;
    }

    private float xOf(int value) {
        float span = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * radius;
        return getPaddingLeft() + radius + (max == min ? 0 : span * (value - min) / (max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(min), y, xOf(max), y, paint);
        paint.setColor(Color.parseColor("#47C48A"));
        canvas.drawLine(xOf(thumbs.get(0).value), y, xOf(thumbs.get(thumbs.size() - 1).value), y, paint);
        for (Thumb thumb : thumbs) {
            paint.setColor(thumb.enabled ? Color.parseColor("#47C48A") : Color.GRAY);
            canvas.drawCircle(xOf(thumb.value), y, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragged = null;
            for (Thumb thumb : thumbs) {
                if (thumb.enabled && (dragged == null || Math.abs(xOf(thumb.value) - x) < Math.abs(xOf(dragged.value) - x))) {
                    dragged = thumb;
                }
            }
            if (dragged != null && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        if (dragged == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            dragged = null;
            return true;
        }
        int index = thumbs.indexOf(dragged);
        int value = Math.round(min + (x - xOf(min)) / Math.max(1f, xOf(max) - xOf(min)) * (max - min));
        int low = index > 0 ? thumbs.get(index - 1).value : min;
        int high = index < thumbs.size() - 1 ? thumbs.get(index + 1).value : max;
        dragged.setValue(Math.max(low, Math.min(high, value)));
        return true;
    }
}
