/*
 * Full-screen page showing one channel's list in a UgcListFragment. The channel id, title and
 * optional icon URL arrive as intent extras set by start. The fragment and header are set up once
 * the window is ready. Player pause, resume, release and configuration changes follow the activity
 * lifecycle, and activity results are forwarded to the list fragment.
 */
package com.landeza.gifchannel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.base.BaseSwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import mkit.player.controller.PlayerManager;

public class UgcListActivity extends BaseSwipeBackActivity {

    @BindView(R2.id.iv_back) ImageView ivBack;
    @BindView(R2.id.tv_title) TextView tvTitle;
    @BindView(R2.id.iv_icon) ImageView ivIcon;
    @BindView(R2.id.fl_icon) FrameLayout flIcon;

    private Unbinder unbinder;
    private String title;
    private String cid;
    private String icon;
    private UgcListFragment listFragment;

    /**
     * Puts the channel id, title and icon URL under the keys read back in onCreate.
     */
    public static void start(Activity context, String cid, String title, String iconUrl) {
        Intent intent = new Intent(context, UgcListActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("title", title);
        intent.putExtra("icon", iconUrl);
        context.startActivity(intent);
    }

    /**
     * Same as the Activity overload, for callers that hold only a Context.
     */
    public static void start(Context context, String cid, String title, String iconUrl) {
        Intent intent = new Intent(context, UgcListActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("title", title);
        intent.putExtra("icon", iconUrl);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_list);
        unbinder = ButterKnife.bind(this);
        cid = getIntent().getStringExtra("cid");
        title = getIntent().getStringExtra("title");
        icon = getIntent().getStringExtra("icon");
        // Posting to the decor view runs loadContent after onCreate returns, once the view
        // hierarchy is queued, rather than during creation.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadContent();
            }
        });
    }

    private void loadContent() {
        // Fallback when cid is null or not numeric, e.g. "abc" leaves 701; Integer.valueOf throws
        // NumberFormatException in both cases.
        int channelId = 701;
        try {
            channelId = Integer.valueOf(cid);
        } catch (NumberFormatException e) {
            Log.w("UgcListActivity", "cid error");
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Passed true, so this single list is treated as the default channel.
        listFragment = UgcListFragment.newInstance(channelId, true);
        transaction.replace(R.id.fragment_container, listFragment);
        transaction.commitAllowingStateLoss();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText(title);
        // The icon frame stays in its layout state unless a non-empty icon URL was given.
        if (!TextUtils.isEmpty(icon)) {
            flIcon.setVisibility(View.VISIBLE);
            MkitImageLoader.loadImageInView(icon, ivIcon);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Resumes playback only when a player exists, mirroring the pause in onPause.
        if (PlayerManager.getInstance().getCurrentPlayer() != null) {
            PlayerManager.getInstance().resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (PlayerManager.getInstance().getCurrentPlayer() != null) {
            PlayerManager.getInstance().pause();
        }
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        // Image request pausing is wrapped so any exception it throws cannot stop the player
        // release below.
        try {
            MkitImageLoader.pauseRequests(this);
        } catch (Exception e) {
        }

        if (PlayerManager.getInstance().getCurrentPlayer() != null) {
            // Releases the shared player so it does not outlive this screen.
            PlayerManager.getInstance().release();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (listFragment != null) {
            listFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (PlayerManager.getInstance().getCurrentPlayer() != null) {
            // With a player present, the activity finishes only if the player allows going back;
            // otherwise the press is consumed without finishing.
            if (PlayerManager.getInstance().getCurrentPlayer().canGoBack()) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(PlayerManager.getInstance().getCurrentPlayer() != null) {
            // Forwarded so the player can react to rotation before the activity handles it.
            PlayerManager.getInstance().getCurrentPlayer().onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }
}
