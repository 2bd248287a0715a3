/*
 * Drives MainActivity through one scripted visit as a single Robolectric test, each step switched
 * on by a system property and always run in the same order. After every simulated tap or scroll
 * the main looper is idled so that queued work finishes before the screen is read. The print
 * methods walk a view tree depth first and write its visible text, plus the contents of any map
 * they meet, to standard out. Last, the current activity's window is drawn into a bitmap and
 * saved.
 */
package nl.branetec.kennedymars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import walkingevent.ApiServer;

/**
 * The app's start: MainActivity under Robolectric, with the server stand-in up. It opens the drawer page
 * -Dpage (0 to 6), submits -Dsearch on the Doorkomsttijden page and picks -Dpick from the dialog, selects
 * the bottom bar's -Dtab, scrolls the Jack page by -Dscroll pixels, opens the passing-time map with -Dmap, then prints what the screen shows and
 * writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // This must run before the activity opens, because start sets the JVM-wide HTTP proxy
        // properties the app's requests go through.
        ApiServer.start("stubs/server/participants.json");
        // Integer.getInteger falls back to 0 when the property is missing or not a number. For
        // -Dpick, -Dtab and -Dscroll below there is no fallback, so a non-numeric value gives null
        // and the unboxing throws.
        int page = Integer.getInteger("page", 0);
        AppCompatActivity activity = MainActivityTest.open(page);
        if (System.getProperty("search") != null) {
            DoorkomsttijdenTest.search((MainActivity) activity, System.getProperty("search"));
            if (ShadowDialog.getLatestDialog() != null && System.getProperty("pick") != null) {
                // The dialog's choices are printed before the click, so the output shows which
                // position -Dpick selected.
                print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
                ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, Integer.getInteger("pick"), 0);
                idle();
            }
        }
        if (System.getProperty("tab") != null) {
            ((AHBottomNavigation) activity.findViewById(page == 3 ? R.id.btmNavRoutes : R.id.btmNavPlans)).setCurrentItem(Integer.getInteger("tab"));
            idle();
        }
        if (System.getProperty("scroll") != null) {
            // The offset is absolute: -Dscroll=300 puts the view at y 300, not 300 below where it
            // was.
            activity.findViewById(R.id.observableScrollView).scrollTo(0, Integer.getInteger("scroll"));
            idle();
        }
        if (System.getProperty("map") != null) {
            activity.findViewById(R.id.btnViewMap).performClick();
            // Robolectric records the started intent instead of launching it. Peek checks that one
            // exists, and getNext consumes it so it can build the map activity; later steps then
            // print and draw that activity.
            if (shadowOf(activity).peekNextStartedActivity() != null) {
                activity = Robolectric.buildActivity(DoorkomsttijdenMapActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
                idle();
                ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(Start::print);
            }
        }
        print(activity.findViewById(android.R.id.content));
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        // A dialog dismissed by the pick is still the latest one, so the isShowing check keeps it
        // from being printed twice.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print(dialog.getWindow().getDecorView());
        }
        View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Actual pixels are drawn only because the class runs in NATIVE graphics mode.
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Runs every task already queued on the main looper, so effects of clicks become visible.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * MapView is tested before ViewGroup because MapView is itself a FrameLayout. Without that
     * order the method would walk its children and skip the map.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof MapView) {
            print(((MapView) view).getMap());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Example: a marker with title A, no snippet and position (52.0, 4.5) prints "Marker: A
     * 52.0,4.5". Only the first polyline's point count is shown. Before any moveCamera the camera
     * position is null, so the Camera line throws.
     */
    private static void print(GoogleMap map) {
        for (MarkerOptions marker : map.getMarkers()) {
            System.out.println("Marker: " + marker.getTitle() + " " + (marker.getSnippet() == null ? "" : marker.getSnippet() + " ")
                    + marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        System.out.println("Lines: " + map.getPolylines().size() + (map.getPolylines().isEmpty() ? "" : ", points " + map.getPolylines().get(0).getPoints().size()));
        System.out.println("Camera: " + map.getCameraPosition().target.latitude + "," + map.getCameraPosition().target.longitude);
    }
}
