/*
 * Opens the page named by the intent extra "adurl" in a WebView with JavaScript on, and sends a
 * single arrival report through AdManager when the first page finishes loading. The back key steps
 * back through the WebView's history before leaving, while the back image on screen closes the
 * activity at once.
 */
package com.solvivo.admob.mkitmoblib;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lanlevio.common.util.AdJsonBuilder;

/**
 * An ad's landing page ("adurl") inside the app. The first page that finishes loading is
 * reported to the ad service as the ad's arrival, with the ad's atype, adId and location.
 */
public class AdMainActivity extends FragmentActivity {
    private WebView webView;
    /**
     * Set by the first onPageFinished, so redirects and later pages inside the landing site send
     * no further reports; it is not saved, so a recreated activity reloads the page and reports
     * again.
     */
    private boolean arrived;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_main);
        // Read once here and captured by the WebViewClient below; a missing extra is null and goes
        // as null into AdJsonBuilder.
        final String atype = getIntent().getStringExtra("atype");
        final String adId = getIntent().getStringExtra("adId");
        final String location = getIntent().getStringExtra("location");
        ImageView backButton = (ImageView) findViewById(R.id.ad_main_back);
        webView = (WebView) findViewById(R.id.ad_main_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!arrived) {
                    arrived = true;
                    new AdManager().sendArriveLog(AdMainActivity.this, "0",
                            new AdJsonBuilder().buildSingleAdArray(atype, adId, location, "0"));
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loaded only after the client is set, so the first page's onPageFinished reaches the
        // arrival check.
        webView.loadUrl(getIntent().getStringExtra("adurl"));
    }

    @Override
    public void onBackPressed() {
        // Only the back key walks the history; the back image always closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
