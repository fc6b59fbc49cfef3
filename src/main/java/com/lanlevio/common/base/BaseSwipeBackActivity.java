/*
 * Adds a swipe-to-close gesture on top of BaseActivity through SwipeBackActivityHelper, and plays
 * slide animations when the activity opens and closes. The helper is built in onCreate and gets a
 * post-create hook. Every swipe method here goes through the layout it returns, so these methods
 * need onCreate to have run. The stored "uid" (empty if absent) and the activity itself are also
 * cached in fields.
 */
package com.lanlevio.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanlevio.common.R;
import com.lanlevio.common.swipeback.SwipeBackActivityBase;
import com.lanlevio.common.swipeback.SwipeBackActivityHelper;
import com.lanlevio.common.swipeback.SwipeBackLayout;
import com.lanlevio.common.swipeback.SwipeBackUtils;
import com.valvato.utils.SharedPrefUtil;

public class BaseSwipeBackActivity extends BaseActivity implements SwipeBackActivityBase {
    private SwipeBackActivityHelper swipeBackHelper;
    public Context activity;
    public String uid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super runs first, so BaseActivity emits its create code before the helper is set up.
        super.onCreate(savedInstanceState);

        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();

        setSwipeBackEnable(true);
        overridePendingTransition(R.anim.slide_in, R.anim.anim_stay);
        getSwipeBackLayout().setEdgeTrackingEnabled(1);
        uid = SharedPrefUtil.getString(this, "uid", "");
        activity = this;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Falls back to the helper when the content view lacks the id; the null check covers calls
        // made before onCreate creates the helper.
        if (v == null && swipeBackHelper != null)
            return swipeBackHelper.findViewById(id);
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // Preparation runs before the layout scrolls away, so it is done before the swipe finish
        // begins.
        SwipeBackUtils.prepareSwipeFinish(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    public void finish() {
        // The exit transition override runs after super.finish, replacing the default exit
        // animation with slide_exit.
        super.finish();
        overridePendingTransition(0, R.anim.slide_exit);
    }
}
