/*
 * Tests the main activity's navigation and provides the helpers the other tests build on. open
 * starts the activity and picks a drawer page, pick does the same for an existing activity, and
 * page returns the view of the fragment in the content frame. The tests check the start page, each
 * drawer item's page, check mark and title, what the drawer button does to the keyboard and the
 * title, and the about dialog.
 */
package nl.branetec.kennedymars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Starts the app and picks drawer page {@code page}, as a user does. */
    static MainActivity open(int page) {
        // setup runs the activity through its start-up lifecycle before the page is picked.
        return pick(Robolectric.buildActivity(MainActivity.class).setup().get(), page);
    }

    static MainActivity pick(MainActivity activity, int page) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Clicks the drawer row as a tap would, passing the page as both position and id. The row
        // must already be laid out for getChildAt to return it. Idling the main looper lets the
        // fragment change and the new title take effect before the caller looks.
        drawer.performItemClick(drawer.getChildAt(page), page, page);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View page(MainActivity activity) {
        // The fragment in content_frame is the page currently shown.
        return activity.getFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    @Test
    public void startsOnProgramma() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the start page's fragment be added before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Programma", activity.getSupportActionBar().getTitle());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof ProgrammaFragment);
    }

    @Test
    public void eachDrawerItemShowsItsPageChecksItAndSetsTheTitle() {
        // The order must match the drawer's rows, since index i is both the row clicked and the
        // page expected.
        Class<?>[] pages = { ProgrammaFragment.class, InschrijvenFragment.class, DoorkomsttijdenFragment.class,
                RouteFragment.class, PlattegrondenFragment.class, JackFragment.class, ContactFragment.class };
        String[] titles = { "Programma", "Inschrijven", "Doorkomsttijden", "Route", "Plattegronden", "Jack", "Contact" };
        for (int i = 0; i < pages.length; i++) {
            // A fresh activity per page, so each check starts from the start page.
            MainActivity activity = open(i);
            Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.content_frame);
            assertEquals(pages[i], fragment.getClass());
            assertTrue(fragment.getView().isShown());
            // The clicked row must also be the checked one.
            assertEquals(i, ((ListView) activity.findViewById(R.id.left_drawer)).getCheckedItemPosition());
            assertEquals(titles[i], activity.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void drawerButtonOpensTheDrawerHidesTheKeyboardAndClosingBringsTheTitleBack() {
        MainActivity activity = open(2);
        View search = activity.findViewById(R.id.searchView);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the test can see that opening the drawer hides it.
        keyboard.showSoftInput(search, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        DrawerLayout drawerLayout = activity.findViewById(R.id.navigationDrawer);
        // The drawer toggle is found among the toolbar's children by its content description.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i).getContentDescription() != null
                    && "Menu openen".contentEquals(toolbar.getChildAt(i).getContentDescription())) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Robolectric draws no frames, so the drawer's slide is stepped here as drawing would.
        for (int frame = 0; frame < 60; frame++) {
            // Sixty steps of 20 ms give the slide 1.2 s in all.
            drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // While the drawer is open, the bar shows the app name instead of the page title.
        assertEquals("Kennedymars", activity.getSupportActionBar().getTitle());

        // Closing without animation needs no stepping, and the page title must come back.
        drawerLayout.closeDrawer(GravityCompat.START, false);
        assertEquals("Doorkomsttijden", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void aboutItemShowsTheVersionDialog() {
        MainActivity activity = open(0);
        // clickMenuItem returns true when the item was handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_about));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Versie 1.2\n"));
        // The dialog's only button is the negative one, labelled OK; pressing it and idling must
        // dismiss the dialog.
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
