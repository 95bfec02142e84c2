/*
 * Checks the order list and order details screens for a user logged in through logInAsNewUser. One
 * test places two orders with placeOrder, expects the newer one at the top of the list and opens
 * it, comparing each detail with the reply to getOrderDetail.php and with fixed amounts. The other
 * checks the text shown to a user with no orders.
 */
package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.velmelix.gallerymosaic.activity.OrderActivity;
import com.velmelix.gallerymosaic.activity.OrderDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrdersTest extends BuyingTest {

    @Test
    public void listsOrdersAndOpensTheirDetails() {
        logInAsNewUser();
        placeOrder();
        JsonObject second = placeOrder();
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // Row 0 is the newest order, so it must carry the second order's increment id; row 1 is
        // fetched too, for the first order.
        View newest = row(orders.findViewById(R.id.recyclerOrder), 0);
        row(orders.findViewById(R.id.recyclerOrder), 1);
        assertEquals("Order ID : " + second.get("increment_id").getAsString(), text(newest, R.id.txtOrderId));
        assertEquals("Status : Pending", text(newest, R.id.txtOrderStatus).trim());
        // The expected date is today, formatted with the default locale.
        assertEquals("Delivered on " + new SimpleDateFormat("dd MMM, yyyy").format(new Date()), text(newest, R.id.txtOrderDate));

        newest.findViewById(R.id.cardOrder).performClick();
        OrderDetailsActivity details = follow(OrderDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        View item = row(details.findViewById(R.id.recycler_orderDetails), 0);
        // The order date is taken from the server's reply rather than built here, so the test does
        // not depend on the date's format.
        JsonObject order = shopAsUser("getOrderDetail.php", "order_id", second.get("order_id").getAsString())
                .getAsJsonObject("order_data");
        assertEquals("Order ID # : " + second.get("increment_id").getAsString(), text(screen, R.id.orderDetailsId));
        assertEquals("Order Date : " + order.get("order_date").getAsString(), text(screen, R.id.orderDetailsDate));
        assertEquals("Test Buyer, 5 Sea View, Linking Road, Mumbai, Maharashtra, India - 400050, Tel: 9876543210",
                text(screen, R.id.orderDetailsAddress));
        assertEquals("\u20B9 85,000", text(screen, R.id.orderDetailsSubtotal));
        assertEquals("\u20B9 500", text(screen, R.id.orderDetailsShipping));
        assertEquals("\u20B9 10,200", text(screen, R.id.orderDetailsTax));
        // The four amounts add up: 85,000 subtotal plus 500 shipping plus 10,200 tax gives the
        // 95,700 total.
        assertEquals("\u20B9 95,700", text(screen, R.id.orderDetailsTotal));
        assertEquals("Standard Delivery (7-10 days)", text(screen, R.id.orderDetailsMethod));
        assertEquals("Credit / Debit Card", text(screen, R.id.orderDetailsPMethod));
        assertEquals("Monsoon Over the Konkan", text(item, R.id.txtItemName));
        assertEquals("Item ID : GM-1001", text(item, R.id.txtItemId));
        assertEquals("\u20B9 85,000", text(item, R.id.txtItemAmount));
    }

    @Test
    public void userWithoutOrdersSeesTheNoOrdersText() {
        logInAsNewUser();
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // The orderList view turning visible marks the end of loading; only then are the
        // empty-state text and the hidden recycler checked.
        await(() -> orders.findViewById(R.id.orderList).getVisibility() == View.VISIBLE);
        assertEquals(orders.getString(R.string.no_orders), text(orders.getWindow().getDecorView(), R.id.txtLost));
        assertEquals(View.GONE, orders.findViewById(R.id.recyclerOrder).getVisibility());
    }
}
