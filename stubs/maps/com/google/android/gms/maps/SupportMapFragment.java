// Stand-in for Google Maps (a renderer on Google Play services, not had here): keeps what the app gives it.
// Its view is a plain green area; the map is handed to the callback at once.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap m_Map = new GoogleMap();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    /**
     * Calls back at once, inside this call, whereas Google Maps calls back later on the main
     * thread, once the map is ready.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(m_Map);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xFFC8E6C9);
        return view;
    }
}
