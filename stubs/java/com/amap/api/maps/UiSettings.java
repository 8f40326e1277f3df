// Stand-in for AMap's UiSettings (the stand-in map has no controls to show).
package com.amap.api.maps;

public class UiSettings {
    /**
     * Ignored here; the real UiSettings shows or hides the map's zoom buttons.
     */
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
