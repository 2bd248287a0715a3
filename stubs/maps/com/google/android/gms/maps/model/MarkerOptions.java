// Stand-in for Google Maps (a renderer on Google Play services, not had here): keeps what the app gives it.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private String m_Title;
    private String m_Snippet;
    private LatLng m_Position;

    public MarkerOptions title(String title) {
        m_Title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        m_Snippet = snippet;
        return this;
    }

    /**
     * Accepts null, unlike Google Maps, which throws because a marker needs a position.
     */
    public MarkerOptions position(LatLng position) {
        m_Position = position;
        return this;
    }

    public String getTitle() {
        return m_Title;
    }

    public String getSnippet() {
        return m_Snippet;
    }

    public LatLng getPosition() {
        return m_Position;
    }
}
