/*
 * Holds bitmap and image-URL helpers: converting dp to pixels, cleaning URLs and adding size
 * parameters, loading and saving files, rounding corners and scaling a centre square. Each method
 * stands alone, and the class keeps no state.
 */
package com.qualeria.culturalAnHui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // and adding 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 图片地址规整:空值和"null"为"",去掉首尾空白
     */
    public static String checkImgUrl(String url) {
        if (url == null || "null".equals(url.trim())) {
            return "";
        }
        return url.trim();
    }

    /**
     * 给网络图片地址加上所需尺寸,height为-1时高度不限
     */
    public static String checkImgSizeUrl(String url, int width, int height) {
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + (height > 0 ? "&h=" + height : "");
    }

    public static Bitmap loadLocationBitmap(String path) {
        // Returns null when the path is null or the file is missing. decodeFile itself returns
        // null for data it cannot decode.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static void save(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value has no effect. The stream is closed even when
            // compress or flush fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * 圆角
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // A 300 x 200 bitmap gets a corner radius of 200 / 6, about 33 px.
        float round = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 6f;
        canvas.drawRoundRect(new RectF(rect), round, round, paint);
        // The mask is drawn first. SRC_IN then keeps the bitmap's pixels only where the rounded
        // rectangle is opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 取中间的正方形并缩放到edge x edge
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edge) {
        if (bitmap == null || edge <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int side = Math.min(w, h);
        // For a 400 x 300 bitmap with edge 100, side is 300 and the crop starts at (50, 0), then
        // it scales to 100 x 100. When side already equals edge, the crop is returned without
        // scaling.
        Bitmap square = Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
        return side == edge ? square : Bitmap.createScaledBitmap(square, edge, edge, true);
    }
}
