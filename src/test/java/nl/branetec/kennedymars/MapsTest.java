package nl.branetec.kennedymars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.NavUtils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import walkingevent.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    private HttpServer m_Server;

    @Before
    public void startServer() throws Exception {
        m_Server = ApiServer.start("stubs/server/participants.json");
    }

    @After
    public void stopServer() {
        m_Server.stop(0);
    }

    private static void assertAt(double latitude, double longitude, LatLng position) {
        assertEquals(latitude, position.latitude, 1e-5);
        assertEquals(longitude, position.longitude, 1e-5);
    }

    private static GoogleMap routeMap(MainActivity activity) {
        return ((MapView) MainActivityTest.page(activity).findViewById(R.id.mapRoute)).getMap();
    }

    @Test
    public void routePageShowsThePostsAndLineOfTheChosenRoute() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GoogleMap map = routeMap(MainActivityTest.pick(controller.get(), 3));
        assertEquals(9, map.getMarkers().size());
        assertEquals("Someren (start)", map.getMarkers().get(0).getTitle());
        assertEquals("Bloemisterij van Vlerken", map.getMarkers().get(5).getTitle());
        assertAt(51.42709, 5.616647, map.getMarkers().get(5).getPosition());
        assertEquals(1, map.getPolylines().size());
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertEquals(9, line.size());
        for (int i = 0; i < line.size(); i++) {
            assertAt(map.getMarkers().get(i).getPosition().latitude, map.getMarkers().get(i).getPosition().longitude, line.get(i));
        }
        assertAt(51.410109, 5.653543, map.getCameraPosition().target);

        AHBottomNavigation routes = controller.get().findViewById(R.id.btmNavRoutes);
        routes.setCurrentItem(1);
        assertEquals(5, map.getMarkers().size());
        assertEquals("Keelven", map.getMarkers().get(1).getTitle());
        assertAt(51.363434, 5.657032, map.getPolylines().get(0).getPoints().get(1));
        assertEquals(1, map.getPolylines().size());
        routes.setCurrentItem(0);
        assertEquals(9, map.getMarkers().size());
        routes.setCurrentItem(1);

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Keelven", routeMap(controller.get()).getMarkers().get(1).getTitle());
    }

    @Test
    public void mapButtonWantsAResultFirstThenOpensTheMap() throws Exception {
        MainActivity activity = MainActivityTest.open(2);
        activity.findViewById(R.id.btnViewMap).performClick();
        assertEquals("Zoek eerst op naam of startnummer", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        DoorkomsttijdenTest.search(activity, "10001");
        activity.findViewById(R.id.btnViewMap).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoorkomsttijdenMapActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("json").contains("\"name\":\"Anna de Vries\""));
    }

    @Test
    public void passingTimeMapMarksEachCheckpointWithATimeOnItsRoute() throws Exception {
        DoorkomsttijdenMapActivity activity = passingTimeMap("10003");
        GoogleMap map = map(activity);
        // Piet Bakker passed all but the third post, so eight markers, each at its own checkpoint.
        assertEquals(8, map.getMarkers().size());
        MarkerOptions marker = map.getMarkers().get(3);
        assertEquals("'t Brandpunt", marker.getTitle());
        assertEquals("Doorkomsttijd: 04:10", marker.getSnippet());
        assertAt(51.458471, 5.610546, marker.getPosition());
        assertEquals(9, map.getPolylines().get(0).getPoints().size());
        assertAt(51.4211864, 5.6818709, map.getCameraPosition().target);

        activity = passingTimeMap("10002");
        map = map(activity);
        assertEquals(4, map.getMarkers().size());
        assertEquals("Cafe de Pandoer", map.getMarkers().get(2).getTitle());
        assertAt(51.383224, 5.764338, map.getMarkers().get(2).getPosition());
        assertEquals(5, map.getPolylines().get(0).getPoints().size());
        assertAt(51.363434, 5.657032, map.getPolylines().get(0).getPoints().get(1));
        assertAt(51.3857, 5.713777, map.getCameraPosition().target);

        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        // Up goes to the parent that the manifest names; Robolectric has no task to navigate in.
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
    }

    private static DoorkomsttijdenMapActivity passingTimeMap(String startnumber) throws Exception {
        MainActivity main = DoorkomsttijdenTest.search(startnumber);
        main.findViewById(R.id.btnViewMap).performClick();
        DoorkomsttijdenMapActivity activity = Robolectric.buildActivity(DoorkomsttijdenMapActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static GoogleMap map(DoorkomsttijdenMapActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        return map[0];
    }
}
