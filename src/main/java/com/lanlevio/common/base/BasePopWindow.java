package com.lanlevio.common.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A full-width popup sheet that rises from the bottom of its activity. Subclasses build their view
 * in createView and wire it in bindListeners and setupList; these run on the first show(), after
 * the subclass's own constructor has set its fields. While the sheet shows, the screen behind is
 * dimmed to the alpha given to setBackgroundAlpha (1, no dimming, unless set).
 */
public abstract class BasePopWindow extends PopupWindow {
    protected Context context;
    protected LayoutInflater inflater;
    protected View contentView;
    private float backgroundAlpha = 1f;
    private boolean built;

    public BasePopWindow(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Builds and returns the popup's view. */
    public abstract View createView();

    /** Wires the views built in createView. */
    public void bindListeners() {
    }

    /** Fills any list the popup shows. */
    public void setupList() {
    }

    public void setBackgroundAlpha(float alpha) {
        backgroundAlpha = alpha;
    }

    public void show() {
        if (!built) {
            contentView = createView();
            setContentView(contentView);
            bindListeners();
            setupList();
            built = true;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || isShowing()) {
            return;
        }
        Activity activity = (Activity) context;
        dimBackground(activity, backgroundAlpha);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** Closes the popup, as a tap outside its content does. */
    public void closePopup() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (context instanceof Activity) {
            dimBackground((Activity) context, 1f);
        }
    }

    private static void dimBackground(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
