/*
 * Fills MainActivity's view fields by looking up ids in the given root view, and clears them again
 * in unbind. Each lookup is required, so a missing view or a wrong type fails inside the
 * constructor. After unbind, the activity holds no references to the bound views.
 */
package com.ixrovo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.common.widget.BottomNavigator.TabLayout;
import com.ixrovo.widget.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * All fifteen fields are assigned before the constructor returns, so the activity can use any of
   * them right after binding. Each requested type must match the view's actual class in the
   * layout.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'mRootView'", FrameLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_bottom, "field 'mTabLayout'", TabLayout.class);
    // This view and view_cover are bound as plain View, with no cast, so any view type with these
    // ids is accepted.
    target.mTabDivide = Utils.findRequiredView(source, R.id.tab_line, "field 'mTabDivide'");
    target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainContainer'", FrameLayout.class);
    target.mIvRozPaisa = Utils.findRequiredViewAsType(source, R.id.iv_roz_paisa, "field 'mIvRozPaisa'", ImageView.class);
    target.view_cover = Utils.findRequiredView(source, R.id.view_cover, "field 'view_cover'");
    target.main_lay_ll = Utils.findRequiredViewAsType(source, R.id.main_lay_ll, "field 'main_lay_ll'", LinearLayout.class);
    target.main_lay_recycle = Utils.findRequiredViewAsType(source, R.id.main_lay_recycle, "field 'main_lay_recycle'", RecyclerView.class);
    target.main_lay_btn_close = Utils.findRequiredViewAsType(source, R.id.main_lay_btn_close, "field 'main_lay_btn_close'", ImageView.class);
    target.main_lay_btn_open = Utils.findRequiredViewAsType(source, R.id.main_lay_btn_open, "field 'main_lay_btn_open'", ImageView.class);
    target.main_lay_btn_close_bg = Utils.findRequiredViewAsType(source, R.id.main_lay_btn_close_bg, "field 'main_lay_btn_close_bg'", ImageView.class);
    target.rl_task_list = Utils.findRequiredViewAsType(source, R.id.rl_task_list, "field 'rl_task_list'", RelativeLayout.class);
    target.img_task_bao = Utils.findRequiredViewAsType(source, R.id.img_task_bao, "field 'img_task_bao'", ImageView.class);
    target.rl_task_bao = Utils.findRequiredViewAsType(source, R.id.rl_task_bao, "field 'rl_task_bao'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws instead of silently doing nothing. target is cleared first, so the
    // bindings cannot be undone twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity does not keep detached
    // views alive after unbinding.
    target.mRootView = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mTabDivide = null;
    target.mMainContainer = null;
    target.mIvRozPaisa = null;
    target.view_cover = null;
    target.main_lay_ll = null;
    target.main_lay_recycle = null;
    target.main_lay_btn_close = null;
    target.main_lay_btn_open = null;
    target.main_lay_btn_close_bg = null;
    target.rl_task_list = null;
    target.img_task_bao = null;
    target.rl_task_bao = null;
  }
}
