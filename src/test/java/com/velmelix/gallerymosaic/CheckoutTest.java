/*
 * Walks a logged-in user with items in the cart through the checkout screen. The user adds and
 * picks an address, picks a shipping method, moves to the payment step and back, and pays, which
 * places an order and starts the card payment screen with that order's URL. The second case shows
 * that shipping and payment choices stored in preferences from an earlier checkout do not count,
 * so Pay Now toasts the shop's messages and no order is made. The step view's states are read
 * through reflection to check which step is current.
 */
package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baoyachi.stepview.HorizontalStepView;
import com.baoyachi.stepview.bean.StepBean;
import com.velmelix.gallerymosaic.activity.AddAddressActivity;
import com.velmelix.gallerymosaic.activity.CCAvenueActivity;
import com.velmelix.gallerymosaic.activity.CartActivity;
import com.velmelix.gallerymosaic.activity.CheckOutPaymentActivity;
import com.velmelix.gallerymosaic.utility.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

public class CheckoutTest extends BuyingTest {

    @Test
    public void choosesAddressShippingAndPaymentAndPlacesTheOrder() throws Exception {
        logInAsNewUser();
        addToCart("1001");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        await(() -> cart.findViewById(R.id.btn_check_out).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.btn_check_out).performClick();
        // The checkout is built from the intent the cart's button started, so it gets the same
        // extras as in the app.
        ActivityController<CheckOutPaymentActivity> controller =
                Robolectric.buildActivity(CheckOutPaymentActivity.class, started(CheckOutPaymentActivity.class)).setup();
        CheckOutPaymentActivity checkout = controller.get();
        settle(); // the addresses are asked for twice as the screen opens
        View screen = checkout.getWindow().getDecorView();

        checkout.findViewById(R.id.btnAddAddress).performClick();
        started(AddAddressActivity.class);
        addAddress("7 Hill Road"); // as the form saves it (AddressBookTest)
        // Pausing and resuming is what returning from the address form does; the new address is
        // expected only after it.
        controller.pause().resume();
        settle();
        View address = row(checkout.findViewById(R.id.recycler_address), 0);
        assertEquals("7 Hill Road, Linking Road, Mumbai, Maharashtra, India- 400050", text(address, R.id.radio_CheckoutAddress));

        address.findViewById(R.id.radio_CheckoutAddress).performClick();
        RecyclerView shipping = checkout.findViewById(R.id.recycler_shippingMethods);
        assertEquals("Standard Delivery (7-10 days) Rate \u20B9 500", text(row(shipping, 0), R.id.radio_CheckoutAddress));
        assertEquals("Express Delivery (2-3 days) Rate \u20B9 1,500", text(row(shipping, 1), R.id.radio_CheckoutAddress));
        // Picks Express, the second row, so the payment step must show its 1,500 rate.
        row(shipping, 1).findViewById(R.id.radio_CheckoutAddress).performClick();

        checkout.findViewById(R.id.btnContinue).performClick();
        // After Continue, the first step is done, the second current and the third ahead, and the
        // address panel is hidden.
        assertEquals(List.of(1, -1, 0), stepStates(checkout));
        assertEquals(View.GONE, checkout.findViewById(R.id.ll_1).getVisibility());
        RecyclerView payment = checkout.findViewById(R.id.recycler_paymentMethod);
        assertEquals("Credit / Debit Card", text(row(payment, 0), R.id.checkBox_payment));
        assertEquals("\u20B9 85,000", text(screen, R.id.txtsubtotal));
        assertEquals("\u20B9 1,500", text(screen, R.id.txtShippingCost));
        assertEquals("\u20B9 10,200", text(screen, R.id.txtTax));
        // The grand total adds the rows above: 85,000 + 1,500 + 10,200 = 96,700, where 10,200 is
        // 12% of the subtotal alone.
        assertEquals("\u20B9 96,700", text(screen, R.id.txtGrandTotal));

        // Back from the payment step returns to the first step instead of leaving the screen.
        checkout.onBackPressed();
        assertEquals(List.of(-1, 0, 0), stepStates(checkout));
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.ll_1).getVisibility());

        checkout.findViewById(R.id.btnContinue).performClick();
        row(payment, 0).findViewById(R.id.checkBox_payment).performClick();
        checkout.findViewById(R.id.btnPayNow).performClick();
        // Paying goes through the shop before the payment screen starts, so the test waits for the
        // start.
        await(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        Intent pay = started(CCAvenueActivity.class);
        String orderId = shopAsUser("getOrderList.php").getAsJsonArray("order_data").get(0).getAsJsonObject().get("order_id").getAsString();
        // The order just placed is the first in the user's order list, and the payment URL must
        // end with its id.
        assertTrue(pay.getStringExtra("redirect_url").endsWith("/pay/" + orderId));
        assertEquals("AVSTUB00LOOPBACK", pay.getStringExtra("access_code"));
    }

    @Test
    public void payNowWithoutShippingOrPaymentMethodShowsTheShopsMessage() {
        logInAsNewUser();
        addToCart("1003");
        addAddress("9 Lake View");
        // Methods chosen in an earlier checkout on this phone are not this order's choice.
        Utilities.writeSharedPreferences(app, "shipping_method", "express");
        Utilities.writeSharedPreferences(app, "paymentMethod", "ccavenuepay");
        CheckOutPaymentActivity checkout = Robolectric.buildActivity(CheckOutPaymentActivity.class).setup().get();
        settle();
        row(checkout.findViewById(R.id.recycler_address), 0).findViewById(R.id.radio_CheckoutAddress).performClick();
        RecyclerView shipping = checkout.findViewById(R.id.recycler_shippingMethods);
        // The first shipping row is only fetched, not clicked, so no shipping method is chosen for
        // this order.
        row(shipping, 0);
        checkout.findViewById(R.id.btnContinue).performClick();
        row(checkout.findViewById(R.id.recycler_paymentMethod), 0);
        checkout.findViewById(R.id.btnPayNow).performClick();
        await(() -> "Please select a shipping method".equals(ShadowToast.getTextOfLatestToast()));

        checkout.onBackPressed();
        // Standard Delivery is chosen now, and its 500 cost must appear before Pay Now is tried
        // without a payment method.
        row(shipping, 0).findViewById(R.id.radio_CheckoutAddress).performClick();
        checkout.findViewById(R.id.btnContinue).performClick();
        await(() -> "\u20B9 500".equals(text(checkout.getWindow().getDecorView(), R.id.txtShippingCost)));
        checkout.findViewById(R.id.btnPayNow).performClick();
        await(() -> "Please select a payment method".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(checkout).getNextStartedActivity());
        // The shop answers "false" to the order list while the user has no orders.
        assertEquals("false", shopAsUser("getOrderList.php").get("response").getAsString());
    }

    /** The state of each step as the step view draws it (1 done, -1 current, 0 ahead). */
    @SuppressWarnings("unchecked")
    private static List<Integer> stepStates(CheckOutPaymentActivity checkout) throws Exception {
        // The step states are kept in the step view's private steps field, so they are read by
        // reflection.
        Field steps = HorizontalStepView.class.getDeclaredField("steps");
        steps.setAccessible(true);
        return ((List<StepBean>) steps.get(checkout.findViewById(R.id.step_view))).stream()
                .map(StepBean::getState).collect(Collectors.toList());
    }
}
