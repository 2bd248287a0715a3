/*
 * Shows registration information as a list split into headed sections. Two parallel string arrays
 * feed a SimpleAdapter, which SimpleSectionedRecyclerViewAdapter wraps to insert section headers
 * at given item positions. Entry i of the titles pairs with entry i of the descriptions, so both
 * arrays must keep the same length and order.
 */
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

public class InschrijvenFragment extends Fragment {
    private SimpleAdapter m_SimpleAdapter;
    private RecyclerView m_RecyclerView;
    /**
     * Entries 0–3 describe ways to register, 4–6 list costs, and 7–11 give the stand's opening
     * times. These groups match the section start positions set in setupRecyclerView.
     */
    private String[] m_Titles = {
        "1 februari t/m 30 juni",
        "1 april t/m 1 juli",
        "18 en 25 juni",
        "2 en 3 juli",
        "1 februari t/m 31 maart",
        "1 april t/m 25 juni",
        "Vanaf 26 juni",
        "Zaterdag 18 juni, 10:00 - 15:00",
        "Zaterdag 25 juni, 10:00 - 15:00",
        "Zaterdag 2 juli, 10:00 - 13:00",
        "Zaterdag 2 juli, 18:00 - 22:00",
        "Zondag 3 juli, 06:30 - 08:00"
    };
    private String[] m_Descriptions = {
        "Online inschrijving op de website.",
        "Algemene inschrijving bij de volgende deelnemende VVV-kantoren:\nSomeren, Helmond, Eindhoven en Weert.",
        "Daginschrijving bij de JOEK Inschrijfstand, Wilhelminaplein 10:00 - 15:00.",
        "Daginschrijving bij de JOEK Inschrijfstand achter het gemeentehuis.\nZaterdag 2 juli, 18:00 - 22:00 KM & RS\nZondag 3 juli, 06:30 - 08:00 RS",
        "Kennedymars: \u20ac15,00\nRondje Someren: \t\u20ac10,00",
        "Kennedymars: \u20ac17,50\nRondje Someren: \t\u20ac12,50",
        "Kennedymars: \u20ac22,50\nRondje Someren: \t\u20ac17,50",
        "Locatie: Wilhelminaplein\nTochten: Mini, Kennedymars & Rondje Someren",
        "Locatie: Wilhelminaplein\nTochten: Mini, Kennedymars & Rondje Someren",
        "Locatie: Wilhelminaplein\nTochten: Mini",
        "Locatie: Achter het gemeentehuis\nTochten: Kennedymars & Rondje Someren",
        "Locatie: Achter het gemeentehuis\nTochten: Rondje Someren"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_inschrijven, container, false);
        setupRecyclerView(v);
        return v;
    }

    private void setupRecyclerView(View v) {
        m_RecyclerView = v.findViewById(R.id.recyclerViewInschrijven);
        // The list content is fixed for the life of the view, which fits the fixed-size hint.
        m_RecyclerView.setHasFixedSize(true);
        m_RecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        m_RecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        m_SimpleAdapter = new SimpleAdapter(getActivity(), m_Titles, m_Descriptions);

        List<SimpleSectionedRecyclerViewAdapter.Section> sectionList = new ArrayList<>();
        // Section positions are indices into the underlying items, so headers appear before items
        // 0, 4 and 7. Adding or removing entries means shifting these positions.
        sectionList.add(new SimpleSectionedRecyclerViewAdapter.Section(0,"Inschrijfmogelijkheden"));
        sectionList.add(new SimpleSectionedRecyclerViewAdapter.Section(4,"Inschrijfkosten"));
        sectionList.add(new SimpleSectionedRecyclerViewAdapter.Section(7,"Openingstijden JOEK Inschrijfstand"));

        // The array is sized exactly to the list, so toArray fills this array rather than
        // allocating a new one.
        SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sectionList.size()];
        // The wrapper inflates R.layout.section for each header, puts the title in
        // R.id.section_text, and delegates the other rows to m_SimpleAdapter.
        SimpleSectionedRecyclerViewAdapter sectionedRecyclerViewAdapter = new SimpleSectionedRecyclerViewAdapter(getActivity(), R.layout.section, R.id.section_text, m_SimpleAdapter);
        sectionedRecyclerViewAdapter.setSections(sectionList.toArray(dummy));
        m_RecyclerView.setAdapter(sectionedRecyclerViewAdapter);
    }
}
