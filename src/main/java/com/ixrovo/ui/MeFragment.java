/*
 * Shows the user's profile tab: login state with name and avatar, the chosen language, a settings
 * entry with an update dot, and a horizontal strip of up to three stored groups plus a trailing
 * "more" tile. The layout's ViewStub is inflated only once the view exists and the tab has been
 * shown, and setupViews then fills every view in turn. Taps open language choice, login or the
 * user home page, settings, the full group list or a single group. Results coming back to
 * onActivityResult refresh the login area.
 */
package com.ixrovo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.base.BaseFragment;
import com.lanlevio.common.widget.RelatedLinearLayoutManager;
import com.valvato.DBhelper;
import com.valvato.greenbean.ChannelItem;
import com.valvato.greenbean.ChannelItemDao;
import com.valvato.utils.SharedPrefUtil;
import com.landeza.gifchannel.UgcListActivity;
import com.landeza.gifchannel.userhomepage.UserHomePageActivity;
import com.ixrovo.R;
import com.ixrovo.ui.setting.LangChooseActivity;
import com.ixrovo.ui.setting.LoginActivity;
import com.ixrovo.ui.setting.SettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

public class MeFragment extends BaseFragment {

  public static int REQUEST_LANG_CHOOSE = 100;
  public static int REQUEST_LOGIN = 101;
  public static int REQUEST_USER_INFO = 102;
  public static int REQUEST_SETTING = 103;
  @BindView(R.id.view_stub) ViewStub viewStub;
  TextView tvLogin;
  ImageView ivLogin;
  TextView tvLangHint;
  TextView tvLang;
  TextView tvSetting;
  View viewUpdateDot;
  RecyclerView rvGroup;

  private Unbinder unbinder;
  private Context context;

  /**
   * Inflating the stub replaces it with the real layout, which can happen only once, so every
   * field below stays null until setupViews runs.
   */
  private void inflateStubViews() {
    View root = viewStub.inflate();
    tvLogin = (TextView) root.findViewById(R.id.tv_login);
    ivLogin = (ImageView) root.findViewById(R.id.iv_login);
    tvLangHint = (TextView) root.findViewById(R.id.tv_lang_hint);
    tvLang = (TextView) root.findViewById(R.id.tv_lang);
    tvSetting = (TextView) root.findViewById(R.id.tv_setting);
    viewUpdateDot = root.findViewById(R.id.view_update_dot);
    rvGroup = (RecyclerView) root.findViewById(R.id.rv_group);
  }

  @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_me, container, false);
    return view;
  }

  /**
   * viewCreated and hasLoaded together make setupViews run once, whichever of this method and
   * onVisible comes second; if the tab was already shown, the views are built here.
   */
  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
    context = getActivity();
    viewCreated = true;
    if (hasLoaded) {
      setupViews();
    }
  }

  /**
   * If the view already exists and nothing is loaded, build now; otherwise onViewCreated builds it
   * later. hasLoaded is set either way, so neither path builds again.
   */
  @Override protected void onVisible() {
    if (viewCreated && !hasLoaded) {
      setupViews();
    }
    hasLoaded = true;
  }

  /**
   * Order matters: the stub must be inflated before any step touches its views, and
   * updateLanguageText sets language, which setupGroupList uses in its query.
   */
  private void setupViews() {
    inflateStubViews();
    updateLanguageText();
    bindClickListeners();
    updateUserInfo();
    setupGroupList();
  }

  private void updateLanguageText() {
    // Codes hi, mr and ta each get a fixed label; any other stored value, including the empty
    // default, shows English.
    language = SharedPrefUtil.getString(context, "language", "");
    String lang = "lang";
    if (!TextUtils.isEmpty(lang)) {
      switch (language) {
        case "hi":
          tvLang.setText("\u0939\u093f\u0928\u094d\u0926\u0940");
          break;
        case "mr":
          tvLang.setText("\u092e\u0930\u093e\u0920\u0940");
          break;
        case "ta":
          tvLang.setText("\u0ba4\u0bae\u0bbf\u0bb4\u0bcd");
          break;
        default:
          tvLang.setText("English");
          break;
      }
    }
  }

  private void updateUserInfo() {
    String userName = SharedPrefUtil.getString(context, "nickname", "");
    String avatarUrl = SharedPrefUtil.getString(context, "avatar", "");
    // Only a utype of 1, 3 or 5 counts as logged in, which shows the stored nickname and a
    // circle-cropped avatar. Anything else, empty included, shows the log-in text and the default
    // login image.
    String ulogin = SharedPrefUtil.getString(context, "utype", "");
    if (!TextUtils.isEmpty(ulogin) && (ulogin.equals("1") || ulogin.equals("3") || ulogin.equals(
        "5"))) {
      tvLogin.setText(userName);
      MkitImageLoader.loadImageWithCircleCrop(context, avatarUrl, ivLogin);
    } else {
      tvLogin.setText(R.string.log_in);
      Drawable drawable = getResources().getDrawable(R.drawable.selector_login);
      ivLogin.setImageDrawable(drawable);
    }
  }

  private void bindClickListeners() {
    tvLangHint.setOnClickListener(new LangClickListener());
    tvSetting.setOnClickListener(new SettingClickListener());
    ivLogin.setOnClickListener(new ProfileClickListener());
    tvLogin.setOnClickListener(new ProfileClickListener());
  }

  private void setupGroupList() {
    if (SharedPrefUtil.getBoolean(context, "show_update_dot", false)) {
      viewUpdateDot.setVisibility(View.VISIBLE);
    } else {
      viewUpdateDot.setVisibility(View.GONE);
    }
    channelItems = new ArrayList<>();
    channelItems.clear();
    ChannelItemDao dao =
        DBhelper.getDaoSession(getActivity().getApplicationContext()).getChannelItemDao();
    // Loads groups of type 3 in the current language, sorted by position ascending. An empty
    // result still leaves the "more" tile.
    channelItems = dao.queryBuilder()
        .where(ChannelItemDao.Properties.Type.eq(3), ChannelItemDao.Properties.Lang.eq(language))
        .orderAsc(new Property[]{ChannelItemDao.Properties.Position})
        .list();

    RelatedLinearLayoutManager manager = new RelatedLinearLayoutManager(context);
    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
    rvGroup.setLayoutManager(manager);
    final List<ChannelItem> displayed = new ArrayList<>();
    // At most the first three groups are shown, in query order. For example, five results give
    // items 0 to 2 plus the "more" tile, four tiles in all.
    if (channelItems.size() > 3) {
      for (int i = 0; i < 3; i++) {
        displayed.add(channelItems.get(i));
      }
    } else {
      displayed.addAll(channelItems);
    }
    // Trailing empty item is the "more" entry
    displayed.add(new ChannelItem());
    MeGroupAdapter adapter = new MeGroupAdapter(context, displayed);
    rvGroup.setAdapter(adapter);
    adapter.setOnGroupClickListener(new MeGroupAdapter.OnGroupClickListener() {
      @Override public void onGroupClick(int position) {
        // The last position is the "more" tile. Any other position also indexes channelItems
        // directly, since the shown entries are its first items in the same order.
        if (position == displayed.size() - 1) {
          Intent intent = new Intent(getActivity(), GroupActivity.class);
          startActivity(intent);
        } else {
          UgcListActivity.start(getActivity(), channelItems.get(position).getChannelId(),
              channelItems.get(position).getName(), channelItems.get(position).getIcon());
        }
      }
    });
  }

  @Override public void onResume() {
    super.onResume();
    com.umeng.analytics.MobclickAgent.onPageStart("MeFragment");
    // The login area is refreshed only while the fragment is visible to the user.
    if (getUserVisibleHint()) {
      updateUserInfo();
    }
  }

  @Override public void onPause() {
    super.onPause();
    com.umeng.analytics.MobclickAgent.onPageEnd("MeFragment");
  }

  @Override public void onDestroy() {
    unbinder.unbind();
    super.onDestroy();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
      updateUserInfo();
    } else if (requestCode == REQUEST_USER_INFO && resultCode == Activity.RESULT_OK) {
      String nickname = SharedPrefUtil.getString(getActivity(), "nickname", "");
      String avatarUrl = SharedPrefUtil.getString(getActivity(), "avatar", "");
      tvLogin.setText(nickname);
      MkitImageLoader.loadImageWithCircleCrop(context, avatarUrl, ivLogin);
    } else if (requestCode == REQUEST_SETTING && resultCode == Activity.RESULT_OK) {
      updateUserInfo();
    }
  }

  private class LangClickListener implements View.OnClickListener {
    @Override public void onClick(View v) {
      Intent intent = new Intent(context, LangChooseActivity.class);
      // The current language code goes to the chooser under the lang extra. The request is started
      // from the activity, so its result reaches the activity's onActivityResult.
      String lang = SharedPrefUtil.getString(getActivity(), "language", "");
      intent.putExtra("lang", lang);
      getActivity().startActivityForResult(intent, REQUEST_LANG_CHOOSE);
    }
  }

  private class ProfileClickListener implements View.OnClickListener {
    @Override public void onClick(View v) {
      // Uses the same logged-in test as updateUserInfo: logged-out users go to login for a result,
      // and logged-in users go to their home page.
      String ulogin = SharedPrefUtil.getString(context, "utype", "");
      if (TextUtils.isEmpty(ulogin) || (!ulogin.equals("1") && !ulogin.equals("3") && !ulogin.equals(
          "5"))) {
        Intent intent = new Intent(context, LoginActivity.class);
        getActivity().startActivityForResult(intent, REQUEST_LOGIN);
      } else {
        Intent intent = new Intent(context, UserHomePageActivity.class);
        getActivity().startActivity(intent);
      }
    }
  }

  private class SettingClickListener implements View.OnClickListener {
    @Override public void onClick(View v) {
      Intent intent = new Intent(context, SettingActivity.class);
      // Started from the fragment, so the result comes back to this fragment's onActivityResult as
      // REQUEST_SETTING.
      startActivityForResult(intent, REQUEST_SETTING);
    }
  }

  private String language;
  private boolean hasLoaded;
  private boolean viewCreated;
  /**
   * Holds the full query result that group taps index into.
   */
  private List<ChannelItem> channelItems;
}
