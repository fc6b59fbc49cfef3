/*
 * Shows the address from the "url_key" intent extra in a JavaScript-enabled WebView, with a
 * progress bar and a back icon. Page loads show and hide the progress bar, http and https links
 * stay in the WebView, and other schemes are handed to the system as view intents.
 */
package com.minedex.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.base.BaseActivity;
import com.minedex.R;

public class InteractionWebActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.iv_iws_back)
    ImageView ivIwsBack;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.my_progress)
    ProgressBar myProgress;
    private String url = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_web);
        // Binding must follow setContentView, since the views are found in the inflated layout,
        // and precede setupWebView, which uses them.
        ButterKnife.bind(this);
        // Replaces the empty default; getStringExtra gives null when the extra is absent.
        url = getIntent().getStringExtra("url_key");
        setupWebView();
    }



    private void setupWebView() {
        ivIwsBack.setOnClickListener(this);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Cached resources are used whenever present, even if expired, and the network is used
        // only otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                myProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                myProgress.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = false;
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // web links load inside this WebView
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no installed app handles this link
                    }
                    handled = true;
                }

                return handled;
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_iws_back){
            this.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the back icon; false is returned for every
        // key code, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }
}
