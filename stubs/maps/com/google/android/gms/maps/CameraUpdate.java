// Stand-in for Google Maps (a renderer on Google Play services, not had here): keeps what the app gives it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition m_CameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        m_CameraPosition = cameraPosition;
    }
}
