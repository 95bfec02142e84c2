/*
 * Robolectric tests of the wishlist screen. Two products are seeded on the shop, and the drawer's
 * sixth group, Wishlist, opens the screen. Its first row shows the product's name, item id, rupee
 * price, rating and image, and opens details with the heart filled. The row's close icon asks
 * before removing: cancelling leaves the header count and the shop unchanged, while confirming
 * updates both and the list asynchronously. A user with no wishlist sees the shop's empty message
 * and no list card.
 */
package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;
import com.velmelix.gallerymosaic.activity.DetailsActivity;
import com.velmelix.gallerymosaic.activity.WishlistActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WishlistTest extends BuyingTest {

    private static final String QUESTION = "Are you sure you want to remove the product from wishlist?";

    @Test
    public void drawerOpensTheWishlistWhichRemovesAfterAsking() {
        logInAsNewUser();
        // Seeded in this order, so 1001 is the first row and 1005 the one left after removing it.
        shopAsUser("addToWishlistDetails.php", "product_id", "1001");
        shopAsUser("addToWishlistDetails.php", "product_id", "1005");
        Activity main = startMain();
        ExpandableListView menu = main.findViewById(R.id.expList);
        // The drawer fills asynchronously; the test waits until group 5 exists.
        await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 5);
        assertEquals("Wishlist", menu.getExpandableListAdapter().getGroup(5).toString());
        // With no group expanded above it, flat position 5 is group 5, the Wishlist entry.
        menu.performItemClick(null, 5, 5);
        WishlistActivity wishlist = follow(WishlistActivity.class);
        RecyclerView list = wishlist.findViewById(R.id.rl_wishlist);

        View first = row(list, 0);
        // The header count sits outside the rows, so it is read from the whole window.
        assertEquals("Wishlist (2 items)", text(wishlist.getWindow().getDecorView(), R.id.txtTotalItems));
        assertEquals("Monsoon Over the Konkan", text(first, R.id.item_name));
        assertEquals("Item ID : GM-1001", text(first, R.id.item_id));
        // Rupee sign, a space, then the amount with a thousands comma.
        assertEquals("\u20B9 85,000", text(first, R.id.item_price));
        assertEquals(5f, ((RatingBar) first.findViewById(R.id.prod_rating)).getRating(), 0f);
        assertNotNull(((ImageView) first.findViewById(R.id.item_image)).getDrawable());

        first.findViewById(R.id.ll_wish).performClick();
        Intent details = started(DetailsActivity.class);
        assertEquals("1001", details.getStringExtra("product_id"));
        LikeButton heart = Robolectric.buildActivity(DetailsActivity.class, details).setup().get().findViewById(R.id.img_wish);
        // 1001 is on the wishlist, so details built from the row's intent opens with the heart
        // filled.
        assertTrue(heart.isLiked());

        first.findViewById(R.id.item_close_img).performClick();
        answer(QUESTION, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Wishlist (2 items)", text(wishlist.getWindow().getDecorView(), R.id.txtTotalItems));
        // The cancelled removal did not reach the shop either: both products remain.
        assertEquals(2, shopAsUser("getWishlistDetails.php").getAsJsonArray("product_data").size());

        // The first row is still bound to 1001, since the cancel changed nothing.
        first.findViewById(R.id.item_close_img).performClick();
        answer(QUESTION, DialogInterface.BUTTON_POSITIVE);
        // The header, the list and the shop update asynchronously after confirming, so each is
        // awaited, and Banyan Shade is the product left.
        await(() -> "Wishlist (1 items)".equals(text(wishlist.getWindow().getDecorView(), R.id.txtTotalItems)));
        await(() -> list.getChildCount() == 1 && text(row(list, 0), R.id.item_name).equals("Banyan Shade"));
        await(() -> shopAsUser("getWishlistDetails.php").getAsJsonArray("product_data").size() == 1);
    }

    @Test
    public void emptyWishlistShowsTheShopsMessage() {
        logInAsNewUser();
        WishlistActivity wishlist = Robolectric.buildActivity(WishlistActivity.class).setup().get();
        // The empty state is shown once loading ends, so the test waits for the wishList
        // container.
        await(() -> wishlist.findViewById(R.id.wishList).getVisibility() == View.VISIBLE);
        assertEquals("Your wishlist is empty", text(wishlist.getWindow().getDecorView(), R.id.txtLost));
        // The list card is hidden when the wishlist is empty.
        assertEquals(View.GONE, wishlist.findViewById(R.id.cardWish).getVisibility());
    }
}
