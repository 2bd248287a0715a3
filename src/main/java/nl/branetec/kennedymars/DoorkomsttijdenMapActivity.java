/*
 * Shows one participant's checkpoints on a Google map. The participant JSON arrives as the "json"
 * intent extra; the map is loaded asynchronously, and onMapReady then adds a marker for each
 * checkpoint that has a passing time. It also draws the route line from an asset file and
 * positions the camera. The route name chooses one of two fixed coordinate tables, and checkpoint
 * i of the JSON is placed at entry i of that table, so the server's checkpoint order must match
 * the table order.
 */
package nl.branetec.kennedymars;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoorkomsttijdenMapActivity extends AppCompatActivity implements OnMapReadyCallback {
    private Toolbar m_Toolbar;
    // Checkpoint positions, in the order of the checkpoints per route
    private LatLng[] m_LatLngKennedymars =
            { new LatLng(51.3857, 5.713777),  new LatLng(51.3743416, 5.7240282), new LatLng(51.4211864, 5.6818709),
              new LatLng(51.4434516, 5.6118089), new LatLng(51.458471, 5.610546), new LatLng(51.4283348, 5.617305),
              new LatLng(51.419431, 5.677115), new LatLng(51.383224, 5.764338), new LatLng(51.386009, 5.713176)
            };

    /**
     * Used for any route whose lower-cased name is not "kennedymars". It has five entries, so only
     * checkpoint indices 0 to 4 can be placed with it.
     */
    private LatLng[] m_LatLngRondjeSomeren =
            { new LatLng(51.3857, 5.713777), new LatLng(51.363434, 5.657032), new LatLng(51.419151, 5.677818),
              new LatLng(51.383224, 5.764338), new LatLng(51.386009, 5.713176)
            };
    private String m_JsonData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorkomsttijden_map);

        setupToolbar();

        // The starting intent must carry extras with a "json" string, as DoorkomsttijdenFragment
        // supplies.
        m_JsonData = getIntent().getExtras().getString("json");
        setupMap();
    }

    private void setupMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // If the layout holds no map fragment, one is created and placed into the R.id.map
        // container.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.map, mapFragment).commit();
        }
        // onMapReady runs once the map is ready; m_JsonData is already set by then because
        // onCreate assigns it before calling setupMap.
        mapFragment.getMapAsync(this);
    }

    private void setupToolbar() {
        m_Toolbar = findViewById(R.id.toolbarDoorkomsttijden);
        setSupportActionBar(m_Toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        try {
            JSONObject jsonMaster = new JSONObject(m_JsonData);
            JSONObject jsonParticipant = jsonMaster.getJSONObject("participant");
            JSONArray jsonCheckpoints = jsonMaster.getJSONArray("checkpoints");

            for (int i = 0; i < jsonCheckpoints.length(); i++) {
                String name = jsonCheckpoints.getJSONObject(i).getString("name");
                String time = jsonCheckpoints.getJSONObject(i).getString("time");

                // A checkpoint with time "n/a" gets no marker but still uses its index i, so later
                // checkpoints keep their table positions.
                if (time.compareTo("n/a") != 0) {
                    map.addMarker(new MarkerOptions()
                            .title(name)
                            .snippet("Doorkomsttijd: " + time)
                            .position(jsonParticipant.getString("route").toLowerCase().compareTo("kennedymars") == 0 ?
                                    m_LatLngKennedymars[i] : m_LatLngRondjeSomeren[i]));
                }
            }

            // The asset name is the route in lower case with whitespace removed, e.g. "Rondje
            // Someren" becomes "rondjesomeren.geo". The reader closes the asset on leaving the try.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(getAssets().open(jsonParticipant.getString("route").toLowerCase().replaceAll("\\s",  "") + ".geo")))) {
                String line;
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.color(Color.argb(255, 97, 97, 97));

                while ((line = in.readLine()) != null) {
                    // Each line holds "longitude,latitude", so index 1 is the latitude. For
                    // example, "5.71,51.38" becomes LatLng(51.38, 5.71).
                    String[] latlng = line.split(",");
                    polylineOptions.add(new LatLng(Float.parseFloat(latlng[1]), Float.parseFloat(latlng[0])));
                }

                map.addPolyline(polylineOptions.geodesic(true));
            } catch (Exception e) {
                Toast.makeText(this, "De route kan niet worden weergeven", Toast.LENGTH_SHORT).show();
            }

            // Kennedymars centres on its third checkpoint, while other routes centre on their
            // first, at zoom 11 with a 45-degree tilt.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder().target(jsonParticipant.getString("route").toLowerCase().compareTo("kennedymars") == 0 ?
                            m_LatLngKennedymars[2] : m_LatLngRondjeSomeren[0]).zoom(11).tilt(45).build()));
        } catch (Exception e) { }
    }
}
