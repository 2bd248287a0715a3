// Stand-in for Google Maps (a renderer on Google Play services, not had here): keeps what the app gives it.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    /**
     * Loads nothing and always returns 0, unlike Google Maps, which initializes its renderer here.
     */
    public static int initialize(Context context) {
        return 0;
    }
}
