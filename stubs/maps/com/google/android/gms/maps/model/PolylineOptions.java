// Stand-in for Google Maps (a renderer on Google Play services, not had here): keeps what the app gives it.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> m_Points = new ArrayList<>();
    /**
     * Defaults to 0, whereas Google Maps' default polyline colour is opaque black.
     */
    private int m_Color;
    private boolean m_Geodesic;

    public PolylineOptions add(LatLng point) {
        m_Points.add(point);
        return this;
    }

    public PolylineOptions color(int color) {
        m_Color = color;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        m_Geodesic = geodesic;
        return this;
    }

    public List<LatLng> getPoints() {
        return m_Points;
    }

    public int getColor() {
        return m_Color;
    }

    public boolean isGeodesic() {
        return m_Geodesic;
    }
}
