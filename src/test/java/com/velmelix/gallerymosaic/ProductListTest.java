/*
 * Drives the product list screen under Robolectric through the entry points a user has, namely a
 * home row's more link, the navigation drawer or a direct intent, and checks paging, grid and list
 * layouts, sub-category labels, the sort dialog and the filter dialog against titles, counts and
 * prices. Each test reaches a list through openList or followToList, which wait until the first
 * page is in, and then acts through clicks and synthetic swipes. The private helpers walk the live
 * view tree: row and eachGroup scroll a RecyclerView until the wanted holder exists, find and all
 * search it by text or type, and count reads the adapter size. Where an expected figure depends on
 * the shop's data, the test asks the shop itself through shop and compares.
 */
package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dpizarro.autolabel.library.AutoLabelUI;
import com.dpizarro.autolabel.library.Label;
import com.google.gson.JsonObject;
import com.velmelix.gallerymosaic.activity.ProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The product list of a category: pages, grid/list, sub-category labels, sort and filter. */
public class ProductListTest extends AppTest {

    /**
     * Twenty of the 24 paintings come first, scrolling past the end brings the other four, and the
     * layout toggle must still work after that second page before a label narrows the list to 7
     * works.
     */
    @Test
    public void homeRowOpensPagedListThatSwitchesLayoutAndShowsSubCategories() {
        Activity main = startMain();
        RecyclerView rows = main.findViewById(R.id.recyclerCategories);
        // The home rows arrive asynchronously, so the Paintings row is polled for until it exists
        // before its containing item view is taken.
        await(() -> find(rows, "Paintings") != null);
        View row = rows.findContainingItemView(find(rows, "Paintings"));
        row.findViewById(R.id.txt_more_product).performClick();
        // followToList builds the screen the click started and waits for its first page.
        ProductActivity list = followToList();

        assertEquals("Paintings (24 results)", title(list));
        assertEquals(20, count(list));
        assertRow(list, 0, "Monsoon Over the Konkan", "₹ 85,000", "In stock");
        assertRow(list, 3, "Harbour at Ratnagiri", "₹ 39,000", "Out of stock");
        // A work without a price shows the request text instead, and assertRow's null stock means
        // its status line must be GONE.
        assertRow(list, 7, "Fractured Light", "Price on request", null);

        // The list icon replaces the grid manager and leaves the grid icon visible as the way
        // back.
        list.findViewById(R.id.img_list).performClick();
        assertFalse(products(list).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(View.VISIBLE, list.findViewById(R.id.img_grid).getVisibility());
        // Reaching the end fetches the second page, 20 + 4 = 24 rows.
        scrollToEnd(list);
        await(() -> count(list) == 24);
        list.findViewById(R.id.img_grid).performClick();
        assertTrue(products(list).getLayoutManager() instanceof GridLayoutManager);

        AutoLabelUI labels = list.findViewById(R.id.label_view);
        assertEquals(View.VISIBLE, labels.getVisibility());
        // find returns the Label wrapping the text, so the click lands on the label rather than
        // its inner text view.
        assertEquals(3, labels.getChildCount());
        find(labels, "Landscapes").performClick();
        // Picking a label reloads the list with that sub-category only, and the count in the title
        // follows it.
        await(() -> count(list) == 7);
        assertEquals("Paintings (7 results)", title(list));
        assertRow(list, 0, "Monsoon Over the Konkan", "₹ 85,000", "In stock");
    }

    @Test
    public void drawerOpensTopPaintingsAndCollectionsWithTheirLabels() {
        Activity main = startMain();
        ExpandableListView menu = main.findViewById(R.id.expList);
        await(() -> menu.getExpandableListAdapter() != null);
        // Position 1 with id 1 is the Top Paintings entry of the drawer, and no row view is needed
        // for this click.
        menu.performItemClick(null, 1, 1); // "Top Paintings"
        ProductActivity top = followToList();
        assertEquals("Top Paintings (21 results)", title(top));
        assertEquals(View.GONE, top.findViewById(R.id.label_view).getVisibility());

        // Group 2 has to be expanded before its child rows, Prints among them, exist in the view
        // tree.
        menu.expandGroup(2);
        await(() -> find(menu, "Prints") != null);
        find(menu, "Prints").performClick();
        ProductActivity prints = followToList();
        assertEquals("Prints (5 results)", title(prints));
        // The Prints list has labels of its own, and Serigraphs narrows its five works to two.
        find(prints.findViewById(R.id.label_view), "Serigraphs").performClick();
        await(() -> count(prints) == 2);
        assertRow(prints, 0, "Indigo Grid", "₹ 14,000", "In stock");
    }

    @Test
    public void sortHighlightsEachChoiceAndOrdersTheShownPricesAcrossPages() {
        ProductActivity list = openList("120", "Paintings"); // 24 works, 20 a page
        scrollToEnd(list);
        await(() -> count(list) == 24);

        list.findViewById(R.id.img_sort).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        // The last id here is high to low, so after Apply that is the order the rows must keep.
        int[] choices = {R.id.sortPosition, R.id.sortPLowtoHigh, R.id.sortFresh, R.id.sortDiscounted, R.id.sortPHightoLow};
        for (int chosen : choices) {
            // After each click only the chosen text has the button colour and the other four have
            // the edittext colour.
            sort.findViewById(chosen).performClick();
            for (int choice : choices) {
                int colour = ((TextView) sort.findViewById(choice)).getCurrentTextColor();
                assertEquals(list.getColor(choice == chosen ? R.color.button : R.color.edittext), colour);
            }
        }
        // Apply reloads from the first page, so the count drops back to one page of 20.
        sort.findViewById(R.id.btnApply).performClick();
        await(() -> count(list) == 20);

        // A choice left with Cancel does not reach the next page.
        list.findViewById(R.id.img_sort).performClick();
        sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.sortPLowtoHigh).performClick();
        sort.findViewById(R.id.btnCancel).performClick();
        // The second page is fetched after the Cancel, so a leaked low-to-high choice would break
        // the falling prices checked below.
        scrollToEnd(list);
        await(() -> count(list) == 24);

        List<String> names = new ArrayList<>();
        // previous starts at Integer.MAX_VALUE so the first price always passes; each later one
        // must be no higher, e.g. 85000 then 39000 passes, 39000 then 85000 fails.
        int previous = Integer.MAX_VALUE;
        for (int i = 0; i < 24; i++) {
            View card = row(list, i);
            names.add(text(card, R.id.prod_name));
            // Price on request has no digits and comes last.
            String digits = text(card, R.id.prod_price).replaceAll("\\D", "");
            // Mapping a missing price to -1 makes any priced row that follows it fail the check.
            int price = digits.isEmpty() ? -1 : Integer.parseInt(digits);
            assertTrue(names.get(i) + " at " + price + " after " + previous, price <= previous);
            previous = price;
        }
        // Twenty-four distinct names show the second page did not repeat rows from the first.
        assertEquals(24, names.stream().distinct().count());
    }

    @Test
    public void filterTicksAndPriceRangeNarrowTheList() {
        ProductActivity list = openTopPaintings();
        Dialog filter = openFilter(list);
        // The expected slider bounds come from asking the shop's filter endpoint for the same
        // category directly.
        JsonObject range = shop("getFilterData.php", null, "cat_id", "118");
        assertEquals(range.get("min_price").getAsString(), text(filter.findViewById(R.id.txtMin)));
        assertEquals(range.get("max_price").getAsString(), text(filter.findViewById(R.id.txtMax)));
        // Artist and Medium must be the only groups, in that order.
        assertEquals(List.of("Artist", "Medium"), groups(filter));

        // Lena Fischer has six works here, one of them price on request; the slider's full range,
        // sent with the tick, keeps that one.
        assertEquals("(6)", text(quantity(filter, "Lena Fischer")));
        tick(filter, "Lena Fischer");
        filter.findViewById(R.id.btnSubmit).performClick();
        await(() -> title(list).equals("Top Paintings (6 results)") && count(list) == 6);
        // txtCount1 reads 1 after one tick here and 2 once a second option is ticked further down.
        assertEquals("1", text(list.findViewById(R.id.txtCount1)));

        filter = openFilter(list);
        View slider = filter.findViewById(R.id.rangeSeekbar4);
        float y = slider.getHeight() / 2f;
        // The drag runs along the slider's vertical middle from its right edge to a fifth of its
        // width, pulling the upper end of the range down.
        swipe(slider, slider.getWidth() - 1, y, slider.getWidth() * 0.2f, y);
        String min = text(filter.findViewById(R.id.txtMin)), max = text(filter.findViewById(R.id.txtMax));
        filter.findViewById(R.id.btnSubmit).performClick();
        // The expected count is asked of the shop with the bounds the dialog now shows plus the
        // Artist filter data, so the test needs no fixed price list.
        int inRange = shop("getCategoryProductList.php", null, "cat_id", "118", "min_price", min, "max_price", max,
                "filter_data", "[{\"filter_code\":\"Artist\",\"sub_data\":[{\"id\":\"203\"}]}]")
                .get("total_product_count").getAsInt();
        // The narrowed range must drop at least one of the six works but not all, or the check
        // would not show the slider had any effect.
        assertTrue(inRange > 0 && inRange < 6);
        await(() -> title(list).equals("Top Paintings (" + inRange + " results)") && count(list) == inRange);

        filter = openFilter(list);
        tick(filter, "Acrylic on Canvas"); // none of her works here
        filter.findViewById(R.id.btnSubmit).performClick();
        // With no match the list is replaced by the txtLost view, and count reads 0 for a list
        // that is not visible.
        await(() -> list.findViewById(R.id.txtLost).getVisibility() == View.VISIBLE);
        assertEquals("Top Paintings (0 results)", title(list));
        assertEquals("2", text(list.findViewById(R.id.txtCount1)));
    }

    @Test
    public void resetShowsTheWholeListAndEachGroupOnceUnticked() {
        ProductActivity list = openTopPaintings();
        Dialog filter = openFilter(list);
        tick(filter, "Lena Fischer");
        filter.findViewById(R.id.btnSubmit).performClick();
        await(() -> count(list) == 6);

        // Reset reloads all 21 works, of which the first page holds 20, and hides the filter count
        // badge.
        openFilter(list).findViewById(R.id.btnReset).performClick();
        await(() -> title(list).equals("Top Paintings (21 results)") && count(list) == 20);
        assertEquals(View.GONE, list.findViewById(R.id.rl_filter_count).getVisibility());

        filter = openFilter(list);
        assertEquals(List.of("Artist", "Medium"), groups(filter));
        // Each checkbox in each group must be unticked after the reset, with the group rows
        // scrolled in one at a time.
        eachGroup(filter, row -> all(row, CheckBox.class).forEach(box -> assertFalse(box.getText() + " ticked", box.isChecked())));
    }

    @Test
    public void filterTappedBeforeThePriceRangeArrivesOpensWithTheSliderOff() {
        // Tapped as the screen opens, before it takes in the shop's replies.
        ProductActivity list = Robolectric.buildActivity(ProductActivity.class, new Intent(app, ProductActivity.class)
                .putExtra("cat_id", "118").putExtra("category", "Top Paintings")).create().start().resume().get();
        list.findViewById(R.id.prod_filter).performClick();
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.rangeSeekbar4).isEnabled());
        settle();
        // After settle, a newly opened filter has the slider enabled.
        assertTrue(openFilter(list).findViewById(R.id.rangeSeekbar4).isEnabled());
    }

    private ProductActivity openTopPaintings() {
        return openList("118", "Top Paintings");
    }

    /** Opens a category's list with the extras its home row sends. */
    private ProductActivity openList(String catId, String category) {
        Intent intent = new Intent(app, ProductActivity.class).putExtra("cat_id", catId)
                .putExtra("category", category).putExtra("id", 1).putExtra("subcat_list", new ArrayList<>());
        ProductActivity list = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        await(() -> count(list) == 20);
        return list;
    }

    /** Builds the product list the calling screen started, as the system would, and waits for its first page. */
    private ProductActivity followToList() {
        ProductActivity list = follow(ProductActivity.class);
        // Waiting for the results suffix and a non-empty adapter together keeps callers from
        // reading a half-loaded screen.
        await(() -> title(list).endsWith("results)") && count(list) > 0);
        return list;
    }

    private Dialog openFilter(ProductActivity list) {
        list.findViewById(R.id.prod_filter).performClick();
        // getLatestDialog is the dialog the click above just showed; the wait below holds until
        // its group list has laid out a row.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView groups = dialog.findViewById(R.id.recyclerView);
        await(() -> groups.getChildCount() > 0);
        return dialog;
    }

    /** Scrolls the dialog's filter groups into view one by one, handing each row to the check. */
    private static void eachGroup(Dialog filter, Consumer<View> check) {
        RecyclerView groups = filter.findViewById(R.id.recyclerView);
        for (int i = 0; i < groups.getAdapter().getItemCount(); i++) {
            int position = i;
            // A RecyclerView holds views only for rows near the screen, so each position is
            // scrolled to and its holder awaited before the row is handed on.
            groups.scrollToPosition(position);
            await(() -> groups.findViewHolderForAdapterPosition(position) != null);
            check.accept(groups.findViewHolderForAdapterPosition(position).itemView);
        }
    }

    /** The count shown beside a filter option. */
    private static View quantity(Dialog filter, String value) {
        List<View> found = new ArrayList<>();
        eachGroup(filter, row -> {
            if (find(row, value) != null) {
                // The count sits beside the option's label, so it is looked up through the parent
                // of the matched view.
                found.add(((View) find(row, value).getParent()).findViewById(R.id.txtQuantity));
            }
        });
        // If no group shows the value this throws IndexOutOfBoundsException; if several do, the
        // first match wins.
        return found.get(0);
    }

    private static List<String> groups(Dialog filter) {
        List<String> titles = new ArrayList<>();
        eachGroup(filter, row -> titles.add(text(row, R.id.txtCategory)));
        return titles;
    }

    private static void tick(Dialog filter, String value) {
        // The option is clicked in each group row that shows the value, so a name present in two
        // groups is ticked in both.
        eachGroup(filter, row -> {
            if (find(row, value) != null) {
                find(row, value).performClick();
            }
        });
    }

    private static RecyclerView products(Activity list) {
        return list.findViewById(R.id.rl_product);
    }

    private static int count(Activity list) {
        RecyclerView products = products(list);
        // A list that is hidden, as on an empty result, or has no adapter yet counts as 0 rows, so
        // await can poll before anything loads.
        return products.getVisibility() != View.VISIBLE || products.getAdapter() == null ? 0 : products.getAdapter().getItemCount();
    }

    private static String title(Activity list) {
        return text(list.findViewById(R.id.txtNameCategory));
    }

    /** Brings row i on screen and returns its view. */
    private static View row(Activity list, int i) {
        RecyclerView products = products(list);
        products.scrollToPosition(i);
        await(() -> products.findViewHolderForAdapterPosition(i) != null);
        return products.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void assertRow(Activity list, int i, String name, String price, String stock) {
        View row = row(list, i);
        assertEquals(name, text(row.findViewById(R.id.prod_name)));
        assertEquals(price, text(row.findViewById(R.id.prod_price)));
        View status = row.findViewById(R.id.prod_status);
        // A null stock requires the status view to be GONE; otherwise it must be visible with
        // exactly that text.
        assertEquals(stock == null ? View.GONE : View.VISIBLE, status.getVisibility());
        if (stock != null) {
            assertEquals(stock, text(status));
        }
    }

    /** Scrolls to the last row and pulls on, as a user reaching the end of the list does. */
    private static void scrollToEnd(Activity list) {
        RecyclerView products = products(list);
        // The last row is brought on screen first, then a drag upward from 80% to 20% of the
        // height pulls past it.
        row(list, products.getAdapter().getItemCount() - 1);
        float x = products.getWidth() / 2f;
        swipe(products, x, products.getHeight() * 0.8f, x, products.getHeight() * 0.2f);
    }

    /** A finger moving across the view from (x0, y0) to (x1, y1). */
    private static void swipe(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        // Eleven points, steps 0 to 10, 16 ms apart, move linearly; e.g. from x 100 to 20, step 5
        // is at 60, and the UP follows at 200 ms, after the last move at 160 ms.
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, action,
                    x0 + (x1 - x0) * step / 10, y0 + (y1 - y0) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The shown view (or its parent label) whose text is the given one, or null. */
    private static View find(View root, String text) {
        for (View view : all(root, View.class)) {
            if (view instanceof TextView && text.equals(text(view))) {
                // A Label wraps its text view, so the Label itself is returned and a click on it
                // reaches the label.
                return view.getParent() instanceof Label ? (View) view.getParent() : view;
            }
        }
        return null;
    }

    /**
     * Depth first, each view before its children, collecting every view of the given type
     * including the root itself.
     */
    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
