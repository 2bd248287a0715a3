/*
 * Checks the Programma and Inschrijven lists by creating and binding each row by hand through the
 * adapter, so rows off the screen can be read too. A row is flattened to its texts joined by "|":
 * header rows give a single text, and item rows give the time and the description.
 */
package nl.branetec.kennedymars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /** The texts of row {@code position}, as the list binds it, joined by "|". */
    private static String row(RecyclerView list, int position) {
        // The view type comes from the adapter for this position, so header and item rows get the
        // kind of holder that binding expects.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return texts(holder.itemView);
    }

    /**
     * Walks the view tree depth first. Anything that isn't a TextView is cast to ViewGroup, so a
     * leaf of another kind throws.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(i == 0 ? "" : "|").append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void programmaShowsThreeSectionsOverItsItemsWithDividers() {
        RecyclerView list = MainActivityTest.page(MainActivityTest.open(0)).findViewById(R.id.recyclerView);
        // 21 rows: 18 items plus headers at rows 0, 7 and 12.
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("Mini Kennedymars", row(list, 0));
        assertEquals("12:30|Ceremonie Mini Kennedymars.", row(list, 1));
        // Only the time part of this row is checked.
        assertEquals("14:00 tot 17:30", row(list, 6).split("\\|")[0]);
        assertEquals("Zaterdagavond", row(list, 7));
        assertEquals("20:30|Aanvang ceremonie met optreden van Beethoven Rocks.", row(list, 8));
        assertEquals("Zondag", row(list, 12));
        assertEquals("07:00|Finish eerste lopers.", row(list, 13));
        assertEquals("17:55|Binnenhalen laatste loper.", row(list, 20));

        // The divider sits below each row that the list shows.
        assertTrue(list.getChildCount() > 1);
        Rect offsets = new Rect();
        // Decoration 0 is the divider; a positive bottom offset is the room it keeps below the
        // row.
        list.getItemDecorationAt(0).getItemOffsets(offsets, list.getChildAt(1), list, new RecyclerView.State());
        assertTrue(offsets.bottom > 0);
    }

    @Test
    public void inschrijvenShowsThreeSectionsOverItsItems() {
        RecyclerView list = MainActivityTest.page(MainActivityTest.open(1)).findViewById(R.id.recyclerViewInschrijven);
        // 15 rows: headers at rows 0, 5 and 9 over 12 items.
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("Inschrijfmogelijkheden", row(list, 0));
        assertEquals("1 februari t/m 30 juni|Online inschrijving op de website.", row(list, 1));
        assertEquals("Inschrijfkosten", row(list, 5));
        // The bound text keeps its line break and tab, so the whole text is compared.
        assertEquals("1 februari t/m 31 maart|Kennedymars: \u20ac15,00\nRondje Someren: \t\u20ac10,00", row(list, 6));
        assertEquals("Openingstijden JOEK Inschrijfstand", row(list, 9));
        assertEquals("Zondag 3 juli, 06:30 - 08:00|Locatie: Achter het gemeentehuis\nTochten: Rondje Someren", row(list, 14));
    }
}
