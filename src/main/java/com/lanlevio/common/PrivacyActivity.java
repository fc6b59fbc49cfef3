/*
 * Shows a web page in a screen with a back button that closes it. onCreate inflates the layout,
 * reads the page address from the launching intent and looks up the views, then wires the back
 * button and configures and loads the WebView.
 */
package com.lanlevio.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.common.base.BaseSwipeBackActivity;

public class PrivacyActivity extends BaseSwipeBackActivity {

    private ImageView backButton;
    private TextView titleView;
    private WebView webView;
    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        // May be null when the launching intent has no "url" extra; setupWebView handles that
        // case.
        url = getIntent().getStringExtra("url");
        
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.web_privacy);

        bindBackButton();
        // Must run after the url read and the findViewById calls, since it uses both fields.
        setupWebView();
    }

    private void bindBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupWebView() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setSupportZoom(true);

        webView.setWebChromeClient(new WebChromeClient());
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank extra loads the
        // built-in default page instead.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("https://privacy.example/policy/home");
        }
    }

}
