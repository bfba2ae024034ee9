package co.torrebex.myanmarmusicnetwork.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The player's position bar, drawn in code: a grey track, the buffered part in light grey, the
 * played part in green and a round thumb at the position. Dragging moves the thumb, and on release
 * the listener gets the new value.
 */
public class Slider extends View {

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bufferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int min = 0;
    private int max = 0;
    private int value = 0;
    private int progress = 0;
    private boolean dragging = false;
    private OnValueChangedListener onValueChangedListener;

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#55888888"));
        bufferPaint.setColor(Color.parseColor("#AAFFFFFF"));
        valuePaint.setColor(Color.parseColor("#34be74"));
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * Moves the thumb to the playing position; ignored while the user drags it.
     */
    public void setValue(int value) {
        if (!dragging) {
            this.value = value;
            invalidate();
        }
    }

    /**
     * The buffered part of the track.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    private float radius() {
        return getHeight() / 4f;
    }

    /**
     * The x where a value stands on the track, which leaves room for the thumb at both ends.
     */
    private float xOf(int v) {
        float fraction = max > min ? Math.max(0f, Math.min(1f, (v - min) / (float) (max - min))) : 0f;
        return radius() + fraction * (getWidth() - 2 * radius());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float half = Math.max(1f, radius() / 3f);
        canvas.drawRect(radius(), cy - half, getWidth() - radius(), cy + half, trackPaint);
        canvas.drawRect(radius(), cy - half, xOf(progress), cy + half, bufferPaint);
        canvas.drawRect(radius(), cy - half, xOf(value), cy + half, valuePaint);
        canvas.drawCircle(xOf(value), cy, radius(), valuePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || max <= min) {
            return false;
        }
        float width = getWidth() - 2 * radius();
        float fraction = width > 0 ? Math.max(0f, Math.min(1f, (event.getX() - radius()) / width)) : 0f;
        int touched = min + Math.round(fraction * (max - min));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                value = touched;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                value = touched;
                invalidate();
                if (onValueChangedListener != null) {
                    onValueChangedListener.onValueChanged(value);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return false;
    }
}
