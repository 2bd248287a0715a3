/*
 * Shows one of two map images in a TouchImageView and switches between them with a two-item bottom
 * navigation bar. onCreateView inflates the layout, finds both views and then calls
 * setupBottomNavigation. The order in which items are added there fixes the tab positions that the
 * selection handler switches on.
 */
package nl.branetec.kennedymars;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

// ------------------------------------------------------------------------------------------------
public class PlattegrondenFragment extends Fragment
// ------------------------------------------------------------------------------------------------
{
    /**
     * Tab bar holding the parking and centre items, in that order.
     */
    private AHBottomNavigation m_BottomNavigation;
    /**
     * Image view that each tab selection fills with a different map drawable.
     */
    private TouchImageView m_ImagePlan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_plattegronden, container, false); // Inflate the layout for this fragment.

        m_ImagePlan = v.findViewById(R.id.imgPlan);
        m_BottomNavigation = v.findViewById(R.id.btmNavPlans);

        // Setup the bottom navigation.
        setupBottomNavigation();

        return v;
    }

    //
    // Setup bottom navigation component.
    //
    public void setupBottomNavigation()
    {
        // Create items.
        AHBottomNavigationItem itemSelectParkingPlan = new AHBottomNavigationItem(R.string.parkeerplaatsen, R.drawable.parking_48, R.color.abc_primary_text_material_light);
        AHBottomNavigationItem itemSelectCentrePlan = new AHBottomNavigationItem(R.string.centrum, R.drawable.centre_48, R.color.abc_primary_text_material_light);

        // Add items.
        m_BottomNavigation.addItem(itemSelectParkingPlan);
        // Added second, so the centre item is position 1 and the parking item is position 0.
        m_BottomNavigation.addItem(itemSelectCentrePlan);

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
                // position is the index of the tapped item in the order it was added.
                switch (position)
                {
                    case 0:
                        // Display the parking plan.
                        m_ImagePlan.setImageDrawable(getResources().getDrawable(R.drawable.plattegrond_parkeerplaatsen));
                        return true;

                    case 1:
                        // Display the centre plan.
                        m_ImagePlan.setImageDrawable(getResources().getDrawable(R.drawable.plattegrond_centrum));
                        return true;
                }

                // Positions other than 0 and 1 are reported as not handled.
                return false;
            }
        });
    }
}
