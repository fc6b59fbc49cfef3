/*
 * Collects a user's name, email, WhatsApp, Facebook and optional Instagram details for a join
 * request and submits them to the server. Four TextWatchers keep one boolean per required field in
 * step with that field's text. Every watcher, and the privacy checkbox, calls updateSendButton,
 * which restyles the send button from those flags. Tapping send goes through SendClickListener,
 * which re-checks the trimmed text, shows the loading dialog and calls submitJoin. JoinSubscriber
 * then dismisses the dialog and, on success, clears every field; onCreate must bind views before
 * the toolbar and listeners are set up, since both use the bound fields.
 */
package com.ixrovo.ui.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.PrivacyActivity;
import com.lanlevio.common.base.BaseSwipeBackActivity;
import com.lanlevio.common.util.DialogUtils;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.widget.SoftKeyBoardListener;
import com.valvato.ApiService;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.ixrovo.R;
import com.umeng.analytics.MobclickAgent;

import rx.Observable;

public class JoinWeMediaActivity extends BaseSwipeBackActivity {

    @BindView(R.id.iv_back)
    ImageView mBack;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.et_facebook)
    EditText mFacebook;
    @BindView(R.id.et_name)
    EditText mName;
    @BindView(R.id.et_email)
    EditText mEmail;
    @BindView(R.id.et_whatsapp)
    EditText mWhatsapp;
    @BindView(R.id.et_instagram)
    EditText mInstagram;
    @BindView(R.id.tv_send)
    TextView mSend;
    @BindView(R.id.tv_privacy)
    TextView mPrivacy;
    @BindView(R.id.cb_privacy)
    CheckBox mCheckboxPrivacy;

    /**
     * Same object as the activity, kept so inner classes and the request call can pass it as a
     * Context.
     */
    private Context context;
    /**
     * The four flags say whether each required field currently has at least one character; only
     * their TextWatchers write them, and only updateSendButton reads them.
     */
    private boolean facebookFilled;
    private boolean whatsappFilled;
    private boolean nameFilled;
    private boolean emailFilled;
    /**
     * Created once in onCreate and reused for every submission: shown before the request, and
     * dismissed on both success and error.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_we_media);
        ButterKnife.bind(this);
        context = this;
        setupToolbar();
        // The dialog must exist before setupListeners runs, because the send listener shows it.
        loadingDialog = DialogUtils.createLoadingDialog(this);
        setupListeners();
    }

    private void setupListeners() {
        mSend.setOnClickListener(new SendClickListener());
        // While the soft keyboard is up, the send button, privacy text and checkbox are hidden;
        // they are made visible again when it closes.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mSend.setVisibility(View.GONE);
                mPrivacy.setVisibility(View.GONE);
                mCheckboxPrivacy.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                mSend.setVisibility(View.VISIBLE);
                mPrivacy.setVisibility(View.VISIBLE);
                mCheckboxPrivacy.setVisibility(View.VISIBLE);
            }
        });
        mFacebook.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the raw, untrimmed length of the text.
                if (s.length() > 0) {
                    facebookFilled = true;
                } else {
                    facebookFilled = false;
                }
                updateSendButton();
            }
        });
        mWhatsapp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    whatsappFilled = true;
                } else {
                    whatsappFilled = false;
                }
                updateSendButton();
            }
        });

        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    nameFilled = true;
                } else {
                    nameFilled = false;
                }
                updateSendButton();
            }
        });
        mEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    emailFilled = true;
                } else {
                    emailFilled = false;
                }
                updateSendButton();
            }
        });
        // LinkMovementMethod is what routes touches on this text to the ClickableSpan; without it
        // the terms link would not respond. The highlight colour is the background the span shows
        // while pressed.
        mPrivacy.setText(createPrivacySpan());
        mPrivacy.setHighlightColor(0xfff1f1f1);
        mPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        mCheckboxPrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking shows the privacy reminder toast and checking does not; either way
                // the button style is recomputed, because the checkbox is one of its five
                // conditions.
                if (!isChecked) {
                    ToastUtil.showToast(JoinWeMediaActivity.this, R.string.login_privacy_toast_notification);
                }
                updateSendButton();
            }
        });

    }

    /**
     * Builds the agreement sentence with only the terms phrase clickable; a click opens
     * PrivacyActivity with the terms address in its url extra.
     */
    private SpannableString createPrivacySpan() {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JoinWeMediaActivity.this, PrivacyActivity.class);
                intent.putExtra("url", "https://terms.example/view/termsandconditions");
                startActivity(intent);
            }
        };
        SpannableString ss = new SpannableString("    I have read and agree to the Terms and Conditions.");
        // The string is 54 characters long, so max is 53, the index of the final period; with an
        // exclusive end the span covers indexes 33 to 52, from Terms through Conditions.
        int max = ss.length() - 1;
        // Link only "Terms and Conditions", without the trailing period
        ss.setSpan(new PrivacyLinkSpan(l), 33, max, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause in onPause, so the page's analytics tracking starts
        // and stops with the activity's visible lifecycle.
        MobclickAgent.onPageStart("JoinWeMediaActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("JoinWeMediaActivity");
        MobclickAgent.onPause(this);
    }

    private void setupToolbar() {
        mTitle.setText(getString(R.string.setting_join_media));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * joinWeMedia takes its arguments in the order name, email, WhatsApp, Facebook, Instagram, and
     * the send listener passes them in that order; reordering either side swaps fields in the
     * request. The result goes to a new JoinSubscriber.
     */
    private void submitJoin(String who, String mail, String whatsapp, String fb, String ins) {
        Observable observable = ApiService.getService(context).joinWeMedia(who, mail, whatsapp, fb, ins);
        RetrofitManager.getInstance().load(observable, new JoinSubscriber(), 804, lifecycleSubject);
    }

    /**
     * Setting each field to empty fires its TextWatcher, so the filled flags drop to false and the
     * send button goes back to its grey style.
     */
    private void clearInputs() {
        mName.setText("");
        mFacebook.setText("");
        mWhatsapp.setText("");
        mEmail.setText("");
        mInstagram.setText("");
    }

    /**
     * Only changes appearance; SendClickListener does the actual checks. Instagram is not a
     * condition. Example: name, email and WhatsApp filled, Facebook empty and the box checked
     * gives the grey background and dark text.
     */
    private void updateSendButton() {
        if (nameFilled && emailFilled &&
                whatsappFilled && facebookFilled && mCheckboxPrivacy.isChecked()) {
            mSend.setBackgroundResource(R.drawable.selector_done);
            mSend.setTextColor(0xffffffff);
        } else {
            mSend.setBackgroundColor(0xfff1f1f1);
            mSend.setTextColor(0xff303030);
        }
    }

    /**
     * A single onClick satisfies both ClickableSpan and View.OnClickListener and forwards the
     * click to the wrapped listener. updateDrawState does not call super, so the span uses only
     * its own colour, with no underline, instead of the default link styling.
     */
    private class PrivacyLinkSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        PrivacyLinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xff4483b4);
            ds.setUnderlineText(false);
        }
    }

    private class SendClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The checkbox is checked first, then the trimmed fields in the order Facebook, name,
            // email, WhatsApp. Only the first empty one is reported, and Instagram may be empty.
            // Because of the trimming, a field holding only spaces is rejected here.
            if (!mCheckboxPrivacy.isChecked()) {
                ToastUtil.showToast(JoinWeMediaActivity.this, R.string.login_privacy_toast_notification);
            } else {
                String facebook = mFacebook.getText().toString().trim();
                String name = mName.getText().toString().trim();
                String emailS = mEmail.getText().toString().trim();
                String whatsAppStr = mWhatsapp.getText().toString().trim();
                String instagramStr = mInstagram.getText().toString().trim();
                if (TextUtils.isEmpty(facebook)) {
                    ToastUtil.showShortToast(context, R.string.empty_facebook);
                } else if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShortToast(context, R.string.empty_name);
                } else if (TextUtils.isEmpty(emailS)) {
                    ToastUtil.showShortToast(context, R.string.empty_email);
                } else if (TextUtils.isEmpty(whatsAppStr)) {
                    ToastUtil.showShortToast(context, R.string.empty_whatsapp);
                } else {
                    // The dialog is shown before the request starts; JoinSubscriber is responsible
                    // for dismissing it on either outcome.
                    DialogUtils.showDialog(loadingDialog);
                    submitJoin(name, emailS, whatsAppStr, facebook, instagramStr);
                }

            }
        }
    }

    /**
     * Handles the submission result. Both paths dismiss the loading dialog, but only success
     * clears the form, so after an error the user's input stays for another attempt.
     */
    private class JoinSubscriber extends DefaultSubscriber<Object> {

        @Override
        public void onNext(Object result) {
            clearInputs();
            DialogUtils.dismissDialog(loadingDialog);
            ToastUtil.showShortToast(context, R.string.successful);
        }

        @Override
        protected void onResultError(Exception e) {
            DialogUtils.dismissDialog(loadingDialog);
            ToastUtil.showShortToast(context, R.string.try_again);
        }
    }
}
