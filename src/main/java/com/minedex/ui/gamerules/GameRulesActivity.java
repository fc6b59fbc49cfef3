/*
 * Offers a menu of game help: rules and FAQ pages open in InteractionWebActivity, and feedback
 * opens FeedBackPostActivity. ButterKnife fills the view fields after the layout is set, and the
 * unbinder it returns is released in onDestroy. The user id is read from shared preferences once
 * and placed in the web page URLs.
 */
package com.minedex.ui.gamerules;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valvato.Constant;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.minedex.R;
import com.minedex.ui.BaseFullscreenActivity;
import com.minedex.ui.InteractionWebActivity;

public class GameRulesActivity extends BaseFullscreenActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_rules)
    TextView tvRules;
    @BindView(R.id.tv_faq)
    TextView tvFaq;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;

    private Unbinder unbinder;
    private String uid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamerules);
        // Binding must follow setContentView because the views are looked up in the layout just
        // set; setupListeners then needs the bound fields to be non-null.
        unbinder = ButterKnife.bind(this);
        // If no uid is stored, "-1" is used and goes into the URLs unchanged.
        uid = SharedPrefUtil.getString(this, "uid", "-1");
        setupListeners();
    }


    private void setupListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Path segments are joined with slashes in a fixed order: base URL,
                // "share/rules/", app name, version, channel, uid, then the current language, for
                // example ending in ".../-1/<lang>" for a user with no stored uid.
                final String httpUrl = Constant.SHARE_INVITECODE_URL + "share/rules/" + Constant.APP_NAME
                        + "/" + Constant.APP_VER + "/" + Constant.PUB_CHANEL + "/" + uid +
                        "/" + LangUtils.getLang(getApplicationContext());
                Intent intent = new Intent(GameRulesActivity.this, InteractionWebActivity.class);
                // The page address travels as a String extra under the key "url_key".
                intent.putExtra("url_key", httpUrl);
                startActivity(intent);
            }
        });
        tvFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same URL shape as the rules link, with "share/faq/" as the path prefix.
                final String httpUrl = Constant.SHARE_INVITECODE_URL + "share/faq/" + Constant.APP_NAME
                        + "/" + Constant.APP_VER + "/" + Constant.PUB_CHANEL + "/" + uid + "/" +
                        LangUtils.getLang(getApplicationContext());
                Intent intent = new Intent(GameRulesActivity.this, InteractionWebActivity.class);
                intent.putExtra("url_key", httpUrl);
                startActivity(intent);
            }
        });
        tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameRulesActivity.this, FeedBackPostActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the bound view fields are null; a second unbind would throw, since the
        // binding clears its target.
        unbinder.unbind();
    }
}
