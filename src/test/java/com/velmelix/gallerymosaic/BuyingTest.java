package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.TinyDB;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the buying screens' tests: the user's own shop calls and reading the screens. */
public abstract class BuyingTest extends AppTest {

    /** A test's own call to the shop as the logged-in user. */
    protected JsonObject shopAsUser(String path, String... fields) {
        String[] all = new String[fields.length + 2];
        all[0] = "user_id";
        all[1] = new TinyDB(app).getString(Constants.USER_ID);
        System.arraycopy(fields, 0, all, 2, fields.length);
        return shop(path, token(), all);
    }

    protected void addToCart(String... productIds) {
        for (String id : productIds)
            assertEquals("true", shopAsUser("addToCartDetails.php", "product_id", id).get("response").getAsString());
    }

    /** Saves an address in Maharashtra, India, and returns its id. */
    protected String addAddress(String street) {
        shopAsUser("editAddress.php", "address_type", "new", "first_name", "Test", "last_name", "Buyer",
                "telephone", "9876543210", "street_address1", street, "street_address2", "Linking Road",
                "city", "Mumbai", "pincode", "400050", "country", "IN", "state", "MH");
        JsonObject list = shopAsUser("getAddress.php");
        return list.getAsJsonArray("address_data").get(list.getAsJsonArray("address_data").size() - 1)
                .getAsJsonObject().get("address_id").getAsString();
    }

    /** Buys product 1001 through the shop's own checkout calls; returns placeOrder's reply. */
    protected JsonObject placeOrder() {
        addToCart("1001");
        shopAsUser("getCheckoutShippingDetails.php", "address_id", addAddress("5 Sea View"));
        shopAsUser("getCheckoutPaymentDetails.php", "shipping_method", "flatrate");
        return shopAsUser("placeOrder.php", "payment_method", "ccavenuepay");
    }

    /** The row at a position of a list, once the shop's reply has filled it. */
    protected static View row(RecyclerView list, int position) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE or _NEGATIVE) of the dialog on screen. */
    protected static void answer(String question, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(button).performClick();
        await(() -> !dialog.isShowing()); // the button's listener runs first
    }

    /** The next screen the given one started, checked to be of the given class. */
    protected Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Follows the user to the screen just started. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }
}
