/*
 * Binds two parallel string arrays to rows of the simple_item layout. The title array sets the row
 * count, and each row shows the title and the description at its own index.
 */
package nl.branetec.kennedymars;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One row per title, with the description of the same index below it.
 */
public class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.SimpleViewHolder> {
    private final Context m_Context;
    /**
     * Read by index alongside m_Descriptions, which must be at least as long, or binding a row
     * past its end throws.
     */
    private final String[] m_Titles;
    private final String[] m_Descriptions;

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView description;

        public SimpleViewHolder(View view) {
            super(view);
            // The row layout must hold views with the ids title and description; they are looked
            // up once here, so binding does no lookups.
            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);
        }
    }

    public SimpleAdapter(Context context, String[] titles, String[] descriptions) {
        m_Context = context;
        m_Titles = titles;
        m_Descriptions = descriptions;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(LayoutInflater.from(m_Context).inflate(R.layout.simple_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        holder.title.setText(m_Titles[position]);
        holder.description.setText(m_Descriptions[position]);
    }

    @Override
    public int getItemCount() {
        // Only the titles decide the count, so an extra description is never shown.
        return m_Titles.length;
    }
}
