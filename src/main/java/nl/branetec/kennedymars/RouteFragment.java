/*
 * Shows a map with numbered posts as markers and the walking route as a line, for one of two
 * routes picked with a bottom navigation bar. The route key "kennedymars" or "rondjesomeren"
 * decides which coordinate and name arrays give the markers, and which asset file, the key plus
 * ".geo", gives the line points. onCreateView must call MapView.onCreate before setupMap reads the
 * map, and the map must exist before loadRoute draws on it. The selected key is kept in
 * m_SelectedRoute, saved in onSaveInstanceState and read back when the view is created again.
 * Lifecycle calls are forwarded to the MapView.
 */
package nl.branetec.kennedymars;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

// ------------------------------------------------------------------------------------------------
public class RouteFragment extends Fragment
// ------------------------------------------------------------------------------------------------
{
    /**
     * Nine post positions, start to finish; index i matches index i of m_PostNamesKennedymars.
     */
    private LatLng[] m_LatLngKennedymars =
            {
                    // Kennedymars
                    new LatLng(51.3857, 5.713777),      // Start
                    new LatLng(51.3743416, 5.7240282),  // Post 1
                    new LatLng(51.4211864, 5.6818709),  // Post 2
                    new LatLng(51.4434516, 5.6118089),  // Post 3
                    new LatLng(51.458471, 5.610546),    // Post 4
                    new LatLng(51.42709, 5.616647),     // Post 5
                    new LatLng(51.419431, 5.677115),    // Post 6
                    new LatLng(51.383224, 5.764338),    // Post 7
                    new LatLng(51.386009, 5.713176)     // Finish
            };

    /**
     * Five post positions; index i matches index i of m_PostNamesRondjeSomeren.
     */
    private LatLng[] m_LatLngRondjeSomeren =
            {
                    // Rondje Someren
                    new LatLng(51.3857, 5.713777),
                    new LatLng(51.363434, 5.657032),
                    new LatLng(51.419151, 5.677818),
                    new LatLng(51.383224, 5.764338),
                    new LatLng(51.386009, 5.713176)
            };

    /**
     * Marker titles, nine entries, parallel to m_LatLngKennedymars.
     */
    private String[] m_PostNamesKennedymars =
            {
                    // Kennedymars
                    "Someren (start)",
                    "Dansschool Hellendoorn",
                    "Café Nr. 1",
                    "Partycentrum Den Heuvel",
                    "'t Brandpunt",
                    "Bloemisterij van Vlerken",
                    "Sporthal Lierop",
                    "Café de Pandoer",
                    "Someren (finish)",
            };

    /**
     * Marker titles, five entries, parallel to m_LatLngRondjeSomeren.
     */
    private String[] m_PostNamesRondjeSomeren =
            {
                    // Rondje Someren
                    "Someren (start)",
                    "Keelven",
                    "Sporthal Lierop",
                    "Cafe de Pandoer",
                    "Someren (finish)",
            };

    private AHBottomNavigation m_BottomNavigation;
    /**
     * Key of the route on screen; it is also the base name of the asset file that loadRoute reads.
     */
    private String m_SelectedRoute;
    /**
     * Map taken from m_MapView in setupMap; loadRoute and the tab handler draw on it.
     */
    private GoogleMap m_Map;
    private MapView m_MapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment.
        View v = inflater.inflate(R.layout.fragment_route, container, false);

        m_MapView = v.findViewById(R.id.mapRoute);
        // MapView needs its onCreate call, with the saved state, before its map is used.
        m_MapView.onCreate(savedInstanceState);

        // Get the widgets.
        m_BottomNavigation = v.findViewById(R.id.btmNavRoutes);

        // Set up the map.
        setupMap();

        // Setup the bottom navigation.
        setupBottomNavigation();

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.routes, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Read the saved route.
        if(savedInstanceState != null)
        {
            // Takes back the key written by onSaveInstanceState.
            m_SelectedRoute = savedInstanceState.getString("route");
        }
        else if (m_SelectedRoute == null)
        {
            // Default when there is no saved state and this fragment instance has no earlier
            // selection.
            m_SelectedRoute = "kennedymars";
        }

        // Load the data.
        loadRoute(m_SelectedRoute);

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle b)
    {
        super.onSaveInstanceState(b);

        // Saved under "route" so onCreateView can show the same route again.
        b.putString("route", m_SelectedRoute);
    }

    //
    // Load the routes from file.
    //
    private void loadRoute(String name)
    {
        String[] lngLat;
        String line;
        BufferedReader bufferedReader = null;
        InputStream inputStream;
        PolylineOptions polylineOptions;

        // The loop bound depends on name: 9 markers for "kennedymars", and 5 for any other name,
        // which also uses the Rondje Someren arrays.
        for (int i = 0; i < ("kennedymars".equals(name) ? m_LatLngKennedymars.length : m_LatLngRondjeSomeren.length); i++)
        {
            // Add the post position on the map.
            m_Map.addMarker(new MarkerOptions().title("kennedymars".equals(name) ? m_PostNamesKennedymars[i] : m_PostNamesRondjeSomeren[i]).position("kennedymars".equals(name) ? m_LatLngKennedymars[i] : m_LatLngRondjeSomeren[i]));
        }

        try
        {
            // Get the route data.
            inputStream = getActivity().getAssets().open(name + ".geo");
            // Wraps the asset stream so the file can be read one line at a time.
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            polylineOptions = new PolylineOptions();

            // Select a color for the route.
            // Opaque grey, with each of red, green and blue at 97 of 255.
            polylineOptions.color(Color.argb(255, 97, 97, 97));

            // Read all the points in the route.
            do
            {
                line = bufferedReader.readLine();

                if (line != null)
                {
                    // Each line holds longitude first, then latitude; a line "5.713777,51.3857"
                    // becomes LatLng(51.3857, 5.713777). Fields after the second are ignored, and
                    // both values are parsed as float before being widened.
                    lngLat = line.split(",");

                    // Add the current position to the polyline.
                    polylineOptions.add(new LatLng(Float.parseFloat(lngLat[1]), Float.parseFloat(lngLat[0])));
                }
            } while (line != null);

            // Add the polyline to the map.
            m_Map.addPolyline(polylineOptions.geodesic(true));
        }
        catch (Exception e)
        {
            // Any failure, such as a missing asset or a line that cannot be parsed, ends up here:
            // markers added above stay, and no route line is added.
            Toast.makeText(getActivity(), "De route kan niet worden weergeven", Toast.LENGTH_SHORT).show();
        }
        finally
        {
            // Closing the reader closes the asset stream too.
            try
            {
                // Still null if opening the asset failed, so there is nothing to close.
                if (bufferedReader != null)
                {
                    bufferedReader.close();
                }
            }
            catch (IOException e)
            {
            }
        }
    }

    //
    // Setup the map.
    //
    private void setupMap()
    {
        // Create a new camera position with the routes in sight.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(51.410109, 5.653543)).zoom(11).tilt(45).build();

        // Hides the my-location button and the compass on the map.
        m_Map = m_MapView.getMap();
        m_Map.getUiSettings().setMyLocationButtonEnabled(false);
        m_Map.getUiSettings().setCompassEnabled(false);

        // Initialize the map.
        try
        {
            // If this throws, a message is shown but the camera is still moved below.
            MapsInitializer.initialize(getActivity());
        }
        catch (Exception e)
        {
            Toast.makeText(getActivity(), "Google Maps kan niet weergeven worden", Toast.LENGTH_SHORT).show();
        }

        // Initialize the camera.
        m_Map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    //
    // Set up bottom navigation component.
    //
    public void setupBottomNavigation()
    {
        // Create items.
        AHBottomNavigationItem itemSelectKennedymars = new AHBottomNavigationItem(R.string.kennedymars, R.drawable.eighty, R.color.abc_primary_text_material_light);
        // Added second, so Kennedymars is position 0 and Rondje Someren is position 1.
        AHBottomNavigationItem itemSelectRondjeSomeren = new AHBottomNavigationItem(R.string.rondjesomeren, R.drawable.forty, R.color.abc_primary_text_material_light);

        // Add items.
        m_BottomNavigation.addItem(itemSelectKennedymars);
        m_BottomNavigation.addItem(itemSelectRondjeSomeren);

        // Set background color.
        m_BottomNavigation.setDefaultBackgroundColor(Color.parseColor("#FEFEFE"));

        // Force to tint the icons.
        m_BottomNavigation.setForceTint(true);

        // Always display the item titles.
        m_BottomNavigation.setForceTitlesDisplay(true);

        // Colored mode has background color for each menu item.
        m_BottomNavigation.setColored(true);

        // Set the event handler.
        m_BottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener()
        {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected)
            {
                switch (position)
                {
                    case 0:
                        /*
                         * Kennedymars selected.
                         */
                        m_Map.clear();
                        // clear on the line above removes the previous markers and line first, so
                        // the two routes are never drawn together.
                        loadRoute("kennedymars");
                        // Recorded so that onSaveInstanceState saves the route now on screen.
                        m_SelectedRoute = "kennedymars";
                        return true;

                    case 1:
                        /*
                         * Rondje Someren selected.
                         */
                        m_Map.clear();
                        loadRoute("rondjesomeren");
                        m_SelectedRoute = "rondjesomeren";
                        return true;

                }

                // Positions other than 0 and 1 are reported as not handled.
                return false;
            }
        });
    }

    @Override
    public void onResume()
    {
        // MapView needs the host's lifecycle events forwarded to it to run.
        m_MapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        // Lets the MapView release its resources along with the fragment.
        m_MapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory()
    {
        // Passes the low-memory signal to the MapView so it can free memory.
        m_MapView.onLowMemory();
        super.onLowMemory();
    }
}
