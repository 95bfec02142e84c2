/*
 * Robolectric test of the product view history opened from My Account's third card. A freshly
 * logged-in user first sees the empty message. Opening DetailsActivity for product 1012 and
 * waiting for its title must leave one history row with the product's name and today's date. That
 * row reopens the product, and the history toolbar's cart icon opens the cart.
 */
package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.activity.CartActivity;
import com.velmelix.gallerymosaic.activity.DetailsActivity;
import com.velmelix.gallerymosaic.activity.MyAccountActivity;
import com.velmelix.gallerymosaic.activity.ViewHistoryActivity;
import com.velmelix.gallerymosaic.utility.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ViewHistoryTest extends AppTest {

    @Test
    public void productHistoryListsTheViewedProductsAndOpensThem() {
        // A new user, so the history starts empty.
        logInAsNewUser();
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.findViewById(R.id.card3).performClick();
        ViewHistoryActivity history = follow(ViewHistoryActivity.class);
        TextView empty = history.findViewById(R.id.txtLost);
        // The empty message is shown only after the history has loaded, hence the wait.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No products viewed yet", empty.getText().toString());

        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, new Intent(app, DetailsActivity.class)
                .putExtra("product_id", "1012").putExtra("product_wish", "false")).setup().get();
        TextView title = details.findViewById(R.id.detailsTitle);
        // The test takes the title as the sign that details has finished loading before it reopens
        // the history.
        await(() -> title.getText().toString().equals("The Flower Seller"));

        // The home screen keeps the cart count that shows the toolbar's cart icon.
        Utilities.writeSharedPreferences(app, "cartCount", "1");
        // A new click starts a new history screen, which reads the history afresh.
        account.findViewById(R.id.card3).performClick();
        history = follow(ViewHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recyclerHistory);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("The Flower Seller", ((TextView) row.findViewById(R.id.prodName)).getText().toString());
        // Day/month/year with a US locale; startsWith leaves whatever follows the date unchecked.
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        assertTrue(((TextView) row.findViewById(R.id.prodDate)).getText().toString().startsWith("Searched at " + today));
        // Once there are rows, the empty message is hidden.
        assertEquals(View.GONE, history.findViewById(R.id.txtLost).getVisibility());

        row.findViewById(R.id.linearRow).performClick();
        // The row reopens details with the same product id it was viewed with.
        assertEquals("1012", started(DetailsActivity.class).getStringExtra("product_id"));

        history.findViewById(R.id.img_cart_bag).performClick();
        started(CartActivity.class);
    }
}
