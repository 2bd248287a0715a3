package nl.branetec.kennedymars;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

// ------------------------------------------------------------------------------------------------
public class ProgrammaFragment extends Fragment
// ------------------------------------------------------------------------------------------------
{
    private RecyclerView m_RecyclerView;
    private SimpleAdapter m_SimpleAdapter;

    /**
     * m_Titles and m_Descriptions are parallel arrays, where title i belongs to description i.
     * Both must keep the same length (18) and order, and the section start positions below count
     * into them.
     */
    private String[] m_Titles = new String[]{
            "12:30", "12:35", "12:45", "13:00", "14:00", "14:00 tot 17:30",
            "20:30", "21:45", "22:00", "23:00 tot 02:00",
            "07:00", "07:30", "08:00", "08:30", "09:00", "11:00", "11:00", "17:55"};

    private String[] m_Descriptions = new String[]{
            "Ceremonie Mini Kennedymars.",
            "Djembé optreden.",
            "Ontsteken vuur en hijsen van de vlaggen.",
            "Startschot Mini Kennedymars door mascotte Jack met muzikale ondersteuning van kinderkoor Quintessens.",
            "Binnenpraters Piet Voorbeeld en Jan Testman verwelkomen de lopertjes aan de finish.",
            "Diverse activiteiten op het Wilhelminaplein met o.a. een stormbaan, skippybalrace, beach slide, " +
                    "huifkar, chinese bordjes draaien, climbing tree, schminken en knutselen.\n\nVerder " +
                    "zijn er workshops van Taekwondo en boogschieten en een optreden van \"Pio Piloot op reis\".",
            "Aanvang ceremonie met optreden van Beethoven Rocks.",
            "Hijsen van de vlaggen door vrijwilliger van het jaar.\n\nToespraken Burgemeester Veltman en voorzitter JOEK Kees Proefman",
            "Startschot 54e Kennedymars.",
            "1e doorkomst lopers door het centrum van Someren.",
            "Finish eerste lopers.",
            "Ceremonie Rondje Someren.",
            "Startschot 22e Rondje Someren.",
            "Kennedyontbijt op het Postelplein.",
            "Start binnen halen eerste wandelaars.",
            "Start binnenpraters Henk Monsterman, Wim Dummer en Frank Dummer.",
            "Aanvang Kennedymarkt.",
            "Binnenhalen laatste loper."};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment.
        View v = inflater.inflate(R.layout.fragment_programma, container, false);

        // Set up the programme.
        setupRecyclerView(v);

        return v;
    }

    //
    // Set up the recycler view to present the programme.
    //
    private void setupRecyclerView(View v)
    {
        // The header line above setHasFixedSize refers to the whole list view's size, not to the
        // items.
        m_RecyclerView = v.findViewById(R.id.recyclerView);

        // Tell RecyclerView that the allocated size for the individual items do not change, therefore, the size
        // of the RecyclerView can't change. Now, RecyclerView can do some performance optimizations.
        //
        m_RecyclerView.setHasFixedSize(true);

        // Use a linear layout manager for the recycler view.
        m_RecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Set the divider for the items.
        m_RecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // Create a simple adapter using the data.
        m_SimpleAdapter = new SimpleAdapter(getActivity(), m_Titles, m_Descriptions);

        //This is the sectioning logic. Points (by their position in the adapter) are tied to a section label/
        //Prior entries apply until new entry. i.e. Entries 0 to 5 correspond with "Mini Kennedymars",
        //entries 6 to 9 with "Zaterdagavond" and entries 10 and up with "Zondag"
        List<SimpleSectionedRecyclerViewAdapter.Section> sectionList = new ArrayList<SimpleSectionedRecyclerViewAdapter.Section>();
        // Each section gives the position of its first entry, in ascending order. Starts 0, 6 and
        // 10 give entries 0–5, 6–9 and 10–17. Inserting an entry at position 3 shifts the later
        // starts to 7 and 11.
        sectionList.add(new SimpleSectionedRecyclerViewAdapter.Section(0,"Mini Kennedymars"));
        sectionList.add(new SimpleSectionedRecyclerViewAdapter.Section(6,"Zaterdagavond"));
        sectionList.add(new SimpleSectionedRecyclerViewAdapter.Section(10,"Zondag"));
        // Sized to the list so that toArray fills this array instead of allocating a new one.
        SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sectionList.size()];
        // Wraps m_SimpleAdapter and inserts headers from R.layout.section, with the label written
        // into R.id.section_text.
        SimpleSectionedRecyclerViewAdapter sectionedRecyclerViewAdapter = new
                SimpleSectionedRecyclerViewAdapter(getActivity(),R.layout.section,
                R.id.section_text,m_SimpleAdapter);

        //Apply section list.
        sectionedRecyclerViewAdapter.setSections(sectionList.toArray(dummy));

        //Add the adapter to the recycler view.
        m_RecyclerView.setAdapter(sectionedRecyclerViewAdapter);
    }
}
