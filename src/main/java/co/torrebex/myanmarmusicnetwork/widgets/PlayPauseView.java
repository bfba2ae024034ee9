/*
 * The view keeps one flag that Play and Pause set and then redraw. Each redraw puts the disc at
 * the view's centre, sized to the view's smaller side, and draws the icon the flag picks at half
 * the disc's radius.
 */
package co.torrebex.myanmarmusicnetwork.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The player's play/pause button, drawn in code: a green disc with a white pause sign while the
 * song plays (Play()) and a white play triangle while it is paused (Pause()).
 */
public class PlayPauseView extends View {

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    /**
     * Starts false, so a new view shows the play triangle until Play is first called.
     */
    private boolean playing = false;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        discPaint.setColor(Color.parseColor("#34be74"));
        iconPaint.setColor(Color.WHITE);
        setClickable(true);
    }

    /**
     * Shows the playing state.
     */
    public void Play() {
        playing = true;
        // Without invalidate the icon would change only at the next redraw the system happens to
        // make.
        invalidate();
    }

    /**
     * Shows the paused state.
     */
    public void Pause() {
        playing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Using the smaller half keeps the disc inside a view that is not square: 200 by 120 gives
        // radius 60, centred at (100, 60).
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, discPaint);
        float size = radius / 2f;
        if (playing) {
            // With radius 60, size is 30, so each bar is 12 wide, the bars' outer edges sit at cx
            // − 24 and cx + 24, and both run from cy − 30 to cy + 30.
            float bar = size / 2.5f;
            canvas.drawRect(cx - size * 0.8f, cy - size, cx - size * 0.8f + bar, cy + size, iconPaint);
            canvas.drawRect(cx + size * 0.8f - bar, cy - size, cx + size * 0.8f, cy + size, iconPaint);
        } else {
            // The path is one field reused on every paused draw, so without reset each redraw
            // would add another triangle to it.
            triangle.reset();
            // The left edge at 0.7 × size and the tip at size move the triangle's centre right of
            // the disc's centre; with size 30 it spans cx − 21 to cx + 30.
            triangle.moveTo(cx - size * 0.7f, cy - size);
            triangle.lineTo(cx + size, cy);
            triangle.lineTo(cx - size * 0.7f, cy + size);
            triangle.close();
            canvas.drawPath(triangle, iconPaint);
        }
    }
}
