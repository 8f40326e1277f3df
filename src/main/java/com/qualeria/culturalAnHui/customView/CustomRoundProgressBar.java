/*
 * Draws a circular progress indicator: a filled disc, a full ring over it, and an arc over the
 * ring sized by progress out of 100. Each setter stores its value and calls postInvalidate, which
 * works from any thread, so the next onDraw reads the new state. The progress field is volatile,
 * so a value written on a background thread is seen by the drawing thread.
 */
package com.qualeria.culturalAnHui.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：背景圆、圆环和按进度(0-100)画出的圆弧，setProgress 可在子线程调用
 */
public class CustomRoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int cricleColor = Color.LTGRAY;
    private int cricleProgressColor = Color.WHITE;
    private int roundBackgroundColor = Color.TRANSPARENT;
    private static final int MAX = 100;
    private volatile int progress;

    public CustomRoundProgressBar(Context context) {
        super(context);
    }

    public CustomRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCricleColor(int color) {
        cricleColor = color;
        postInvalidate();
    }

    public void setCricleProgressColor(int color) {
        cricleProgressColor = color;
        postInvalidate();
    }

    public void setRoundBackgroundColor(int color) {
        roundBackgroundColor = color;
        postInvalidate();
    }

    public void setProgress(int progress) {
        // Clamps to the range 0..100, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, MAX));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The geometry comes from the shorter side and is anchored at the top-left. For a 200 by
        // 100 view, center is 50, the ring is max(2, 6.25) = 6.25 wide and the radius is 46.875,
        // so the outer edge of the stroke just touches the view edge.
        float center = Math.min(getWidth(), getHeight()) / 2f;
        float ringWidth = Math.max(2f, center / 8f);
        float radius = center - ringWidth / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(roundBackgroundColor);
        canvas.drawCircle(center, center, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(cricleColor);
        canvas.drawCircle(center, center, radius, paint);
        paint.setColor(cricleProgressColor);
        oval.set(center - radius, center - radius, center + radius, center + radius);
        // The arc starts at -90 degrees, the top, and sweeps clockwise. Progress 25 gives 360 * 25
        // / 100 = 90 degrees, a quarter ring.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}
