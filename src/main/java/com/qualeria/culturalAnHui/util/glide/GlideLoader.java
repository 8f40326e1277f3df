/*
 * Loads images into ImageViews through Glide using one shared instance. Each LoadOption chooses a
 * blur transform, no animation, or the default avatar as both placeholder and error image.
 */
package com.qualeria.culturalAnHui.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.qualeria.culturalAnHui.R;

public class GlideLoader {

    public enum LoadOption {
        LOAD_BLUR, LOAD_NO_PLACEHOLDER, LOAD_AVATAR
    }

    /**
     * The instance is created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final GlideLoader instance = new GlideLoader();

    public static GlideLoader getInstance() {
        return instance;
    }

    /**
     * 预加载到缓存
     */
    public void loadImagePre(Context context, String url) {
        Glide.with(context).load(url).preload();
    }

    public void initLoadImage(Context context, String url, ImageView target, LoadOption option) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        // Switching on a null option throws NullPointerException.
        switch (option) {
            case LOAD_BLUR:
                request = request.bitmapTransform(new BlurTransformation(context));
                break;
            case LOAD_NO_PLACEHOLDER:
                // LOAD_NO_PLACEHOLDER only turns off the fade-in. No placeholder is set for any
                // option except LOAD_AVATAR.
                request = request.dontAnimate();
                break;
            case LOAD_AVATAR:
                request = request.placeholder(R.mipmap.default_head).error(R.mipmap.default_head).dontAnimate();
                break;
        }
        request.into(target);
    }

    /**
     * 缩小再放大得到的模糊图
     */
    private static class BlurTransformation extends BitmapTransformation {

        BlurTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Each side shrinks to a sixteenth, with a minimum of 1 px, and is then scaled back up
            // with filtering. For example, 800 x 600 goes to 50 x 37 and back to 800 x 600.
            Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, toTransform.getWidth() / 16),
                    Math.max(1, toTransform.getHeight() / 16), true);
            return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        @Override
        public String getId() {
            // The id keeps this transformation's results apart in Glide's cache.
            return "blur";
        }
    }
}
