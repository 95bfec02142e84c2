/*
 * Robolectric tests of the wishlist heart wherever a product card or the details screen shows it.
 * Logged out, every heart opens the login screen, or on details shows a toast, and stays unfilled.
 * Logged in, an unfilled heart adds at once with a toast, and a filled one asks in a dialog before
 * removing. wishlist() reads the shop's stored ids after each step, and the assertions take their
 * order to be the order of adding: a removed and re-added product moves to the end. Seeding the
 * wishlist through shop before startMain makes the screens load with hearts already filled.
 */
package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.like.LikeButton;
import com.velmelix.gallerymosaic.activity.DetailsActivity;
import com.velmelix.gallerymosaic.activity.LoginActivity;
import com.velmelix.gallerymosaic.activity.ProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The wishlist heart on the home rows, the product list, related products and the details screen. */
public class WishlistHeartTest extends DetailsScreens {

    @Test
    public void loggedOutEveryHeartAsksForLogin() {
        // No login here, so each heart below meets a logged-out user.
        Activity main = startMain();
        RecyclerView row = homeRow(main);
        clickCard(row, 0, R.id.prod_like_img);
        started(LoginActivity.class);
        // The click must not fill the heart locally when it sends the user to log in.
        assertFalse(heart(row, 0).isLiked());

        RecyclerView list = productList(main);
        clickCard(list, 0, R.id.prod_like_img);
        started(LoginActivity.class);
        assertFalse(heart(list, 0).isLiked());

        DetailsActivity details = open("1001");
        LikeButton heart = details.findViewById(R.id.img_wish);
        // On details the logged-out heart shows a toast instead of starting the login screen.
        heart.performClick();
        assertEquals("Please login first", ShadowToast.getTextOfLatestToast());
        assertFalse(heart.isLiked());

        RecyclerView related = details.findViewById(R.id.rcv_relatedProduct);
        clickCard(related, 0, R.id.prod_like_img);
        started(LoginActivity.class);
        assertFalse(heart(related, 0).isLiked());
    }

    @Test
    public void homeRowHeartAddsAndAfterAskingRemoves() {
        logInAsNewUser();
        RecyclerView row = homeRow(startMain());
        clickCard(row, 0, R.id.prod_like_img);
        awaitToast("Product added in wishlist");
        assertEquals(List.of("1001"), wishlist());

        clickCard(row, 0, R.id.prod_img);
        assertTrue("details shows the heart filled", wish(follow(started(DetailsActivity.class))));
        assertTrue("also when opened as the cart and search open it", wish(open("1001")));

        clickCard(row, 0, R.id.prod_like_img);
        // The second click on a filled heart asks first; confirmRemoval checks the question and
        // accepts.
        confirmRemoval();
        awaitToast("Product remove from wishlist");
        // An empty wishlist may come back without product_data, which wishlist() turns into this
        // empty list.
        assertEquals(List.of(), wishlist());
    }

    @Test
    public void listRelatedAndDetailsHeartsFollowTheWishlist() {
        logInAsNewUser();
        // Seeded on the shop before the home screen loads, so the list shows 1001 filled from the
        // shop's data.
        shop("addToWishlistDetails.php", token(), "product_id", "1001");
        RecyclerView list = productList(startMain());
        assertTrue(heart(list, 0).isLiked());
        clickCard(list, 2, R.id.prod_like_img);
        awaitToast("Product added in wishlist");
        // 1001 was seeded first and the card at position 2 is 1003, so the new id is appended.
        assertEquals(List.of("1001", "1003"), wishlist());

        clickCard(list, 0, R.id.prod_img);
        DetailsActivity details = follow(started(DetailsActivity.class));
        assertTrue("details shows the heart filled", wish(details));
        RecyclerView related = details.findViewById(R.id.rcv_relatedProduct); // 1002, 1003, ...
        // Position 1 of the related list is 1003, added above, so its heart is filled.
        assertTrue(heart(related, 1).isLiked());
        clickCard(related, 1, R.id.prod_img);
        assertTrue("related opens with the heart filled", wish(follow(started(DetailsActivity.class))));
        clickCard(related, 0, R.id.prod_like_img);
        awaitToast("Product added in wishlist");
        // The related card at position 0 is 1002, appended after 1003.
        assertEquals(List.of("1001", "1003", "1002"), wishlist());

        details.findViewById(R.id.img_wish).performClick();
        confirmRemoval();
        awaitToast("Product remove from wishlist");
        assertEquals(List.of("1003", "1002"), wishlist());
        // The same heart re-adds without a dialog; only removal asks.
        details.findViewById(R.id.img_wish).performClick();
        awaitToast("Product added in wishlist");
        // Removing 1001 and adding it again moves it from the front to the end.
        assertEquals(List.of("1003", "1002", "1001"), wishlist());
    }

    @Test
    public void cancellingTheRemovalKeepsTheHeartFilled() {
        logInAsNewUser();
        shop("addToWishlistDetails.php", token(), "product_id", "1001");
        Activity main = startMain();
        // List.of evaluates both arguments first, so the product list is opened before either list
        // is clicked.
        for (RecyclerView list : List.of(homeRow(main), productList(main))) {
            clickCard(list, 0, R.id.prod_like_img);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Lets pending work finish, so a removal carried out in spite of the cancel would show
            // up in the assertions below.
            settle();
            assertTrue(heart(list, 0).isLiked());
            clickCard(list, 0, R.id.prod_img);
            // The card passes its heart state to details as the string "true".
            assertEquals("true", started(DetailsActivity.class).getStringExtra("product_wish"));
        }
        // Neither cancel reached the shop: only the seeded 1001 remains.
        assertEquals(List.of("1001"), wishlist());
    }

    /** Top Paintings as "View all" of its home row opens it. */
    private RecyclerView productList(Activity main) {
        // Its return value is unused; the call comes first so the home row exists before the first
        // category's View all is tapped.
        homeRow(main);
        RecyclerView rows = main.findViewById(R.id.recyclerCategories);
        // getChildAt takes the first row on screen, not an adapter position.
        rows.getChildAt(0).findViewById(R.id.txt_more_product).performClick();
        // Builds the product list from the intent the View all click started.
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class, started(ProductActivity.class)).setup().get();
        return products.findViewById(R.id.rl_product);
    }

    private static LikeButton heart(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null until that position is laid out and bound,
        // hence the wait.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.prod_like_img);
    }

    private static boolean wish(DetailsActivity details) {
        return ((LikeButton) details.findViewById(R.id.img_wish)).isLiked();
    }

    private static void confirmRemoval() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to remove the product from wishlist?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The product ids in the logged-in user's wishlist, as the shop holds it. */
    private List<String> wishlist() {
        JsonObject reply = shop("getWishlistDetails.php", token());
        List<String> ids = new ArrayList<>();
        // A reply without product_data counts as an empty wishlist rather than an error.
        if (reply.has("product_data")) {
            for (JsonElement product : reply.getAsJsonArray("product_data")) {
                ids.add(product.getAsJsonObject().get("product_id").getAsString());
            }
        }
        return ids;
    }
}
