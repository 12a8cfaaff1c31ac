// Stand-in for Baidu's map SDK (com.baidu.mapapi.map.MapView): a stand-in, not the real SDK.
// A plain view (no tiles) that holds a BaiduMap keeping the map's state.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private boolean zoomControlsShown = true;
    private boolean resumed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE9E5DC);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * This is stored only, and no zoom buttons are ever shown.
     */
    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /** The map is released: its overlays and listener go. */
    public void onDestroy() {
        resumed = false;
        map.clear();
        map.setOnMapStatusChangeListener(null);
    }
}
