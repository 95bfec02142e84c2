/*
 * Drives the cart screen against the shop's own cart. A new user's cart of two products is shown,
 * with each row's name, item id, price and image and with totals matching getCartList. Tapping a
 * row opens the product, removal happens only after a confirmed dialog, and checkout opens the
 * payment screen. A second case checks the empty cart. Totals are compared with the shop's reply
 * rather than with fixed strings; only known prices are checked as literals.
 */
package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velmelix.gallerymosaic.activity.CartActivity;
import com.velmelix.gallerymosaic.activity.CheckOutPaymentActivity;
import com.velmelix.gallerymosaic.activity.DetailsActivity;
import com.velmelix.gallerymosaic.utility.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CartTest extends BuyingTest {

    private static final String QUESTION = "Are you sure you want to remove the product from cart?";

    @Test
    public void showsTheCartAndRemovesAnItemAfterAsking() {
        logInAsNewUser();
        addToCart("1001", "1003");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        RecyclerView list = cart.findViewById(R.id.rl_cartList);
        View first = row(list, 0);
        JsonObject shopCart = shopAsUser("getCartList.php");
        assertEquals("Monsoon Over the Konkan", text(first, R.id.item_name));
        assertEquals("Item ID : " + shopCart.getAsJsonArray("cart_data").get(0).getAsJsonObject()
                .get("product_item_id").getAsString(), text(first, R.id.item_id));
        // 85,000 is the price of product 1001, the first one added.
        assertEquals("\u20B9 85,000", text(first, R.id.item_price));
        assertNotNull(((ImageView) first.findViewById(R.id.item_image)).getDrawable());
        assertTotals(cart, shopCart);

        first.findViewById(R.id.rl_cart).performClick();
        assertEquals("1001", started(DetailsActivity.class).getStringExtra("product_id"));

        first.findViewById(R.id.item_close_img).performClick();
        // Cancelling must leave both rows in the adapter; only the positive answer removes one.
        answer(QUESTION, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list.getAdapter().getItemCount());
        first.findViewById(R.id.item_close_img).performClick();
        answer(QUESTION, DialogInterface.BUTTON_POSITIVE);
        // Removal is asynchronous, so the test waits until the list holds one row, now product
        // 1003.
        await(() -> list.getChildCount() == 1 && text(row(list, 0), R.id.item_name).equals("Western Ghats in Mist"));
        // With 1001 gone, the subtotal drops to 1003's price of 54,000.
        await(() -> text(cart.getWindow().getDecorView(), R.id.txtSubtotal).equals("\u20B9 54,000"));
        assertTotals(cart, shopAsUser("getCartList.php"));
        // The toolbar badge and the stored cartCount preference must both fall to one.
        assertEquals("1", text(cart.findViewById(R.id.actionbar), R.id.txtCount));
        assertEquals("1", Utilities.getAppPrefString(cart, "cartCount"));

        cart.findViewById(R.id.btn_check_out).performClick();
        started(CheckOutPaymentActivity.class);
    }

    @Test
    public void emptyCartSaysSoWithoutCheckout() {
        logInAsNewUser();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        await(() -> cart.findViewById(R.id.cartList).getVisibility() == View.VISIBLE);
        assertEquals("Your cart is empty.", text(cart.getWindow().getDecorView(), R.id.txtLost));
        assertEquals(View.GONE, cart.findViewById(R.id.btn_check_out).getVisibility());
    }

    /**
     * Compares the subtotal, tax and grand total on screen with the shop's strings, so the screen
     * must show them exactly as the shop formats them.
     */
    private static void assertTotals(CartActivity cart, JsonObject shopCart) {
        View screen = cart.getWindow().getDecorView();
        assertEquals(shopCart.get("cart_sub_total").getAsString(), text(screen, R.id.txtSubtotal));
        assertEquals(shopCart.get("cart_tax").getAsString(), text(screen, R.id.txtTax));
        assertEquals(shopCart.get("cart_grand_total").getAsString(), text(screen, R.id.txtTotal));
    }
}
