/*
 * Runs checkout's payment step through to the result screen for an unpaid order and a paid order.
 * The PostingWebView shadow records the URL and body that the payment page posts. pay replays that
 * post over HTTP, expects a redirect, and passes its target to the page's WebViewClient as a
 * finished page, after which the page must finish and start PaymentStatusActivity. The tests then
 * check the result screen and that its buttons open home or the order list with clear-top.
 */
package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.velmelix.gallerymosaic.activity.CCAvenueActivity;
import com.velmelix.gallerymosaic.activity.MainActivity;
import com.velmelix.gallerymosaic.activity.OrderActivity;
import com.velmelix.gallerymosaic.activity.PaymentStatusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Installing the shadow makes every WebView in these tests record what it posts.
 */
@Config(shadows = PaymentTest.PostingWebView.class)
public class PaymentTest extends BuyingTest {

    /** Robolectric's WebView loads nothing: this one keeps what the page posts. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Both stay null until the page calls postUrl; a later call overwrites them.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postedData = data;
        }
    }

    @Test
    public void unpaidOrderEndsOnTheFailedScreen() throws IOException {
        logInAsNewUser();
        PaymentStatusActivity result = pay(placeOrder());
        assertEquals("Failed", text(result.getWindow().getDecorView(), R.id.tv_pay_title));
        assertEquals(View.GONE, result.findViewById(R.id.btn_pay_order).getVisibility());
        // Entry 0 of the user's order list is the only order placed, and the server records it as
        // failed.
        assertEquals("Payment Failed", shopAsUser("getOrderList.php").getAsJsonArray("order_data").get(0)
                .getAsJsonObject().get("order_status").getAsString());

        result.findViewById(R.id.btn_pay_home).performClick();
        clearsTheScreensAbove(started(MainActivity.class));
        // The back key must lead to the same clear-top home start as the Home button.
        result.onBackPressed();
        clearsTheScreensAbove(started(MainActivity.class));
    }

    @Test
    public void paidOrderEndsOnSuccessWithMyOrders() throws IOException {
        logInAsNewUser();
        JsonObject order = placeOrder();
        // Marking the order paid on the server before the page opens is what makes the same flow
        // end on Success.
        shop("/test/paid", null, "order_id", order.get("order_id").getAsString());
        PaymentStatusActivity result = pay(order);
        assertEquals("Success", text(result.getWindow().getDecorView(), R.id.tv_pay_title));
        result.findViewById(R.id.btn_pay_order).performClick();
        clearsTheScreensAbove(started(OrderActivity.class));
    }

    /** Home and My orders open with clear-top, so the screens above an earlier copy of them close. */
    private static void clearsTheScreensAbove(Intent intent) {
        // Masking keeps only the clear-top bit, so other flags do not matter: clear-top plus
        // new-task masks to clear-top and passes.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Opens the payment page as checkout does, does what the browser does with what it posts, and
     * hands the page's client the address the billing page ends at; returns the result screen.
     */
    private PaymentStatusActivity pay(JsonObject order) throws IOException {
        JsonObject ccavenue = order.getAsJsonObject("ccavenuepay");
        Intent intent = new Intent(app, CCAvenueActivity.class)
                .putExtra("redirect_url", ccavenue.get("redirect_url").getAsString())
                .putExtra("encRequest", ccavenue.getAsJsonObject("field").get("encRequest").getAsString())
                .putExtra("access_code", ccavenue.getAsJsonObject("field").get("access_code").getAsString());
        CCAvenueActivity page = Robolectric.buildActivity(CCAvenueActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        PostingWebView browser = Shadow.extract(webView);
        assertEquals(ccavenue.get("redirect_url").getAsString(), browser.postedUrl);

        HttpURLConnection post = (HttpURLConnection) new URL(browser.postedUrl).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read.
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        post.getOutputStream().write(browser.postedData);
        // The posted body is the failure message, to show what was sent when the status is not
        // 302.
        assertEquals(new String(browser.postedData, StandardCharsets.UTF_8), 302, post.getResponseCode());
        // The Location target is reported as a finished page, and the page must react by
        // finishing.
        browser.getWebViewClient().onPageFinished(webView, post.getHeaderField("Location"));
        assertTrue(page.isFinishing());
        return follow(PaymentStatusActivity.class);
    }
}
