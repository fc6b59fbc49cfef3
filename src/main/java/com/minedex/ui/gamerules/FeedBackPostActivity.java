/*
 * Collects a feedback text and a contact string and posts them to the server. Text watchers keep
 * the content and contact fields in step with the two inputs and recolor the submit view whenever
 * both are non-empty. Clicking submit checks the trimmed inputs again, sends the request and
 * closes the screen at once; a toast reports the result later. Touch dispatch hides the soft
 * keyboard when a press lands outside the focused EditText.
 */
package com.minedex.ui.gamerules;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.util.ToastUtil;
import com.valvato.ApiService;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.FeedBackBean;
import com.minedex.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class FeedBackPostActivity extends BaseActivity {

    private List<String> pendingImages = new ArrayList<>();

    ImageView backButton;
    EditText contentEdit;
    TextView titleView;
    private TextView feedbackTitleView;

    View bgView;
    private TextView submitView;
    EditText contactsEdit;
    private String content;
    private String contact;
    private Context activity;
    InputMethodManager inputManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_feedback);
        activity = this;
        backButton = findViewById(R.id.ivBack);
        contentEdit = findViewById(R.id.edtContent);
        titleView = findViewById(R.id.tvTitle);
        bgView = findViewById(R.id.viewBg);
        feedbackTitleView = findViewById(R.id.feedback_title_tv);
        submitView = findViewById(R.id.feedback_submit_tv);
        contactsEdit = findViewById(R.id.contacts_edt);
        // The label names the three accepted contact channels joined by slashes, built from string
        // resources so it follows the app language.
        feedbackTitleView.setText(getString(R.string.email) + "/" + getString(R.string.facebook) + "/" + getString(R.string.whatsapp));
        bindClickListeners();
        bindTextWatchers();
    }

    private void bindTextWatchers() {
        // This runs only once at creation and changes the text color; the watchers below change
        // the background color instead.
        if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
            submitView.setTextColor(getResources().getColor(R.color.main));
        }
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the raw, untrimmed text; content and contact stay null until their fields
                // first change, and TextUtils.isEmpty treats null as empty.
                content = s + "";
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        contactsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher updates only its own field and then recomputes the button color
                // from both.
                contact = s + "";
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void updateSubmitButton() {

        // Only the color changes and the view stays clickable. Input of only spaces counts as
        // non-empty here, but the click handler trims it to empty and ignores the click.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(contact)) {
            submitView.setBackgroundColor(getResources().getColor(R.color.main));
        } else {
            submitView.setBackgroundColor(getResources().getColor(R.color.gray_light));
        }
    }


    private void bindClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fields directly instead of the watched copies, so the check uses
                // trimmed text and works even if a watcher never fired.
                String content = contentEdit.getText().toString().trim();
                String contacts = contactsEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(contacts)) {
                    // No images are attached; the pics argument is always an empty string. finish
                    // runs right after the request starts, not when it completes.
                    submitFeedback(content, contacts, "");
                    finish();
                }
            }
        });
        inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        contentEdit.clearFocus();
    }

    private void submitFeedback(String content, String contacts, String pics) {
        Observable<FeedBackBean> feedback = ApiService.getService(this).getFeedback(content, contacts, pics);
        // onNext sends its result to onFeedbackSuccess, which only shows a toast, and
        // onResultError shows the failure toast; both use the activity context saved in onCreate.
        RetrofitManager.getInstance().load(feedback,
                new DefaultSubscriber<FeedBackBean>() {

                    @Override
                    public void onNext(FeedBackBean feedBackBean) {
                        onFeedbackSuccess(feedBackBean);
                    }

                    @Override
                    protected void onResultError(Exception e) {
                        ToastUtil.showLongToast(activity, getString(R.string.submitted_failed));
                    }

                    public void onFeedbackSuccess(FeedBackBean bean) {
                        ToastUtil.showLongToast(activity, getString(R.string.submitted_successfully));
                    }

                }, 804, lifecycleSubject);
    }

    @Override
    public void onBackPressed() {
        // Leaves the screen directly, with no check for unsent text.
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //按下时若触点在输入框之外，隐藏软键盘
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // getCurrentFocus may be null, but isTouchOutside then returns false, so
            // getWindowToken is never called on null.
            View v = getCurrentFocus();
            if (isTouchOutside(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            // A press still goes through the normal activity dispatch after the keyboard check, so
            // the touched view gets the event.
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * 判断触摸点是否落在当前获得焦点的输入框区域之外
     */
    public boolean isTouchOutside(View view, MotionEvent event) {
        // Only a focused EditText counts; any other focused view gives false, so the keyboard is
        // left alone.
        if ((view != null) && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left
                    + view.getWidth();
            // The bounds are exclusive. For a field at left 20 with width 100, a touch at x 20 or
            // x 120 counts as outside and hides the keyboard, while x 21 to 119 keeps it.
            if ((event.getX() > left && event.getX() < right) && (event.getY() > top && event.getY() < bottom)) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
