/*
 * Hosts UserFragment under a title bar with a back button. When the fragment's language request
 * returns successfully, the activity recreates itself so the new language is applied. Views are
 * bound through ButterKnife in onCreate and unbound in onDestroy.
 */
package com.ixrovo.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.base.BaseActivity;
import com.ixrovo.R;
import com.umeng.analytics.MobclickAgent;

public class UserActivity extends BaseActivity{
    private Unbinder unbinder;
    @BindView(R.id.iv_back)
    ImageView mBack;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        unbinder = ButterKnife.bind(this);
        // The title bar uses the views bound just above, so it must come after ButterKnife.bind.
        initTitleBar();
        showUserFragment();
    }

    private void initTitleBar() {
        mTitle.setText(getString(R.string.setting));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void showUserFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replaces whatever is in me_container. commitAllowingStateLoss lets the commit go ahead
        // even after state has been saved, and the change is lost if the activity is later
        // restored.
        ft.replace(R.id.me_container, UserFragment.newInstance(true));
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unbinder.unbind();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the support library can pass results on to the fragment.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UserFragment.langRequestCode && resultCode == RESULT_OK){
            recreate();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
