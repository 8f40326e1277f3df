/*
 * Overriding isFocused lets a marquee-ellipsized TextView keep scrolling while another view holds
 * the real focus; the three constructors only pass their arguments to AppCompatTextView.
 */
package com.qualeria.culturalAnHui.customView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView that always reports focus so its marquee keeps scrolling
 */
public class MarqueTextView extends AppCompatTextView {


    public MarqueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
