/*
 * An Activity that adds nothing to BaseActivity; onStart only calls the parent.
 */
package com.minedex.ui;

import com.lanlevio.common.base.BaseActivity;

public class BaseFullscreenActivity extends BaseActivity {

    @Override
    protected void onStart() {
        super.onStart();
    }
}
