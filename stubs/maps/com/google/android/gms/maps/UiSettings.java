// Stand-in for Google Maps (a renderer on Google Play services, not had here): keeps what the app gives it.
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * These setters are ignored, whereas Google Maps shows or hides the controls.
     */
    public void setMyLocationButtonEnabled(boolean enabled) { }

    public void setCompassEnabled(boolean enabled) { }
}
