/*
 * Collects a payout request (holder name, bank account number, IFSC code and amount) and sends it
 * to the server. onCreate inflates the layout and binds the views. initView then fills the amount
 * with the stored balance and the phone field from the launching intent, and attaches one
 * TextWatcher per editable field. Each watcher sets a boolean flag and repaints the submit button.
 * onClick checks every field again in validateForm before submitWithdrawal sends the request. The
 * button stays disabled behind a progress bar until WithdrawSubscriber either closes the screen on
 * success or restores the button on failure.
 */
package com.minedex.ui.withdrawal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.util.ToastUtil;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.utils.SharedPrefUtil;
import com.minedex.R;
import com.minedex.bean.BaseBean;
import com.minedex.http.MillionaireService;
import com.minedex.ui.BaseFullscreenActivity;
import com.minedex.ui.InteractionWebActivity;
import com.minedex.ui.dialog.LeaveDialog;
import com.minedex.widget.loading.LoadingDialog;

import rx.Observable;

public class WithdrawFormActivity extends BaseFullscreenActivity implements View.OnClickListener {

    @BindView(R.mipmap.ic_live_comm)
    TextView btnFindIfsc;
    @BindView(dhan.video.paisa.R.mipmap.ic_login)
    TextView btnSub;
    @BindView(dhan.video.paisa.R.mipmap.video_item_whatsapp)
    EditText etWfBankNum;
    @BindView(R.mipmap.video_like)
    EditText etWfIfsCode;
    @BindView(dhan.video.paisa.R.mipmap.video_list_like)
    EditText etWfName;
    @BindView(R.mipmap.video_more_white)
    EditText etWfPhoneNum;
    @BindView(R.mipmap.video_pause)
    EditText etWfWithdrawal;
    @BindView(R.id.iv_wf_back)
    ImageView ivWfBack;

    @BindView(R.id.progress_loading)
    ProgressBar progressLoading;

    private Context context;

    private String amount = "0";
    /**
     * Read from shared preferences once in initView; validateForm parses it as the upper limit of
     * an allowed amount.
     */
    private String balance;

    /**
     * Per-field readiness flags read only by updateSubmitButton; they decide the button's colour,
     * not whether a click submits, because onClick validates on its own.
     */
    private boolean nameFilled;
    private boolean bankFilled;
    private boolean ifscFilled;
    /**
     * Starts true because initView writes the balance into the amount field before that field's
     * watcher is attached, so the first setText never reaches the watcher.
     */
    private boolean withdrawalFilled = true;
    private LoadingDialog loadingDialog;
    private long lastSubmitTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawfrom);
        // Binding must come after setContentView and before initView, which uses the bound views.
        ButterKnife.bind(this);
        context = this;
        initView();
    }

    private void initView() {
        loadingDialog = new LoadingDialog(this);
        // Runs before any watcher exists, so with only withdrawalFilled true the button starts in
        // its grey style.
        updateSubmitButton();

        balance = SharedPrefUtil.getString(context, "Mi_balance", "0");
        String phoneNum = getIntent().getStringExtra("phone_num");
        etWfWithdrawal.setText(balance);
        etWfPhoneNum.setText(phoneNum);
        // The phone number comes from the intent's "phone_num" extra and cannot be edited, yet it
        // is still read in onClick and sent with the request.
        etWfPhoneNum.setEnabled(false);

        btnSub.setOnClickListener(this);
        btnFindIfsc.setOnClickListener(this);
        ivWfBack.setOnClickListener(this);

        etWfWithdrawal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    withdrawalFilled = true;
                } else {
                    withdrawalFilled = false;
                }
                updateSubmitButton();
            }
        });

        etWfName.addTextChangedListener(new TextWatcher() {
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
                updateSubmitButton();
            }
        });

        etWfBankNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Needs at least six characters, matching the bankNum.length() < 6 rejection in
                // validateForm.
                if (s.length() > 5) {
                    bankFilled = true;
                } else {
                    bankFilled = false;
                }
                updateSubmitButton();
            }
        });

        etWfIfsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts as filled only at exactly 11 characters; 10 or 12 both leave the button
                // grey, as validateForm also requires.
                if (s.length() == 11) {
                    ifscFilled = true;
                } else {
                    ifscFilled = false;
                }
                updateSubmitButton();
            }
        });
    }

    /**
     * Purple with white text only when all four flags are true, otherwise white with dark grey
     * text; the button stays clickable in both styles.
     */
    private void updateSubmitButton() {
        if (nameFilled && bankFilled && ifscFilled && withdrawalFilled) {
            btnSub.setBackgroundResource(R.drawable.selector_bg_purple);
            btnSub.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            btnSub.setBackgroundResource(R.drawable.selector_bg_white);
            btnSub.setTextColor(0xFF303030);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_sub) {

            String amount = etWfWithdrawal.getText().toString().trim();
            String name = etWfName.getText().toString().trim();
            String bankNum = etWfBankNum.getText().toString().trim();
            String phone = etWfPhoneNum.getText().toString().trim();
            String ifsCode = etWfIfsCode.getText().toString().trim();

            // Runs on every click, even while the button is grey, so the colour is only a hint.
            if (validateForm(amount, name, bankNum, ifsCode)) {
                submitWithdrawal(name, bankNum, phone, ifsCode, amount);
                // The button is disabled and its text blanked while the progress bar shows, which
                // blocks a second request until WithdrawSubscriber restores it.
                btnSub.setBackgroundResource(R.drawable.selector_bg_white);
                btnSub.setTextColor(0xFF303030);
                btnSub.setEnabled(false);
                btnSub.setText("");
                progressLoading.setVisibility(View.VISIBLE);
            }


        } else if (v.getId() == R.id.btn_find_ifsc) {
            Intent intent = new Intent(context, InteractionWebActivity.class);
            intent.putExtra("url_key", "https://www.ifsccodebank.com");
            startActivity(intent);
        }
        else if (v.getId() == R.id.iv_wf_back) {
            onBackPressed();
        }
    }

    /**
     * Checks name, bank number, IFSC code and amount in that order and shows a toast only for the
     * first failure, returning false. The amount is parsed as a float and compared against the
     * parsed balance.
     */
    private boolean validateForm(String amount, String name, String bankNum, String ifsCode) {
        boolean result = false;
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showLongToast(context, getString(R.string.toast_name_not_empty));
        } else if (TextUtils.isEmpty(bankNum) || bankNum.length() < 6) {
            ToastUtil.showLongToast(context, getString(R.string.toast_bank_not_empty));
        } else if (TextUtils.isEmpty(ifsCode) || ifsCode.length() != 11) {

            ToastUtil.showLongToast(context, getString(R.string.toast_ifsc_not_empty));
        } else if (TextUtils.isEmpty(amount)) {

            ToastUtil.showLongToast(context, getString(R.string.toast_input_error));
        } else {
            Float amFloat;
            try {
                amFloat = Float.parseFloat(amount);
            } catch (NumberFormatException e) {
                ToastUtil.showLongToast(context, getString(R.string.toast_input_error));
                return false;
            }
            Float bnFloat = Float.parseFloat(balance);
            // The amount must lie between 100 and the balance, inclusive. With balance "250",
            // "150" passes while "99.5" and "300" are rejected. The <= 0 test is already covered
            // by < 100.
            if (amFloat <= 0 || amFloat > bnFloat || amFloat < 100) {
                ToastUtil.showLongToast(context, getString(R.string.toast_input_error));
            } else {
                result = true;
            }
        }
        return result;
    }

    private void submitWithdrawal(String name, String bankNum, String phone, String ifsCode, String amount) {
        // The service's Observable goes to RetrofitManager together with a new WithdrawSubscriber,
        // the constant 804 and the lifecycleSubject inherited from BaseFullscreenActivity.
        Observable observable = MillionaireService.getService(context).getWithdrawalApply(name, bankNum, phone, ifsCode, amount);
        RetrofitManager.getInstance().load(observable, new WithdrawSubscriber(), 804, lifecycleSubject);
    }

    /**
     * Receives the submission result; both failure paths undo exactly the button and progress
     * changes that onClick made before submitting.
     */
    private class WithdrawSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object bean) {
            handleResult((BaseBean) bean);
        }

        @Override
        protected void onResultError(Exception error) {
            btnSub.setBackgroundResource(R.drawable.selector_bg_purple);
            btnSub.setTextColor(context.getResources().getColor(R.color.white));
            btnSub.setEnabled(true);
            btnSub.setText(R.string.wf_submit);
            progressLoading.setVisibility(View.GONE);
            ToastUtil.showLongToast(context, getString(R.string.toast_sub_fail));
        }

        public void handleResult(BaseBean bean) {
            // A code of 0 is the only success: the screen closes and the button is left disabled.
            // Any other code shows the failure toast and re-enables the button.
            if (bean.getCode() == 0) {
                ToastUtil.showLongToast(context, getString(R.string.toast_sub_success_new));
                finish();
            } else {
                ToastUtil.showLongToast(context, getString(R.string.toast_sub_fail));
                btnSub.setBackgroundResource(R.drawable.selector_bg_purple);
                btnSub.setTextColor(context.getResources().getColor(R.color.white));
                btnSub.setEnabled(true);
                btnSub.setText(R.string.wf_submit);
                progressLoading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the back icon end up here instead of the default finish.
        // The screen closes only through the leave listener; the stay listener just dismisses the
        // dialog.
        final LeaveDialog leaveDialog = new LeaveDialog(context);
        leaveDialog.setMessage(R.string.dialog_giveup_w);
        leaveDialog.setStayListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leaveDialog.dismiss();
            }
        });
        leaveDialog.setLeaveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveDialog.dismiss();
                finish();
            }
        });
    }
}
