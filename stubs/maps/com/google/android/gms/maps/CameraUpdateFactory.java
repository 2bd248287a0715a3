// Stand-in for Google Maps (a renderer on Google Play services, not had here): keeps what the app gives it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    /**
     * This works before MapsInitializer has run, unlike Google Maps, whose factory throws until
     * initialized.
     */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
