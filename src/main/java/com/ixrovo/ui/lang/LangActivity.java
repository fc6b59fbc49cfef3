/*
 * First-launch screen where the user picks one of four app languages and must accept the privacy
 * terms before continuing. Choosing a radio button stores a language code in selectedLang,
 * restyles the buttons and retitles the screen in that language; if the privacy box is already
 * ticked, it clicks Start itself. Start, when allowed, clears the first_install flag, applies and
 * saves the language and opens MainActivity. Back is handled in onKeyDown as a double-press exit,
 * and onBackPressed is empty.
 */
package com.ixrovo.ui.lang;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.PrivacyActivity;
import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.util.KeepAliveReporter;
import com.lanlevio.common.util.LocaleHelper;
import com.lanlevio.common.util.ToastUtil;
import com.valvato.utils.SharedPrefUtil;
import com.ixrovo.MainActivity;
import com.ixrovo.R;

public class LangActivity extends BaseActivity {


    @BindView(R.id.tv_lang_hint)
    TextView mLangHint;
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
    @BindView(R.id.tv_start)
    TextView mStart;
    @BindView(R.id.tv_privacy)
    TextView mPrivacy;
    @BindView(R.id.cb_privacy)
    CheckBox mCheckboxPrivacy;
    private String selectedLang;
    /**
     * Last accepted Start click in milliseconds; used to ignore repeat clicks within 800 ms.
     */
    private long lastStartClickTime = 0;
    /**
     * Time of the first back press in the current exit window; 0 means the first press always only
     * shows the hint.
     */
    private long lastBackPressTime = 0;
    /**
     * Set by LanguageSelectListener so that ticking the privacy box can enable Start only after a
     * language has been picked.
     */
    private boolean langChosen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);
        ButterKnife.bind(this);
        // Reports an open event for this screen each time it is created.
        KeepAliveReporter.reportEvent(getApplicationContext(), "lang", "user_open");
        mLangGroup.setOnCheckedChangeListener(new LanguageSelectListener());
        // The privacy text gets clickable spans; LinkMovementMethod is what makes a TextView
        // deliver span clicks.
        mPrivacy.setText(buildPrivacyText());
        mPrivacy.setHighlightColor(0xfff1f1f1);
        mPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        mCheckboxPrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking restyles Start as inactive and shows a toast, but leaves its enabled
                // state as it was; the click handler checks the box again.
                if (!isChecked) {
                    ToastUtil.showToast(LangActivity.this, R.string.login_privacy_toast_notification);
                    mStart.setBackgroundColor(0xfffafafa);
                    mStart.setTextColor(0xff303030);
                    return;
                }
                if (langChosen) {
                    mStart.setEnabled(true);
                    mStart.setBackgroundResource(R.drawable.selector_start);
                    mStart.setTextColor(0xffffffff);
                }
            }
        });

        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The box is checked again at click time, so Start never proceeds without consent
                // whatever its styling.
                if (mCheckboxPrivacy.isChecked()) {
                    mLangGroup.setEnabled(false);
                    long millis = System.currentTimeMillis();
                    // Debounce: a click at 1000 ms after one accepted at 500 ms is ignored, while
                    // one at 1400 ms is accepted.
                    if (millis - lastStartClickTime > 800) {
                        lastStartClickTime = millis;
                        // With no language chosen, the click is accepted by the debounce but does
                        // nothing.
                        if (!TextUtils.isEmpty(selectedLang)) {
                            SharedPrefUtil.saveBoolean(LangActivity.this, "first_install", false);
                            //保存新的app语言
                            LocaleHelper.updateLocale(LangActivity.this, selectedLang);
                            SharedPrefUtil.saveString(LangActivity.this, "language", selectedLang);
                            startActivity(new Intent(LangActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                } else {
                    ToastUtil.showToast(LangActivity.this, R.string.login_privacy_toast_notification);
                }

            }
        });
    }

    /**
     * Left empty so the system back action never closes this screen; back keys are handled in
     * onKeyDown.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long millis = System.currentTimeMillis();
            // First press shows a hint and starts a 2 s window; a second press inside it, for
            // example at 1.5 s, posts the exit_app event and finishes. Returning true consumes the
            // key either way.
            if (millis - lastBackPressTime > 2000) {
                ToastUtil.showToast(LangActivity.this, R.string.one_more_click);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                Log.i("state", "backbackback3");
                EventBus.getInstance().post(new Event("exit_app"));
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the consent sentence with two clickable regions: the first opens PrivacyActivity with
     * a url extra, the second opens it with no extra.
     */
    private SpannableString buildPrivacyText() {
        View.OnClickListener linkAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LangActivity.this, PrivacyActivity.class);
                intent.putExtra("url", "https://terms.example/view/termsandconditions");
                startActivity(intent);
            }
        };
        View.OnClickListener privacyAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LangActivity.this, PrivacyActivity.class));
            }
        };
        // The offsets below are counted in notification, which includes these four leading spaces,
        // so changing the prefix or the string resource moves which characters the links cover.
        String placeHolder = "    ";
        String notification = placeHolder + getResources().getString(R.string.login_privacy_notification);

        SpannableString spannableNotification = new SpannableString(notification);
        int length = spannableNotification.length();
        // The string must be longer than 58 characters, or setSpan throws; the second link stops
        // one character before the end.
        spannableNotification.setSpan(new LinkSpan(linkAction), 33, 53,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableNotification.setSpan(new LinkSpan(privacyAction), 58, length - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableNotification;
    }


    /**
     * Implementing View.OnClickListener adds no extra method, because ClickableSpan's
     * onClick(View) already matches its signature; the click is passed on to the given listener.
     */
    private class LinkSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener clickListener;

        LinkSpan(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            clickListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xff4483b4);
            ds.setUnderlineText(false);
        }
    }

    private class LanguageSelectListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Each case sets the language code, highlights only its own button and shows the hint
            // and Start label in that language.
            switch (checkedId) {
                case R.id.rb_hi:
                    selectedLang = "hi";
                    mLangHI.setTextColor(Color.parseColor("#ffffff"));
                    mLangMR.setTextColor(Color.parseColor("#4e4e4e"));
                    mLangTA.setTextColor(Color.parseColor("#4e4e4e"));
                    mLangEN.setTextColor(Color.parseColor("#4e4e4e"));
                    mLangHint.setText("अपनी पसंदीदा भाषा चुनें");
                    mStart.setText("शुरू करते हैं !");
                    break;
                case R.id.rb_mr:
                    selectedLang = "mr";
                    mLangMR.setTextColor(Color.parseColor("#ffffff"));
                    mLangHI.setTextColor(Color.parseColor("#4e4e4e"));
                    mLangTA.setTextColor(Color.parseColor("#4e4e4e"));
                    mLangEN.setTextColor(Color.parseColor("#4e4e4e"));
                    mLangHint.setText("आपली पसंतीची भाषा निवडा");
                    mStart.setText("प्रारंभ करूया!");
                    break;
                case R.id.rb_ta:
                    selectedLang = "ta";
                    mLangTA.setTextColor(Color.parseColor("#ffffff"));
                    mLangHI.setTextColor(Color.parseColor("#4e4e4e"));
                    mLangMR.setTextColor(Color.parseColor("#4e4e4e"));
                    mLangEN.setTextColor(Color.parseColor("#4e4e4e"));
                    mLangHint.setText("உங்கள் விருப்பமான மொழியைத் தேர்ந்தெடுக்கவும்");
                    mStart.setText("ஆரம்பிக்கலாம்!");
                    break;
                case R.id.rb_en:
                    selectedLang = "en";
                    mLangEN.setTextColor(Color.parseColor("#ffffff"));
                    mLangHI.setTextColor(Color.parseColor("#4e4e4e"));
                    mLangMR.setTextColor(Color.parseColor("#4e4e4e"));
                    mLangTA.setTextColor(Color.parseColor("#4e4e4e"));
                    mLangHint.setText("Choose your preferred Language");
                    mStart.setText("Let's Start!");
                    break;
            }
            // Set for every checked id, including any id no case matches, in which case
            // selectedLang keeps its earlier value.
            langChosen = true;
            if (mCheckboxPrivacy.isChecked()) {
                mStart.setEnabled(true);
                mStart.setBackgroundResource(R.drawable.selector_start);
                mStart.setTextColor(Color.parseColor("#ffffff"));
                // With consent already given, picking a language starts the app at once through
                // the same click path, so the debounce and language check still apply.
                mStart.performClick();
            } else {
                ToastUtil.showToast(LangActivity.this, R.string.login_privacy_toast_notification);
            }
        }
    }

}
