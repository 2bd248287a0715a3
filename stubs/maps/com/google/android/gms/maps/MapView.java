// Stand-in for Google Maps (a renderer on Google Play services, not had here): keeps what the app gives it.
// The view is a plain green area where the map would be drawn.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap m_Map = new GoogleMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFC8E6C9);
    }

    public GoogleMap getMap() {
        return m_Map;
    }

    /**
     * These do nothing, whereas Google Maps' view needs them to create and show its map.
     */
    public void onCreate(Bundle savedInstanceState) { }

    public void onResume() { }

    public void onDestroy() { }

    public void onLowMemory() { }
}
