/*
 * Sets up a WebView with JavaScript and page-width scaling, shows a progress bar while a page
 * loads, and puts the page's title in the header. The header shows the URL until the page reports
 * its own title. The WebView is destroyed together with the activity.
 */
package com.ixrovo.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlevio.common.base.BaseSwipeBackActivity;
import com.ixrovo.R;

/**
 * Opens a link found inside an article (the "SourceUrl" extra) in an in-app browser. Further links
 * stay in this browser; back steps through its history before closing it.
 */
public class WebActivityOut extends BaseSwipeBackActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private TextView titleView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_out);
        // The views are looked up before the clients are set, because the callbacks below use
        // progressBar and titleView.
        webView = (WebView) findViewById(R.id.web_out);
        progressBar = (ProgressBar) findViewById(R.id.pb_web_out);
        titleView = (TextView) findViewById(R.id.tv_web_out_title);
        findViewById(R.id.iv_web_out_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Together these two settings fit a wide page to the screen instead of showing it at its
        // full layout width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the tapped link itself instead of handing
                // it to another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // onPageStarted shows the bar, onProgressChanged moves it and onPageFinished hides
                // it, so the bar appears again for each new page.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });
        String url = getIntent().getStringExtra("SourceUrl");
        // The URL is a placeholder until onReceivedTitle runs. If the extra is missing, the title
        // is left empty and nothing is loaded.
        titleView.setText(url);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history; only when no history is left does it fall through and
        // close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources; the view must not be used after this.
        webView.destroy();
        super.onDestroy();
    }
}
