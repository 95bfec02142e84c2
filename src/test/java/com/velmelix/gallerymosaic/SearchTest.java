/*
 * Robolectric tests of the search screen, reached from the home screen's and the product list's
 * search icons. A typed query fills the list with live matches. Tapping a match opens its details
 * and stores it in the local search history. Clearing the query swaps the matches for the stored
 * rows, which carry a visible history marker. Seeding rows straight into localDB before the screen
 * is built shows that, on opening, the history list stays unset with two stored rows but appears
 * once a third is stored.
 */
package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.activity.DemoSearchActivity;
import com.velmelix.gallerymosaic.activity.DetailsActivity;
import com.velmelix.gallerymosaic.activity.ProductActivity;
import com.velmelix.gallerymosaic.db.localDB;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends AppTest {

    @Test
    public void searchFromHomeShowsMatchesAndSavesTheTappedOneInHistory() {
        Activity main = startMain();
        // The home screen must have finished loading before the click: the search icon is shown
        // and the artist list has its adapter.
        await(() -> main.findViewById(R.id.img_search).getVisibility() == View.VISIBLE
                && ((RecyclerView) main.findViewById(R.id.rl_artist)).getAdapter() != null);
        main.findViewById(R.id.img_search).performClick();
        DemoSearchActivity search = follow(DemoSearchActivity.class);
        ListView list = search.findViewById(R.id.listview);
        // With nothing stored, the list has no adapter at all, not an empty one.
        assertNull("nothing saved yet", list.getAdapter());

        type(search, "konkan");
        // Matches arrive asynchronously, so the test waits until the adapter holds both "konkan"
        // matches, a painting and a print.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View first = row(list, 0);
        assertEquals("Monsoon Over the Konkan", text(first, R.id.name));
        assertEquals("in Paintings", text(first, R.id.collection));
        // Live matches hide the history marker; the same row read back from history at the end
        // shows it.
        assertEquals(View.GONE, first.findViewById(R.id.searchHistory).getVisibility());
        assertEquals("Konkan Coast (Edition of 50)", text(row(list, 1), R.id.name));
        assertEquals("in Prints", text(row(list, 1), R.id.collection));

        // This click both starts details for 1001 and stores the row, and the stored row is what
        // the empty query shows below.
        first.findViewById(R.id.rl_search).performClick();
        assertEquals("1001", started(DetailsActivity.class).getStringExtra("product_id"));

        type(search, "");
        // No await here, so clearing the query must swap in the history during setQuery itself.
        assertEquals(1, list.getAdapter().getCount());
        View saved = row(list, 0);
        assertEquals("Monsoon Over the Konkan", text(saved, R.id.name));
        assertEquals("in Paintings", text(saved, R.id.collection));
        assertEquals(View.VISIBLE, saved.findViewById(R.id.searchHistory).getVisibility());
    }

    @Test
    public void savedHistoryShowsOnOpeningOnlyPastTwoAndNoMatchShowsNothing() {
        localDB db = new localDB(app);
        db.insertSearchData("oc", "Rhythm in Ochre", "120", "1006", null, "Paintings");
        db.insertSearchData("blue", "Blue Resonance", "120", "1007", null, "Paintings");
        DemoSearchActivity search = Robolectric.buildActivity(DemoSearchActivity.class).setup().get();
        // Two stored rows are not enough for the list to be set on opening.
        assertNull(((ListView) search.findViewById(R.id.listview)).getAdapter());

        // Stored after the first screen was built, so only the second opening, from the product
        // list, sees three rows.
        db.insertSearchData("nandi", "Seated Nandi", "140", "1031", null, "Sculpture");
        // The product list's toolbar search opens the same screen.
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class,
                new Intent(app, ProductActivity.class).putExtra("cat_id", "118").putExtra("category", "Top Paintings")).setup().get();
        products.findViewById(R.id.img_search).performClick();
        search = follow(DemoSearchActivity.class);
        ListView list = search.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        // The row stored last sits at position 2, so history is listed oldest first.
        assertEquals("Seated Nandi", text(row(list, 2), R.id.name));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.searchHistory).getVisibility());

        type(search, "indigo");
        // Child count is checked rather than the adapter count, because the no-match case below is
        // judged by the rows on screen.
        await(() -> list.getChildCount() == 2);
        type(search, "indigo zebra");
        // settle rather than await, since the expected outcome is an absence and there is nothing
        // to wait for.
        settle();
        // The rows from the "indigo" matches must not stay on screen once "indigo zebra" matches
        // nothing.
        assertEquals("rows left on screen", 0, list.getChildCount());
    }

    @Test
    public void clearingTheQueryWithNoHistoryClearsTheResults() {
        DemoSearchActivity search = Robolectric.buildActivity(DemoSearchActivity.class).setup().get();
        ListView list = search.findViewById(R.id.listview);
        type(search, "konkan");
        await(() -> list.getChildCount() == 2);
        type(search, "");
        settle();
        // With no stored history, clearing the query must leave no rows rather than the last
        // "konkan" matches.
        assertEquals("rows left on screen", 0, list.getChildCount());
    }

    /**
     * Passing false changes the query text only, without submitting it.
     */
    private static void type(DemoSearchActivity search, String query) {
        ((SearchView) search.findViewById(R.id.search)).setQuery(query, false);
    }

    private static View row(ListView list, int position) {
        // With a null convertView the adapter inflates a fresh row, so its content can be read
        // without layout; clicking such a row works only through listeners set inside getView.
        return list.getAdapter().getView(position, null, list);
    }
}
