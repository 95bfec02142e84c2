/*
 * Opens a payment page in a WebView by POSTing an encrypted request and access code, both taken
 * from intent extras, to the "redirect_url" extra. It then watches each finished page URL. When
 * the URL marks a cancelled or successful order, it closes itself and opens PaymentStatusActivity
 * with status "failed" or "success". initUI creates the progress dialog that the client callbacks
 * show and dismiss, and it starts the POST. onCreate attaches the client after initUI returns.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.utility.BaseActivity;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

public class CCAvenueActivity extends BaseActivity
{
    private static final String TAG = "CCAvenueActivity";
    private ImageView img_back;
    private WebView webView;
    private GalleryProgressDialog progressDialog;
    private String pageUrl;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccavenue);

        initUI();

        webView.setWebViewClient(new WebViewClient()
        {
            @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                // Load errors are only shown as a toast. The dialog is not dismissed here.
                Toast.makeText(getApplicationContext(), description, Toast.LENGTH_SHORT).show();
            }

            @Override public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                // The dialog cannot be cancelled, so the user waits until onPageFinished dismisses
                // it for each page.
                progressDialog.show();
            }

            @Override public void onPageFinished(WebView view, String url)
            {
                pageUrl = url;


                progressDialog.dismiss();
                Log.v("URL : ", pageUrl);
                // Matched by substring anywhere in the URL, so a page such as .../cancel-order/123
                // counts as failed. finish is called first so this payment page does not remain
                // behind the status screen.
                if (url.contains("/cancel-order/"))
                {
                    finish();
                    startActivity(new Intent(getApplicationContext(), PaymentStatusActivity.class).putExtra("status", "failed"));
                }
                else if (url.contains("/success-order/"))
                {
                    finish();
                    startActivity(new Intent(getApplicationContext(), PaymentStatusActivity.class).putExtra("status", "success"));
                }
            }
        });



    }

    private void initUI()
    {
        webView = findViewById(R.id.webView);
        progressDialog = new GalleryProgressDialog(this);
        Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        img_back = findViewById(R.id.img_back);

        img_back.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                CCAvenueActivity.this.finish();
            }
        });

        // A wide viewport and overview mode let the page lay out at its own width and zoom out to
        // fit the screen.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        String redirectUrl = getIntent().getStringExtra("redirect_url");
        String postData = null;
        try {
            // Builds a form body "encRequest=<value>&access_code=<value>", with each value
            // URL-encoded as UTF-8. For example, a space becomes "+".
            postData = "encRequest" + "=" + URLEncoder.encode(getIntent().getStringExtra("encRequest"),
                    "UTF-8") + "&" + "access_code" + "=" + URLEncoder.encode(getIntent().getStringExtra("access_code"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported in Java, so this catch only satisfies the checked
            // exception. If it were reached, postData would stay null and nothing would load.
            e.printStackTrace();
        }
        if (postData != null) {
            // After URL encoding the body is plain ASCII, so getBytes gives the same bytes under
            // any default charset.
            webView.postUrl(redirectUrl, postData.getBytes());
        }
    }
}
