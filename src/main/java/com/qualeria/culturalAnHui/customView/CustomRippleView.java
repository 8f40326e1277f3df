/*
 * Ripple view preset to give a short square ripple and a slight zoom on press.
 */
package com.qualeria.culturalAnHui.customView;

import android.content.Context;
import android.util.AttributeSet;

import com.andexert.library.RippleView;

public class CustomRippleView extends RippleView {

    public CustomRippleView(Context context) {
        super(context);
    }

    public CustomRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor, the one used when inflating from XML, applies the presets; the other
     * two keep the library defaults.
     */
    public CustomRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 设置水波纹动画时间
        setRippleDuration(150);
        // 设置点击之后放大动画时间
        setZoomDuration(150);
        // 设置水波为方形
        setRippleType(RippleType.RECTANGLE);
        // 设置效果为放大
        setZooming(true);
        // A scale of 1.01 enlarges the view by 1% during the zoom.
        setZoomScale(1.01f);
    }
}
