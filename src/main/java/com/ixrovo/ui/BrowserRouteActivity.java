/*
 * Opens the URI carried in the launching intent's data in a WebView and logs it first. File and
 * content access are switched off on the WebView before anything loads. If the intent has no data,
 * getDataString returns null and that null is passed to loadUrl.
 */
package com.ixrovo.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.base.BaseActivity;
import com.ixrovo.R;

public class BrowserRouteActivity extends BaseActivity {

    @BindView(R.id.browser_web)
    WebView browserWeb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ButterKnife.bind(this);
        String dataString = this.getIntent().getDataString();
        Log.d("BrowserRouteActivity", "onCreate: "+dataString);
        browserWeb.getSettings().setAllowFileAccess(false);
        browserWeb.getSettings().setAllowContentAccess(false);
        browserWeb.loadUrl(dataString);
    }
}
