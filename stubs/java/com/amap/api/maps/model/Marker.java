// Stand-in for AMap's Marker: a point on the map, shown by the MapView as a small tappable dot in its icon's colour.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Marker {
    private final LatLng position;
    private final ImageView view;

    public Marker(Context context, MarkerOptions options) {
        position = options.getPosition();
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        dot.setIntrinsicWidth(size);
        dot.setIntrinsicHeight(size);
        dot.getPaint().setColor(options.getIcon().color);
        view = new ImageView(context);
        view.setImageDrawable(dot);
        view.setTag(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public View getView() {
        return view;
    }

    public void remove() {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }
}
