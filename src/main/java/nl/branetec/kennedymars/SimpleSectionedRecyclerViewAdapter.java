/*
 * Maps each row of the combined list to either a header or a row of the wrapped adapter.
 * setSections stores each header under its row in the combined list, and every other method
 * converts positions through that map. View types are shifted by one so the two kinds of holders
 * never share a type. Creation and binding are forwarded to the base adapter with the converted
 * position, and the count adds one row per header.
 */
package nl.branetec.kennedymars;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wraps a base adapter and puts a header row before the first item of each section. Every other
 * row is the base adapter's, at its position less the headers above it.
 */
public class SimpleSectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Header rows take view type 0; the base adapter's view types are shifted up by one.
    private static final int SECTION_TYPE = 0;

    private final Context m_Context;
    private final int m_SectionResourceId;
    private final int m_TextResourceId;
    private final RecyclerView.Adapter m_BaseAdapter;
    // Sections by the row that their header takes.
    private final SparseArray<Section> m_Sections = new SparseArray<>();

    public static class Section {
        private final int m_FirstPosition;
        private final CharSequence m_Title;

        public Section(int firstPosition, CharSequence title) {
            m_FirstPosition = firstPosition;
            m_Title = title;
        }
    }

    private static class SectionViewHolder extends RecyclerView.ViewHolder {
        private final TextView m_Title;

        SectionViewHolder(View view, int textResourceId) {
            super(view);
            m_Title = view.findViewById(textResourceId);
        }
    }

    public SimpleSectionedRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId, RecyclerView.Adapter baseAdapter) {
        m_Context = context;
        m_SectionResourceId = sectionResourceId;
        m_TextResourceId = textResourceId;
        m_BaseAdapter = baseAdapter;
    }

    /**
     * The sections come in ascending order of their first position, as the fragments give them.
     */
    public void setSections(Section[] sections) {
        m_Sections.clear();
        for (int i = 0; i < sections.length; i++) {
            // A header's key is its base position plus the number of headers before it, so the
            // sections must be sorted for the keys to be right. For example, sections at base
            // positions 0, 6 and 10 take rows 0, 7 and 12.
            m_Sections.append(sections[i].m_FirstPosition + i, sections[i]);
        }
        // Every row's position may shift, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    private boolean isSectionHeaderPosition(int position) {
        return m_Sections.get(position) != null;
    }

    private int sectionedPositionToPosition(int sectionedPosition) {
        int offset = 0;
        // Counts the headers whose row lies above sectionedPosition; the keys ascend, so the first
        // key at or past it ends the loop. With headers at 0, 7 and 12, row 8 passes 0 and 7,
        // giving offset 2 and base position 6. On a header row the result means nothing, so
        // callers test isSectionHeaderPosition first.
        while (offset < m_Sections.size() && m_Sections.keyAt(offset) < sectionedPosition) {
            offset++;
        }
        return sectionedPosition - offset;
    }

    @Override
    public int getItemViewType(int position) {
        // Base types are shifted up by one so that a base type of 0 can't collide with
        // SECTION_TYPE.
        return isSectionHeaderPosition(position) ? SECTION_TYPE : m_BaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            // The header layout must contain a TextView with m_TextResourceId.
            return new SectionViewHolder(LayoutInflater.from(m_Context).inflate(m_SectionResourceId, parent, false), m_TextResourceId);
        }
        // Undoes the +1 from getItemViewType so the base adapter sees its own type.
        return m_BaseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    /**
     * The raw base adapter accepts any holder; the holder it gets here came from its own
     * onCreateViewHolder, because the view types match.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).m_Title.setText(m_Sections.get(position).m_Title);
        } else {
            m_BaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemCount() {
        // Each section adds exactly one header row.
        return m_BaseAdapter.getItemCount() + m_Sections.size();
    }
}
