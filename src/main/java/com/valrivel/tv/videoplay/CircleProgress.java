/*
 * A custom view that draws a progress ring. setProgross clamps the value and asks for a redraw.
 * onDraw sizes the ring from the view's current width and height, paints a gray full circle, then
 * an orange arc over it and the percentage text.
 */
package com.valrivel.tv.videoplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the download progress, 0 to 100, and shows the
 * percentage in its middle.
 */
public class CircleProgress extends View {
    /**
     * The paint and the oval are reused on every draw, so onDraw allocates neither.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgress(Context context) {
        super(context);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clamps to 0..100, so 130 is stored as 100 and -5 as 0. invalidate schedules onDraw to show
     * the new value.
     */
    public void setProgross(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both sizes come from the shorter side. Subtracting a whole stroke from the radius leaves
        // half a stroke of margin, because a stroke straddles its path. For a 200x100 view the
        // stroke is 10 and the radius 40, so the oval spans x 60..140 and y 10..90.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0xFF, 0x8C, 0x00));
        // -90 degrees starts the arc at the top. The sweep is progress × 3.6 degrees, so 25 gives
        // 90 degrees, a quarter ring.
        canvas.drawArc(oval, -90, progress * 360 / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        // drawText's y is the text baseline, so moving it down by radius/6 puts text of size
        // radius/2 roughly in the middle of the ring.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + radius / 6, paint);
    }
}
