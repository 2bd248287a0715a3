// Stand-in for Google Maps (a renderer on Google Play services, not had here): keeps what the app gives it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final List<MarkerOptions> m_Markers = new ArrayList<>();
    private final List<PolylineOptions> m_Polylines = new ArrayList<>();
    private final UiSettings m_UiSettings = new UiSettings();
    private CameraPosition m_CameraPosition;

    /**
     * Returns nothing, whereas Google Maps returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        m_Markers.add(options);
    }

    public void addPolyline(PolylineOptions options) {
        m_Polylines.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        m_CameraPosition = update.m_CameraPosition;
    }

    public void clear() {
        m_Markers.clear();
        m_Polylines.clear();
    }

    public UiSettings getUiSettings() {
        return m_UiSettings;
    }

    /**
     * Before any moveCamera this gives null, unlike Google Maps, which always reports a camera
     * position.
     */
    public CameraPosition getCameraPosition() {
        return m_CameraPosition;
    }

    public List<MarkerOptions> getMarkers() {
        return m_Markers;
    }

    public List<PolylineOptions> getPolylines() {
        return m_Polylines;
    }
}
