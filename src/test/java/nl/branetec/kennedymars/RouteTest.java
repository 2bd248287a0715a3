/*
 * Checks the Route page's map: the markers and the single line for each route chosen in the bottom
 * navigation, the line passing through each marker in order, the camera's centre, and that the
 * chosen route survives recreating the activity. assertAt compares coordinates to within 1e-5
 * degrees and is shared with DoorkomsttijdenTest.
 */
package nl.branetec.kennedymars;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    static void assertAt(double latitude, double longitude, LatLng position) {
        assertEquals(latitude, position.latitude, 1e-5);
        assertEquals(longitude, position.longitude, 1e-5);
    }

    private static GoogleMap routeMap(MainActivity activity) {
        // Reads the page's map synchronously through the MapView's getMap.
        return ((MapView) MainActivityTest.page(activity).findViewById(R.id.mapRoute)).getMap();
    }

    @Test
    public void routePageShowsThePostsAndLineOfTheChosenRoute() {
        // The controller is kept so that the same activity can be recreated later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GoogleMap map = routeMap(MainActivityTest.pick(controller.get(), 3));
        // The first route has nine posts, from the start to the finish.
        assertEquals(9, map.getMarkers().size());
        assertEquals("Someren (start)", map.getMarkers().get(0).getTitle());
        assertEquals("Bloemisterij van Vlerken", map.getMarkers().get(5).getTitle());
        assertAt(51.42709, 5.616647, map.getMarkers().get(5).getPosition());
        assertEquals(1, map.getPolylines().size());
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertEquals(9, line.size());
        // Line point i must sit on marker i, so the line joins the posts in marker order.
        for (int i = 0; i < line.size(); i++) {
            assertAt(map.getMarkers().get(i).getPosition().latitude, map.getMarkers().get(i).getPosition().longitude, line.get(i));
        }
        assertAt(51.410109, 5.653543, map.getCameraPosition().target);

        AHBottomNavigation routes = controller.get().findViewById(R.id.btmNavRoutes);
        // Choosing route 1 replaces the markers and still leaves only one line, so the old route's
        // markers and line are cleared.
        routes.setCurrentItem(1);
        assertEquals(5, map.getMarkers().size());
        assertEquals("Keelven", map.getMarkers().get(1).getTitle());
        assertAt(51.363434, 5.657032, map.getPolylines().get(0).getPoints().get(1));
        assertEquals(1, map.getPolylines().size());
        routes.setCurrentItem(0);
        assertEquals(9, map.getMarkers().size());
        // Route 1 is left selected, so recreation must bring it back.
        routes.setCurrentItem(1);

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the map of the new activity, since the page was rebuilt.
        assertEquals("Keelven", routeMap(controller.get()).getMarkers().get(1).getTitle());
    }

}
