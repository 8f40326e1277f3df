/*
 * Image view that scales its drawable to fit entirely inside the view, keeps the aspect ratio, and
 * can center the image on either axis. The fit is recomputed by layoutImage whenever the drawable,
 * the view size or the centering flags change.
 */
package com.qualeria.culturalAnHui.customView.GigPicView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 大图浏览用的 ImageView：图片按比例缩放到视图内，并按 center 指定的方向居中
 */
public class MyImageView extends ImageView {
    /**
     * Reused matrix that each layoutImage call rebuilds from scratch.
     */
    private final Matrix matrix = new Matrix();
    private boolean centerHorizontal, centerVertical;

    public MyImageView(Context context) {
        super(context);
        // The matrix scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
    }

    public void center(boolean horizontal, boolean vertical) {
        centerHorizontal = horizontal;
        centerVertical = vertical;
        layoutImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        layoutImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        // Before the first layout, or for a drawable without an intrinsic size, there is nothing
        // to fit; a later size change retries.
        if (d == null || w == 0 || h == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // For a 1080 by 1920 view and a 2000 by 1000 image, the scale is min(0.54, 1.92) = 0.54,
        // giving 1080 by 540. Vertical centering then shifts the image down by (1920 - 540) / 2 =
        // 690.
        float scale = Math.min((float) w / d.getIntrinsicWidth(), (float) h / d.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        matrix.postTranslate(centerHorizontal ? (w - rect.width()) / 2 : 0, centerVertical ? (h - rect.height()) / 2 : 0);
        setImageMatrix(matrix);
    }
}
