/*
 * Exercises what a buyer can do from a product's details screen, namely adding to the cart, buying
 * now, asking to be notified, requesting a price and writing a review, and checks each against
 * toasts, the screen's views and the shop's own records. Most tests log in first with
 * logInAsNewUser and open a product's details by id with open. started yields the intent of the
 * screen a click began, which follow or Robolectric.buildActivity turns into that next screen.
 */
package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmelix.gallerymosaic.activity.CartActivity;
import com.velmelix.gallerymosaic.activity.DetailsActivity;
import com.velmelix.gallerymosaic.activity.LoginActivity;
import com.velmelix.gallerymosaic.activity.PriceRequestActivity;
import com.velmelix.gallerymosaic.activity.ReviewRatingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What a buyer asks of a product on its details screen: cart, buy now, notify me, its price, a review. */
public class ProductRequestsTest extends DetailsScreens {

    @Test
    public void addToCartAndBuyNowRaiseTheBadge() {
        logInAsNewUser();
        // The image of the first card on the home row opens that product's details.
        clickCard(homeRow(startMain()), 0, R.id.prod_img);
        DetailsActivity details = follow(started(DetailsActivity.class));
        TextView badge = details.findViewById(R.id.txtCount);
        details.findViewById(R.id.btnAddToCart).performClick();
        awaitToast("Product added to cart");
        // One add makes the cart badge read 1 and show.
        assertEquals("1", badge.getText().toString());
        assertTrue("the badge shows", badge.isShown());

        DetailsActivity other = open("1002");
        other.findViewById(R.id.btnBuyNow).performClick();
        awaitToast("Product added to cart");
        // A second product through Buy Now takes the badge to 2 and moves on to the cart.
        assertEquals("2", text(other, R.id.txtCount));
        started(CartActivity.class);
        // The shop's cart list for this user's token confirms both lines were stored.
        assertEquals(2, shop("getCartList.php", token()).getAsJsonArray("cart_data").size());
    }

    @Test
    public void loggedOutBuyingOpensLoginAndNoReviewIsOfferedThenLoggedInAddsToCart() {
        // Built straight from an intent with only a product id and no login.
        ActivityController<DetailsActivity> screen = Robolectric.buildActivity(DetailsActivity.class,
                new Intent(app, DetailsActivity.class).putExtra("product_id", "1009")).setup();
        DetailsActivity details = screen.get();
        // A filled title marks the details as loaded.
        await(() -> text(details, R.id.detailsTitle).length() > 0);
        details.findViewById(R.id.btnAddToCart).performClick();
        // Both buttons send a logged-out buyer to login instead of adding anything.
        started(LoginActivity.class);
        details.findViewById(R.id.btnBuyNow).performClick();
        started(LoginActivity.class);
        assertEquals(View.GONE, details.findViewById(R.id.btnWriteReview).getVisibility());

        logInAsNewUser();
        // Pausing and resuming lets the screen take in the login made meanwhile.
        screen.pause().resume(); // back from the login
        details.findViewById(R.id.btnAddToCart).performClick();
        awaitToast("Product added to cart");
    }

    @Test
    public void notifyMeOnAnOutOfStockProduct() {
        logInAsNewUser();
        DetailsActivity details = open("1004");
        // The out-of-stock product hides the linear buy bar; notify me changes to the notified
        // text once the request is answered.
        assertEquals(View.GONE, details.findViewById(R.id.linear).getVisibility());
        TextView notify = details.findViewById(R.id.txtNotifyMe);
        notify.performClick();
        String notified = details.getString(R.string.notified);
        await(() -> notified.contentEquals(notify.getText()));
    }

    @Test
    public void priceRequestMarksEachEmptyFieldThenSends() {
        logInAsNewUser();
        DetailsActivity details = open("1008");
        assertEquals(View.GONE, details.findViewById(R.id.detailsPrice).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btnAddToCart).getVisibility());
        details.findViewById(R.id.btnPriceRequest).performClick();
        PriceRequestActivity form = Robolectric.buildActivity(PriceRequestActivity.class,
                started(PriceRequestActivity.class)).setup().get();

        String[][] fields = {{"Asha", "Please enter your name "}, {"asha@example.com", "Please enter your email"},
                {"Pune", "Please enter your city"}, {"9876543210", "Please enter your mobile number"},
                {"Is it framed?", "Please enter your message"}};
        int[] ids = {R.id.edtName, R.id.edtEmail, R.id.edtCity, R.id.edtMobileNo, R.id.edtMessage};
        // Submit is pressed with only the fields before i filled, so each field in turn must carry
        // its own message, including the trailing space of the name message.
        for (int i = 0; i < ids.length; i++) {
            EditText field = form.findViewById(ids[i]);
            form.findViewById(R.id.btnSubmit).performClick();
            assertEquals(fields[i][1], String.valueOf(field.getError()));
            field.setText(fields[i][0]);
        }
        form.findViewById(R.id.btnSubmit).performClick();
        awaitToast("Thank you! We will send you the price shortly.");
        // A sent request closes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void reviewSetsTheLabelSendsAndCounts() {
        logInAsNewUser();
        DetailsActivity details = open("1009");
        assertEquals("2 Reviews", text(details, R.id.detailsReview));
        details.findViewById(R.id.btnWriteReview).performClick();
        ReviewRatingActivity review = Robolectric.buildActivity(ReviewRatingActivity.class,
                started(ReviewRatingActivity.class)).setup().get();

        review.findViewById(R.id.btnSubmit).performClick();
        awaitToast("Something went wrong");
        // An empty review gets a generic toast and the form stays open.
        assertFalse("an empty review is refused", review.isFinishing());

        RatingBar stars = review.findViewById(R.id.reviewRating);
        int[] labels = {R.string.one_star, R.string.two_star, R.string.three_star, R.string.four_star, R.string.five_star};
        // Each star count from 1 to 5 sets its own quality label.
        for (int i = 0; i < 5; i++) {
            stars.setRating(i + 1);
            assertEquals(review.getString(labels[i]), text(review, R.id.txtQuality));
        }
        stars.setRating(4);
        ((EditText) review.findViewById(R.id.edtReviewTitle)).setText("Quiet and deep");
        ((EditText) review.findViewById(R.id.editReview)).setText("The blues hold the room.");
        review.findViewById(R.id.btnSubmit).performClick();
        awaitToast("Thank you! Your review has been submitted.");
        assertTrue(review.isFinishing());

        DetailsActivity again = open("1009");
        assertEquals("3 Reviews", text(again, R.id.detailsReview));
        // The first entry of review_data must hold the title, text and 4.0 rating just sent.
        JsonObject sent = shop("getProductDetails.php", null, "product_id", "1009").getAsJsonArray("review_data").get(0).getAsJsonObject();
        assertEquals("Quiet and deep / The blues hold the room. / 4.0",
                sent.get("title").getAsString() + " / " + sent.get("review").getAsString() + " / " + sent.get("rating").getAsString());
        // Having reviewed, this user is no longer offered Write Review.
        assertEquals(View.GONE, again.findViewById(R.id.btnWriteReview).getVisibility());
    }
}
