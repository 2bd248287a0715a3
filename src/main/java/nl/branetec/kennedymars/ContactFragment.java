/*
 * Shows the contact page by inflating its fixed layout; nothing is bound in code, so the page's
 * text lives in the layout resource.
 */
package nl.branetec.kennedymars;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Contact page: the organiser's details as the app knows them.
 */
public class ContactFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The false flag leaves attaching the view to the fragment framework, which adds it to the
        // container itself.
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }
}
