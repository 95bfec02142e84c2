package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.TinyDB;

import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the buying screens' tests: the user's own shop calls and answering dialogs. */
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

    /** Presses a button (DialogInterface.BUTTON_POSITIVE or _NEGATIVE) of the dialog on screen. */
    protected static void answer(String question, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(button).performClick();
        await(() -> !dialog.isShowing()); // the button's listener runs first
    }
}
