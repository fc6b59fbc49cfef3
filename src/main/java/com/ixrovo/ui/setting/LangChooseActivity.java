/*
 * Lets the user pick one of four UI language codes (hi, mr, ta, en), stores the choice under the
 * "language" preference, and returns RESULT_OK only when the choice actually changed. onCreate
 * restores the stored code into both selectedLang and savedLang and checks the matching radio
 * button before any listener is attached. LangRadioListener then updates selectedLang on each tap,
 * and DoneClickListener compares it with savedLang. On a change, Done updates the locale, saves
 * the preference, sends a request, notifies the app and closes after a short delay; otherwise the
 * screen closes with RESULT_CANCELED.
 */
package com.ixrovo.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.base.BaseSwipeBackActivity;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.util.LocaleHelper;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.ixrovo.R;
import com.umeng.analytics.MobclickAgent;

import rx.Observable;

public class LangChooseActivity extends BaseSwipeBackActivity {

    @BindView(R.id.iv_back)
    ImageView mBack;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.rg_lang)
    RadioGroup mLangGroup;
    @BindView(R.id.rb_hi)
    RadioButton mLangHI;
    @BindView(R.id.rb_mr)
    RadioButton mLangMR;
    @BindView(R.id.rb_ta)
    RadioButton mLangTA;
    @BindView(R.id.rb_en)
    RadioButton mLangEN;
    @BindView(R.id.tv_done)
    TextView mDone;
    /**
     * selectedLang is the pending choice and savedLang the value read at start; both start as the
     * stored code, or as empty when nothing is stored.
     */
    private String selectedLang;
    private String savedLang;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang_choose);
        ButterKnife.bind(this);
        setupToolbar();
        // Must run before setupListeners, so that the setChecked calls made during restore do not
        // reach LangRadioListener; selectedLang is already set directly from the preference.
        restoreSavedLang();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LangChooseActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LangChooseActivity");
        MobclickAgent.onPause(this);
    }

    private void setupListeners() {
        mLangGroup.setOnCheckedChangeListener(new LangRadioListener());
        mDone.setOnClickListener(new DoneClickListener());
    }

    private void setupToolbar() {
        mTitle.setText(getString(R.string.setting_lang));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void restoreSavedLang() {
        selectedLang = SharedPrefUtil.getString(activity, "language", "");
        savedLang = selectedLang;
        // An empty or unrecognised code leaves every button unchecked; tapping Done without
        // choosing then finds selectedLang equal to savedLang and cancels.
        if (!TextUtils.isEmpty(selectedLang)) {
            if (selectedLang.equals("hi")) {
                mLangHI.setChecked(true);
            } else if (selectedLang.equals("mr")) {
                mLangMR.setChecked(true);
            } else if (selectedLang.equals("ta")) {
                mLangTA.setChecked(true);
            } else if (selectedLang.equals("en")) {
                mLangEN.setChecked(true);
            }
        }
    }

    /**
     * The request's outcome is ignored by LangSubscriber, so the local change stands whether or
     * not the server call succeeds.
     */
    private void submitLangChange(String appLang, String articleLang) {
        Observable observable = ApiService.getService(this).langmode(LangUtils.getLang(this), appLang, articleLang);
        RetrofitManager.getInstance().load(observable, new LangSubscriber(), 804, lifecycleSubject);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }


    private class LangRadioListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Each case records the code and sets all four buttons explicitly, checking the tapped
            // one and clearing the other three.
            switch (checkedId) {
                case R.id.rb_hi:
                    selectedLang = "hi";
                    mLangHI.setChecked(true);
                    mLangMR.setChecked(false);
                    mLangTA.setChecked(false);
                    mLangEN.setChecked(false);
                    break;
                case R.id.rb_mr:
                    selectedLang = "mr";
                    mLangMR.setChecked(true);
                    mLangHI.setChecked(false);
                    mLangTA.setChecked(false);
                    mLangEN.setChecked(false);
                    break;
                case R.id.rb_ta:
                    selectedLang = "ta";
                    mLangTA.setChecked(true);
                    mLangMR.setChecked(false);
                    mLangHI.setChecked(false);
                    mLangEN.setChecked(false);

                    break;
                case R.id.rb_en:
                    selectedLang = "en";
                    mLangEN.setChecked(true);
                    mLangTA.setChecked(false);
                    mLangMR.setChecked(false);
                    mLangHI.setChecked(false);
                    break;
            }
        }
    }

    private class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Example: with "en" stored, the user taps ta and then en again; selectedLang is "en"
            // again, equals savedLang, and the screen closes as cancelled with nothing saved.
            if (selectedLang.equals(savedLang)) {
                setResult(RESULT_CANCELED);
                finish();
            } else {

                // Locale and preference are updated first, so the new code is already stored when
                // the request is built and when the update_lang event is posted.
                LocaleHelper.updateLocale(LangChooseActivity.this, selectedLang);

                SharedPrefUtil.saveString(LangChooseActivity.this, "language", selectedLang);
                submitLangChange(LangUtils.getLang(LangChooseActivity.this), LangUtils.getLang(LangChooseActivity.this));

                EventBus.getInstance().post(new Event("update_lang"));
                Constant.CHANGE_LAN = true;
                // Result and finish are delayed by 123 ms on a Handler created on the main thread;
                // the event and flag have already been posted before this runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, 123);
            }
        }
    }

    /**
     * Both callbacks are empty, so neither success nor failure of the language request gives the
     * user any feedback.
     */
    private class LangSubscriber extends DefaultSubscriber<Void> {

        @Override
        public void onNext(Void result) {
        }

        @Override
        protected void onResultError(Exception e) {

        }
    }
}
