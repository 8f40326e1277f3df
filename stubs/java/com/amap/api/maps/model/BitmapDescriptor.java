// Stand-in for AMap's BitmapDescriptor: a marker's icon, here a dot of one colour.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final int color;

    BitmapDescriptor(int color) {
        this.color = color;
    }
}
