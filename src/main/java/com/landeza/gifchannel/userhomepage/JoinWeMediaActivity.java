/*
 * Collects a name, email, WhatsApp, Facebook and optional Instagram entry and sends them as one
 * join request through ApiService and RetrofitManager. onCreate binds the views, sets up the title
 * bar and loading dialog, then setupViews wires the text watchers, the keyboard listener, the
 * consent link and the checkbox. Each watcher keeps one mHas flag in step with its field and calls
 * updateSendButton, which only restyles the send button. The real gate is SubmitClickListener: it
 * rechecks the checkbox and the trimmed fields, then shows the dialog and calls submitJoinRequest.
 * SubmitSubscriber closes the dialog and either clears the form or asks for a retry.
 */
package com.landeza.gifchannel.userhomepage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.util.DialogUtils;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.widget.SoftKeyBoardListener;
import com.valvato.ApiService;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.landeza.gifchannel.R;
import com.umeng.analytics.MobclickAgent;

import rx.Observable;

public class JoinWeMediaActivity extends BaseActivity {

    /**
     * Set to this in onCreate so the inner listeners and the subscriber can show toasts.
     */
    private Context mContext;

    /**
     * Created once in onCreate, shown by SubmitClickListener just before a request, and dismissed
     * by SubmitSubscriber on both success and error.
     */
    private Dialog mLoadingDialog;

    @BindView(R.id.tv_title)
    TextView mTitle;

    @BindView(R.id.iv_back)
    ImageView mBack;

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
     * Each flag records whether one required field currently holds any text, even spaces only;
     * updateSendButton reads them, and Instagram has no flag because it is never required.
     */
    private boolean mHasFacebook;
    private boolean mHasWhatsapp;
    private boolean mHasEmail;
    private boolean mHasName;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_we_media);
        // Binding must happen before initTitleBar and setupViews, which both touch the bound
        // views.
        ButterKnife.bind(this);
        mContext = this;
        initTitleBar();
        mLoadingDialog = DialogUtils.createLoadingDialog(this);
        setupViews();
    }

    private void setupViews() {
        mSend.setOnClickListener(new SubmitClickListener());
        // While the soft keyboard is open, the send button, consent text and checkbox are hidden,
        // and they come back when it closes; the reported height is not used.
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This counts raw length, so a field holding only spaces sets the flag even though
                // SubmitClickListener trims it and treats it as empty.
                if(editable.length()>0){
                    mHasFacebook=true;
                }else{
                    mHasFacebook=false;
                }
                updateSendButton();
            }
        });

        mWhatsapp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length()>0){
                    mHasWhatsapp=true;
                }else{
                    mHasWhatsapp=false;
                }
                updateSendButton();
            }
        });
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if(editable.length()>0){
                    mHasName=true;
                }else{
                    mHasName=false;
                }
                updateSendButton();

            }
        });
        mEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length()>0){
                    mHasEmail=true;
                }else{
                    mHasEmail=false;
                }
                updateSendButton();
            }
        });

        // Without LinkMovementMethod the span would draw but never receive taps; the highlight
        // colour sets the tint shown while the link is pressed.
        mPrivacy.setText(buildPrivacyText());
        mPrivacy.setHighlightColor(Color.parseColor("#f1f1f1"));
        mPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        mCheckboxPrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking shows a reminder toast and checking shows nothing; both cases refresh
                // the button style.
                if(!b){
                    ToastUtil.showToast(JoinWeMediaActivity.this
                            , R.string.login_privacy_toast_notification);
                }
                updateSendButton();
            }
        });

    }

    /**
     * Builds the consent sentence whose clickable phrase opens PrivacyActivity, passing the terms
     * page address as the "url" extra.
     */
    private SpannableString buildPrivacyText() {

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JoinWeMediaActivity.this, PrivacyActivity.class);
                intent.putExtra("url", "https://app.example/terms-and-conditions");
                startActivity(intent);
            }
        };

        // content is four spaces plus a 50-character sentence, 54 characters in all; the phrase
        // starts at index 33 and the span ends at 54 - 1 = 53, which is exactly 33 + 20. Both ends
        // are computed from this exact text, so editing either string can shift the span.
        String start="    ";
        String name = "I have read and agree to the Terms and Conditions.";
        String content = start+name;
        SpannableString spannableString = new SpannableString(content);
        // only "Terms and Conditions" is clickable, the trailing period is left out
        spannableString.setSpan(new PrivacyLinkSpan(l), content.indexOf("Terms and Conditions"), content.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;

    }

    /**
     * A ClickableSpan that hands taps to the listener it was given and draws its text in a fixed
     * colour without an underline.
     */
    private class PrivacyLinkSpan extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener clickListener;

        PrivacyLinkSpan(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View widget) {
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#4483b4"));
            ds.setUnderlineText(false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end use the same name string so the analytics can pair them; rename both
        // together.
        MobclickAgent.onPageStart("JoinWeMediaActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("JoinWeMediaActivity");
        MobclickAgent.onPause(this);
    }

    private void initTitleBar() {
        mTitle.setText(getString(R.string.setting_join_media));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The raw Observable, the tag 0x324 and BaseActivity's lifecycleSubject go to
     * RetrofitManager.load unchanged, and SubmitSubscriber receives the outcome.
     */
    private void submitJoinRequest(String name, String email, String whatsapp,String facebook,String instagram) {
        Observable observable = ApiService.getService(this)
                .joinWeMedia(name,email,whatsapp,facebook,instagram);
        RetrofitManager.getInstance()
                .load(observable, new SubmitSubscriber(), 0x324, lifecycleSubject);
    }

    /**
     * Setting each field to "" fires its text watcher, so all four flags drop to false and
     * updateSendButton greys the button again.
     */
    private void clearInputs(){
        mName.setText("");
        mFacebook.setText("");
        mWhatsapp.setText("");
        mEmail.setText("");
        mInstagram.setText("");
    }

    /**
     * Both paths dismiss the loading dialog. Only a success clears the form, so after an error the
     * entered values stay for another try.
     */
    private class SubmitSubscriber extends DefaultSubscriber<Object> {

        @Override
        protected void onResultError(Exception e) {
            DialogUtils.dismissDialog(mLoadingDialog);
            ToastUtil.showShortToast(mContext, R.string.try_again);
        }

        @Override
        public void onNext(Object value) {
            clearInputs();
            DialogUtils.dismissDialog(mLoadingDialog);
            ToastUtil.showShortToast(mContext, R.string.successful);

        }

    }

    private class SubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The checkbox is tested before any field, so an unchecked box shows only the consent
            // toast, whatever the fields hold.
            if(!mCheckboxPrivacy.isChecked()){
                ToastUtil.showToast(JoinWeMediaActivity.this
                        , R.string.login_privacy_toast_notification);
                return;
            }
            String facebook = mFacebook.getText().toString().trim();
            String name = mName.getText().toString().trim();
            String email = mEmail.getText().toString().trim();
            String whatsapp = mWhatsapp.getText().toString().trim();
            String instagram = mInstagram.getText().toString().trim();

            // Fields are checked in the order Facebook, name, email, WhatsApp, and only the first
            // empty one is reported. For example, with Facebook filled and name set to two spaces,
            // the name toast shows and nothing is sent. Instagram may be empty.
            if (TextUtils.isEmpty(facebook)) {
                ToastUtil.showShortToast(mContext, R.string.empty_facebook);
            } else if (TextUtils.isEmpty(name)) {
                ToastUtil.showShortToast(mContext,R.string.empty_name);
            }  else if (TextUtils.isEmpty(email)) {
                ToastUtil.showShortToast(mContext,  R.string.empty_email);
            } else if (TextUtils.isEmpty(whatsapp)) {
                ToastUtil.showShortToast(mContext, R.string.empty_whatsapp);
            } else {
                DialogUtils.showDialog(mLoadingDialog);
                submitJoinRequest(name, email, whatsapp,facebook,instagram);
            }

        }
    }

    /**
     * The active style appears only when all four flags are true and the checkbox is checked. The
     * button stays clickable either way, so the style is a hint and not a guard.
     */
    private void updateSendButton(){
        if(mHasName&&mHasEmail&&mHasWhatsapp&&mHasFacebook&&mCheckboxPrivacy.isChecked()){
            mSend.setBackgroundResource(R.drawable.selector_done);
            mSend.setTextColor(Color.WHITE);
        }else{
            mSend.setBackgroundColor(Color.parseColor("#f1f1f1"));
            mSend.setTextColor(Color.parseColor("#303030"));
        }
    }

}
