/*
 * Drives the Doorkomsttijden page end to end against a local HTTP server, started from a
 * participants stub before each test and stopped after it. The search helpers type a query into
 * the SearchView and step the main looper until a toast, a dialog or result text appears. The
 * tests then check the two text columns, the choice dialog, the failure toasts, the lifetime of
 * the Volley dispatcher threads, the state kept across recreation, and the passing-time map built
 * from a result.
 */
package nl.branetec.kennedymars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkDispatcher;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sun.net.httpserver.HttpServer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import walkingevent.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DoorkomsttijdenTest {
    /**
     * One server per test; the tests of a lost connection stop it early.
     */
    private HttpServer m_Server;

    @Before
    public void startServer() throws Exception {
        m_Server = ApiServer.start("stubs/server/participants.json");
    }

    @After
    public void stopServer() {
        m_Server.stop(0);
    }

    /** Submits {@code query} on the Doorkomsttijden page and waits for the answer to be shown. */
    static MainActivity search(String query) throws InterruptedException {
        // Drawer page 2 is Doorkomsttijden.
        return search(MainActivityTest.open(2), query);
    }

    static MainActivity search(MainActivity activity, String query) throws InterruptedException {
        // Remembered so that a toast from an earlier search doesn't end the wait.
        Toast before = ShadowToast.getLatestToast();
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(query, true);
        // Waits up to ten seconds, stepping the looper every 20 ms so that answers posted back
        // from the network threads get delivered. The wait ends at the first new toast, any dialog
        // shown so far, or a non-empty left column. Reaching the time limit returns quietly and
        // leaves the assertions to fail.
        for (long end = System.currentTimeMillis() + 10000; ShadowToast.getLatestToast() == before && ShadowDialog.getLatestDialog() == null
                && left(activity).isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * The left column holds the labels and the right column the values, line for line.
     */
    private static String left(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.textViewLeft)).getText().toString();
    }

    private static String right(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.textViewRight)).getText().toString();
    }

    @Test
    public void aStartNumberWithOneMatchFillsBothColumns() throws Exception {
        // Start number 10003 has a time at every post but the third, which the right column shows
        // as "-". After the route comes an empty line in both columns.
        MainActivity activity = search("10003");
        assertEquals("Deelnemer:\nRoute:\n\nSomeren (start):\nDansschool Hellendoorn:\nCafé Nr. 1:\nPartycentrum Den Heuvel:\n"
                + "'t Brandpunt:\nBloemisterij van Vlerken:\nSporthal Lierop:\nCafé de Pandoer:\nSomeren (finish)", left(activity));
        assertEquals("Piet Bakker\nKennedymars\n\n22:00\n23:20\n01:05\n-\n04:10\n05:35\n07:10\n09:00\n10:25", right(activity));
    }

    @Test
    public void aNameWithTwoMatchesLetsTheUserPickOne() throws Exception {
        // Two participants match "anna", so the page asks which one instead of showing a result.
        MainActivity activity = search("anna");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Selecteer een van de gevonden deelnemers", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("10001 (Anna de Vries)", dialog.getListView().getAdapter().getItem(0).toString());
        assertEquals("10002 (Anna Jansen)", dialog.getListView().getAdapter().getItem(1).toString());
        // Picks position 1, the second match; idling lets that choice's result be shown.
        dialog.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Anna Jansen\nRondje Someren\n\n07:30\n09:10\n-\n12:20\n13:15", right(activity));
    }

    @Test
    public void eachFailureShowsItsToast() throws Exception {
        // Each kind of bad input gives its own message: no match, a number that isn't five digits,
        // and mixed letters and digits.
        search("Zacharias");
        assertEquals("Geen deelnemer gevonden", ShadowToast.getTextOfLatestToast());
        search("123");
        assertEquals("Een startnummer bestaat uit 5 nummers", ShadowToast.getTextOfLatestToast());
        search("a1");
        assertEquals("Ongeldige invoer", ShadowToast.getTextOfLatestToast());
        // Stopping the server makes the next request fail; clearing the toasts means the assertion
        // can only see the connection error's toast.
        m_Server.stop(0);
        ShadowToast.reset();
        search("10001");
        assertEquals("Er is iets mis met de verbinding", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchesShareOneQueueWhoseThreadsEndWithThePage() throws Exception {
        MainActivity activity = MainActivityTest.open(2);
        // Dispatcher threads alive before the first search are set aside, so only this page's
        // threads are counted.
        Set<Thread> others = searchThreads(Collections.emptySet());
        search(activity, "Zacharias");
        Set<Thread> page = searchThreads(others);
        search(activity, "10001");
        // A second search must reuse the first one's dispatchers rather than start new ones.
        assertEquals(page, searchThreads(others));

        // The page is left before the connection error arrives, which then must not crash.
        m_Server.stop(0);
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("10002", true);
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Switches to page 0, leaving the Doorkomsttijden page while its request is still in
        // flight.
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        activity.getFragmentManager().executePendingTransactions();
        // Gives each of the page's dispatchers up to 5 s to end; the assertion below expects them
        // all to be gone.
        for (Thread thread : page) {
            thread.join(5000);
        }
        assertTrue(searchThreads(others).isEmpty());
        // Delivers any callback posted after the page was left; the test fails if that throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * NetworkDispatcher is Volley's worker thread. The live ones not in others are the ones this
     * test's page started.
     */
    private static Set<Thread> searchThreads(Set<Thread> others) {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher && thread.isAlive() && !others.contains(thread)) {
                threads.add(thread);
            }
        }
        return threads;
    }

    @Test
    public void theResultSurvivesRecreation() throws Exception {
        // The controller is kept so that the same activity can be recreated, as on a configuration
        // change.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        String right = right(search(MainActivityTest.pick(controller.get(), 2), "10001"));
        MainActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(left(activity).startsWith("Deelnemer:\nRoute:\n\nSomeren (start):"));
        assertEquals(right, right(activity));
        // The map button passes the participant's JSON in the "json" extra, which must still hold
        // the result from before recreation.
        activity.findViewById(R.id.btnViewMap).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals("10001", new JSONObject(map.getStringExtra("json")).getJSONObject("participant").getString("startnumber"));
    }

    @Test
    public void theMapButtonWithoutAResultAsksForASearch() {
        MainActivity activity = MainActivityTest.open(2);
        activity.findViewById(R.id.btnViewMap).performClick();
        assertEquals("Zoek eerst op naam of startnummer", ShadowToast.getTextOfLatestToast());
        // No activity may start without a result.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void passingTimeMapMarksEachCheckpointWithATimeOnItsRoute() throws Exception {
        DoorkomsttijdenMapActivity activity = passingTimeMap("10003");
        GoogleMap map = map(activity);
        // Piet Bakker passed all but the third post, so eight markers, each at its own checkpoint.
        assertEquals(8, map.getMarkers().size());
        // Marker 3 is the fourth passed post, 't Brandpunt, because the third post has no time and
        // gets no marker.
        MarkerOptions marker = map.getMarkers().get(3);
        assertEquals("'t Brandpunt", marker.getTitle());
        assertEquals("Doorkomsttijd: 04:10", marker.getSnippet());
        RouteTest.assertAt(51.458471, 5.610546, marker.getPosition());
        // The line has nine points against eight markers, so it follows the whole route, including
        // the post that has no time.
        assertEquals(9, map.getPolylines().get(0).getPoints().size());
        RouteTest.assertAt(51.4211864, 5.6818709, map.getCameraPosition().target);

        activity = passingTimeMap("10002");
        map = map(activity);
        // 10002 walks Rondje Someren, with five posts and no time at the third, so there are four
        // markers. Marker 2 is the fourth post.
        assertEquals(4, map.getMarkers().size());
        assertEquals("Cafe de Pandoer", map.getMarkers().get(2).getTitle());
        RouteTest.assertAt(51.383224, 5.764338, map.getMarkers().get(2).getPosition());
        assertEquals(5, map.getPolylines().get(0).getPoints().size());
        RouteTest.assertAt(51.363434, 5.657032, map.getPolylines().get(0).getPoints().get(1));
        RouteTest.assertAt(51.3857, 5.713777, map.getCameraPosition().target);

        // Returning true means the Up item was handled.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        // Up goes to the parent that the manifest names; Robolectric has no task to navigate in.
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(activity).getComponent().getClassName());

        // A route with an empty checkpoint list must give the error toast instead of a map.
        Robolectric.buildActivity(DoorkomsttijdenMapActivity.class,
                new Intent().putExtra("json", "{\"participant\":{\"route\":\"Mini\"},\"checkpoints\":[]}")).setup();
        assertEquals("De route kan niet worden weergeven", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Follows the user's path: search, press the map button, then start the captured intent as its
     * own activity, because Robolectric doesn't launch it.
     */
    private static DoorkomsttijdenMapActivity passingTimeMap(String startnumber) throws Exception {
        MainActivity main = search(startnumber);
        main.findViewById(R.id.btnViewMap).performClick();
        DoorkomsttijdenMapActivity activity = Robolectric.buildActivity(DoorkomsttijdenMapActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The test relies on the callback having run by the time getMapAsync returns; the one-element
     * array lets the lambda store the map.
     */
    private static GoogleMap map(DoorkomsttijdenMapActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        return map[0];
    }
}
