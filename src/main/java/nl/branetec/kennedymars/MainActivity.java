/*
 * Runs the app's main screen: a toolbar plus a navigation drawer whose list comes from the
 * navigation_items string array, with the content area swapped for a different fragment when an
 * entry is tapped. A tap reaches selectFragment through DrawerItemClickListener, which builds the
 * matching fragment, replaces the content frame, marks the entry, sets the title and closes the
 * drawer. The current page title lives in m_Title. It is saved across recreation, swapped for the
 * activity's own title while the drawer is open, and put back when the drawer closes. The options
 * menu has an about entry that opens a dialog.
 */
package nl.branetec.kennedymars;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MainActivity extends AppCompatActivity
{
    /**
     * Drawer labels, indexed the same as drawer list positions and the cases in selectFragment;
     * the selected label also becomes the page title.
     */
    private String [] m_NavigationItems;
    private DrawerLayout m_DrawerLayout;
    private ListView m_DrawerList;
    private Toolbar m_Toolbar;
    private ActionBarDrawerToggle m_DrawerToggle;
    /**
     * Title of the page being shown, set in selectFragment, saved in onSaveInstanceState and put
     * back on the toolbar by onDrawerClosed.
     */
    private CharSequence m_Title;
    /**
     * Fragment most recently built by selectFragment; it is handed to the fragment transaction.
     */
    private Fragment m_Fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The toolbar must become the support action bar first, because setupDrawer calls
        // getSupportActionBar and passes m_Toolbar to the drawer toggle.
        setupToolbar();
        setupDrawer();

        // Select the 'Programma' fragment at start.
        if (savedInstanceState == null)
        {
            // Only on first creation; after recreation the FragmentManager brings back the
            // previous fragment itself, so only the title has to be restored.
            selectFragment(0);
        }
        else
        {
            // The page title is saved in onSaveInstanceState for onDrawerClosed.
            m_Title = savedInstanceState.getCharSequence("title");
        }
    }

    //
    // Set up the toolbar.
    //
    private void setupToolbar()
    {
        m_Toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(m_Toolbar);
    }

    //
    // Set up the navigation drawer.
     //
    private void setupDrawer()
    {
        // The order of this array fixes the list positions, so position 3 is the fourth label and
        // selectFragment builds a RouteFragment for it.
        m_NavigationItems = getResources().getStringArray(R.array.navigation_items);

        // Fill the navigation drawer.
        m_DrawerLayout = findViewById(R.id.navigationDrawer);
        m_DrawerList = findViewById(R.id.left_drawer);
        // Each label is shown as one row using the drawer_list_view layout.
        m_DrawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_view, m_NavigationItems));

        // Add click event handler.
        m_DrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // Set action bar toggle.
        m_DrawerToggle = new ActionBarDrawerToggle(this, m_DrawerLayout, m_Toolbar, R.string.drawer_open, R.string.drawer_close)
        {
            //
            // Override onDrawerClosed() by modifying other actions.
            //
            public void onDrawerClosed(View drawerView)
            {
                super.onDrawerClosed(drawerView);

                // Puts back the page title that onDrawerOpened replaced with the activity's own
                // title.
                getSupportActionBar().setTitle(m_Title);
                // Asks the framework to rebuild the options menu by calling onCreateOptionsMenu
                // again.
                invalidateOptionsMenu();
            }

            //
            // Override onDrawerOpened() by hiding the keyboard.
            //
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);

                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Hides any soft keyboard left open by an input field in the current fragment,
                // using the window token of the content view, so it does not cover the opened
                // drawer.
                inputMethodManager.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);

                getSupportActionBar().setTitle(getTitle());
                invalidateOptionsMenu();
            }
        };

        // Registering the toggle as drawer listener makes the two overrides above run and lets the
        // toggle animate the toolbar icon.
        m_DrawerLayout.setDrawerListener(m_DrawerToggle);
        // Shows the home affordance on the toolbar, which the toggle draws as the drawer icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set the home button visible.
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    //
    // This event manager implements the DrawerItemClickListener interface.
    //
    class DrawerItemClickListener implements AdapterView.OnItemClickListener
    {
        //
        // Implement the onItemClick() method
        //
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id)
        {
            // The list position is used directly as the index into the navigation items and the
            // selectFragment cases.
            selectFragment(index);
        }
    }

    //
    // Select a fragment from the drawer.
    //
    private void selectFragment(int index)
    {
        // Operate on the select navigation drawer item.
        switch (index)
        {
            // Case numbers must follow the order of the navigation_items array, or a label would
            // open the wrong page.
            case 0:
                // Programma.
                m_Fragment = new ProgrammaFragment();
                break;

            case 1:
                // Inschrijven.
                m_Fragment = new InschrijvenFragment();
                break;

            case 2:
                // Doorkomsttijden.
                m_Fragment = new DoorkomsttijdenFragment();
                break;

            case 3:
                // Route.
                m_Fragment = new RouteFragment();
                break;

            case 4:
                // Plattegronden.
                m_Fragment = new PlattegrondenFragment();
                break;

            case 5:
                // Jack.
                m_Fragment = new JackFragment();
                break;

            case 6:
                // Contact.
                m_Fragment = new ContactFragment();
                break;

            // Any other index builds nothing new, and the fragment from an earlier call is reused.
            default:
                break;
        }

        // Display the selected fragment in the content frame.
        FragmentManager fragmentManager = getFragmentManager();
        // replace removes whatever fragment sits in content_frame before adding the new one, so
        // only one page is shown at a time.
        fragmentManager.beginTransaction().replace(R.id.content_frame, m_Fragment).commit();

        // Update the selected item.
        m_DrawerList.setItemChecked(index, true);

        // Update the title.
        m_Title = m_NavigationItems[index];
        // For index 4, the title becomes the fifth drawer label, the same one that was tapped.
        getSupportActionBar().setTitle(m_Title);

        // Close the navigation drawer.
        m_DrawerLayout.closeDrawer(m_DrawerList);
    }

    //
    // Override onPostCreate().
    //
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        //
        // Sync the toggle state after onRestoreInstanceState has occurred.
        //
        m_DrawerToggle.syncState();
    }

    //
    // Override onSaveInstanceState().
    //
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stored under "title" and read back in onCreate when the activity is recreated.
        outState.putCharSequence("title", m_Title);
    }

    //
    // Oveerride onConfigurationChanged().
    //
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Forwarded so the toggle can adjust its icon after a change such as rotation.
        m_DrawerToggle.onConfigurationChanged(newConfig);
    }

    //
    // Override onCreateOptionsMenu().
    //
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Returning true makes the inflated menu visible.
        return true;
    }

    //
    // Override onOptionsItemSelected().
    //
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isHandled;

        // Only the about item is handled here; every other item, including the home button, goes
        // to the superclass.
        if (item.getItemId() == R.id.action_about)
        {
            showAboutDialog();
            isHandled = true;
        }
        else
        {
            isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    //
    // Show the about dialog.
    //
    private void showAboutDialog()
    {
        String version;
        String about;

        // The builder is bound to this activity so the dialog shows over it.
        AlertDialog.Builder aboutDialog = new AlertDialog.Builder(MainActivity.this);

        // Create about string.
        version = "1.2";
        // The text is built by concatenation, starting with the version number hard-coded above,
        // followed by two line breaks.
        about = "Versie " + version + "\n" + "\n";
        about += "Kennedymars Someren\nLars Monsterman, Studio Voorbeeld\n\n";
        about += "Ontwikkelaars:\n\t- Bram Testhuis\n\t- Tom de Proef\n\n";
        about += "Copyright \u00A9 all rights reserved.";

        // Initialize dialog.
        aboutDialog.setMessage(about);
        // Cancelable, so the back button or a tap outside also closes the dialog.
        aboutDialog.setCancelable(true);
        aboutDialog.setNegativeButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                // cancel closes the dialog, which is all the OK button does.
                dialog.cancel();
            }
        });

        // Show dialog.
        aboutDialog.show();
    }
}
