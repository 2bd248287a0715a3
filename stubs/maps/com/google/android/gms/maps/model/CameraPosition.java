// Stand-in for Google Maps (a renderer on Google Play services, not had here): keeps what the app gives it.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;

    /**
     * Accepts any values, a null target included, whereas Google Maps rejects a null target and a
     * tilt outside 0 to 90.
     */
    CameraPosition(LatLng target, float zoom, float tilt) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
    }

    public static final class Builder {
        private LatLng m_Target;
        private float m_Zoom;
        private float m_Tilt;

        public Builder target(LatLng target) {
            m_Target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            m_Zoom = zoom;
            return this;
        }

        public Builder tilt(float tilt) {
            m_Tilt = tilt;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(m_Target, m_Zoom, m_Tilt);
        }
    }
}
