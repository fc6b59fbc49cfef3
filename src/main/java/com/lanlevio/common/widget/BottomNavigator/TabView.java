/*
 * Builds one bottom navigation tab: a vertical, centred view inflated from view_tab, holding an
 * icon that can show a tip dot and a title label. TabLayout fills it through setTabItem and then
 * calls prepareAnimation. That call builds the icon's scale animation, which playAnimation starts
 * later, so playAnimation needs prepareAnimation to have run first.
 */
package com.lanlevio.common.widget.BottomNavigator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.common.R;
import com.lanlevio.common.widget.TipImageView;

public class TabView extends LinearLayout implements View.OnClickListener {

    private TipImageView icon;
    private TextView title;
    private TabItem tab;
    private Context context;
    private AnimatorSet animatorSet;

    public TabView(Context context) {
        super(context);
        init(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflating first is required, since the findViewById calls below look up the icon and
        // title inside the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.view_tab, this, true);
        setBackgroundColor(getResources().getColor(R.color.white_light));
        icon = (TipImageView) findViewById(R.id.img_tab);
        title = (TextView) findViewById(R.id.txt_tab);
    }

    public void setTabItem(TabItem tab) {
        this.tab = tab;
        // A zero resource id is skipped, which leaves the inflated layout's image or text in
        // place.
        if (tab.icon != 0) icon.setImageResource(tab.icon);
        if (tab.title != 0) title.setText(tab.title);
    }

    public void prepareAnimation() {
        animatorSet = new AnimatorSet();
        // Each axis scales from 0.9 up to 1.1 and settles at 1.0. With a linear interpolator over
        // 200 ms, each of the two keyframe segments takes about 100 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(icon, "scaleX", 0.9f, 1.1f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(icon, "scaleY", 0.9f, 1.1f, 1.0f);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(200);
        animatorSet.playTogether(scaleX, scaleY);
    }

    public void playAnimation(){
        animatorSet.start();
    }

    public void setRedDotVisibility(boolean visible) {
        if (icon != null)
            icon.setTipVisibility(visible);
    }

    public boolean getRedDotVisibility() {
        return icon.getTipVisibility();
    }

    @Override
    public void onClick(View v) {

    }

    public void setSelectedText(boolean b) {
    }

    public void setRefreshing(boolean b) {
    }
}
