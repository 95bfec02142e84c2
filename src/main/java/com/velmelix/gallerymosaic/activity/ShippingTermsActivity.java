/*
 * Shows one of three static HTML pages chosen by the intent's "flag" extra: "terms", "ship" or
 * "contact", compared without regard to case. Each branch sets the screen title and renders inline
 * markup in an HtmlTextView, using an image getter that resolves resources. After the branch, the
 * toolbar becomes the action bar with a back icon that finishes the screen. onMenuClick handles
 * the cart and back menu items.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.interfaces.MenuClickListener;
import com.velmelix.gallerymosaic.utility.BaseActivity;
import com.velmelix.gallerymosaic.utility.Utilities;

import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Read-only information screen; it makes no network requests and keeps no state beyond its views.
 */
public class ShippingTermsActivity extends BaseActivity implements MenuClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_terms);
        initUI();
    }

    private void initUI() {
        HtmlTextView htmlText = findViewById(R.id.html_text);
        String html;
        // The flag selects the page; a value matching none of the three leaves the HTML view empty
        // but still sets up the toolbar.
        String flag = getIntent().getStringExtra("flag");
        if (flag.equalsIgnoreCase("terms")) {
            Utilities.setTitle(this, "Terms & Conditions", null);
            // The markup is embedded inline and rendered by HtmlTextView. The &nbsp; entities keep
            // the spacing inside the paragraphs.
            html = "<div class=\"std\"><p>We take all reasonable care to ensure the availability of the shop.example Website 24 hours every day, 365 days per year. " +
                    "However, the Website may become temporarily unavailable due to maintenance, server or other technical issues, or for reasons beyond our control. " +
                    "shop.example does not warrant uninterrupted access to this Website or any linked website. However, we may, but shall not be obliged to, " +
                    "issue a notice when we know of scheduled maintenance of our Website.&nbsp;</p>\n<p>All your transactions are 100% secure when you place an order online at shop.example " +
                    "Your personal information is encrypted by using 256-bit Secure Sockets Layer (SSL) encryption technology before being sent over the Internet, " +
                    "which ensures the privacy and high level of security of all your information.<strong>&nbsp; &nbsp;&nbsp; <br></strong></p></div>";
            // HtmlTextView turns the markup into styled text, and HtmlResImageGetter supplies any
            // image tags from app resources.
            htmlText.setHtml(html, new HtmlResImageGetter(htmlText));

        } else if (flag.equalsIgnoreCase("ship")) {
            Utilities.setTitle(this, "Shipping & Returns", null);
            // Return-policy page; its bullet list is written as ul and li tags inside the same
            // string, with &nbsp; adding leading spaces.
            html = "<div class=\"std\"><p>At shop.example, we do our best to ensure that you are completely satisfied with our products. And we are happy to issue a full refund based on the conditions listed below:</p>\n" +
                    "<p>&nbsp;<strong><span style=\"text-decoration: underline;\">Definition:</span></strong>&nbsp;'Return' means an action of giving back the product ordered at shop.example Market place by the consumer. " +
                    "The following situations may arise which may cause the action of return of product:</p>\n<p>&nbsp;Full Refund Possible If:&nbsp;</p>\n" +
                    "<p>&nbsp;You received a defective item;</p>\n<ul type=\"disc\">\n<li>Product(s) delivered do not match your order;</li>\n<li>The ordered item(s) is lost or damaged during transit;" +
                    "</li>\n</ul>\n<p>Please note: If the product that you have received is damaged, then do not accept the delivery of that product. " +
                    "If after opening the package you discover that the product is damaged, the same may be returned for a refund . Please note that we cannot promise a replacement for all products as it will depend " +
                    "on the availability of the particular product, in such cases we will offer a refund.</p></div>";
            htmlText.setHtml(html, new HtmlResImageGetter(htmlText));
        } else if (flag.equalsIgnoreCase("contact")) {
            Utilities.setTitle(this, "Contact Us", null);
            // Contact page with address, phone, email, opening hours and careers; the class
            // attributes stay in the markup, but no stylesheet is supplied with it.
            html = "<div class=\"detail-info\"><div class=\"custom-title\"><h3 class=\"title\">Our Address</h3>\n" +
                    "</div><div class=\"contact-info\"><address class=\"text\">Example Store,<br>\n1, Example Building,<br>\nExample Road,<br>\nExample City - 000000</address>\n" +
                    "\t<p class=\"text\">Tel: +00 0000000000 </p><p class=\"text\">E-mail: <span class=\"mail\">info@shop.example</span></p>\n</div>" +
                    "<div class=\"open-time\"><h3 class=\"sub-title\">Opening hours</h3>\n<p class=\"text\">Monday to Friday: 9am – 9pm</p>" +
                    "<p class=\"text\">Saturday to Sunday: 9am – 11pm</p>\n</div><div class=\"care\"><h3 class=\"sub-title\">Careers</h3>\n" +
                    "<p class=\"text\">If you’re interested in employment opportunities at Example Store, please email us: <span class=\"mail\">info@shop.example" +
                    "</span></p>\n</div></div>";
            htmlText.setHtml(html, new HtmlResImageGetter(htmlText));
        }

        // The toolbar is set up after every branch, so back navigation works even when no page
        // matched.
        Toolbar actionbar = findViewById(R.id.actionbar);
        setSupportActionBar(actionbar);
        // The navigation icon finishes this activity, the same as MENU_BACK in onMenuClick.
        actionbar.setNavigationIcon(R.drawable.back);
        actionbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    public void onMenuClick(int id) {
        // The cart item opens CartActivity on top; the back item closes this screen.
        if (id == Utilities.MENU_CART) {
            startActivity(new Intent(this, CartActivity.class));
        } else if (id == Utilities.MENU_BACK) {
            finish();
        }
    }
}
