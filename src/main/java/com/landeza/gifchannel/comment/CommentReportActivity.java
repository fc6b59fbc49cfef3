/*
 * Shows a report form for one comment: the user picks a reason from a radio group and submits it.
 * onCreate binds the views, sets the title and back button, copies the comment and user details
 * from the launching intent, then attaches the listeners. The radio listener stores the chosen
 * reason code in reportType and enables the submit button. The submit listener packs reportType
 * and the intent values into a CommentReportParam and sends it through ApiService. On success,
 * ReportSubscriber shows a toast and closes the screen.
 */
package com.landeza.gifchannel.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.util.ToastUtil;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.CommentReportParam;
import com.valvato.utils.CheckUtils;
import com.valvato.utils.LangUtils;
import com.valvato.utils.NetWorkChoice;
import com.landeza.gifchannel.R;
import com.google.gson.Gson;

import rx.Observable;

public class CommentReportActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_submit)
    TextView submit;
    @BindView(R.id.rg_report)
    RadioGroup reportGroup;

    private Context context;
    /**
     * Null until a radio button is checked, and afterwards one of "0", "1" or "2"; submit refuses
     * to send while it is empty.
     */
    private String reportType;
    private String tid;
    private String cid;
    private String content;
    private String uid;
    private String uname;
    private String targetUid;
    private String targetUname;
    private String atype;
    /**
     * Falls back to 0 when the intent carries no sourceId extra.
     */
    private int sourceId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_report);
        context = this;
        // Binding must come before initViews, which dereferences title and back.
        ButterKnife.bind(this);
        initViews();
        readIntentExtras();
        bindListeners();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // String extras the intent lacks stay null and are sent as null in the report.
        if (intent != null) {
            tid = intent.getStringExtra("tid");
            cid = intent.getStringExtra("cid");
            content = intent.getStringExtra("content");
            uid = intent.getStringExtra("uid");
            uname = intent.getStringExtra("uname");
            targetUid = intent.getStringExtra("target_uid");
            targetUname = intent.getStringExtra("target_uname");
            atype = intent.getStringExtra("atype");
            sourceId = intent.getIntExtra("sourceId", 0);
        }

    }

    private void initViews() {
        title.setText(getString(R.string.report));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindListeners() {
        reportGroup.setOnCheckedChangeListener(new ReportTypeChangeListener());
        submit.setOnClickListener(new SubmitClickListener());
    }

    private class ReportTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // A checked id outside these three leaves reportType unchanged, yet the lines below
            // still enable submit.
            if (checkedId == R.id.rb_comment_report1) {
                reportType = "0";
            } else if (checkedId == R.id.rb_comment_report2) {
                reportType = "1";
            } else if (checkedId == R.id.rb_comment_report3) {
                reportType = "2";
            }
            submit.setEnabled(true);
            // The submit text turns white once any reason is picked, alongside being enabled.
            submit.setTextColor(Color.parseColor("#ffffff"));
        }
    }


    private class SubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Without a chosen reason no request is made; a toast asks the user to choose one
            // instead.
            if (!TextUtils.isEmpty(reportType)) {
                CommentReportParam param = new CommentReportParam();
                param.tid = tid;
                param.cid = cid;
                param.content = content;
                param.uid = uid;
                param.uname = uname;
                param.target_uid = targetUid;
                param.target_uname = targetUname;
                param.report_type = reportType;
                // mos is fixed to "1"; the remaining device and app fields come from Constant and
                // the helper utilities, and are read fresh on each submit.
                param.mos = "1";
                param.mver = Constant.APP_VER;
                param.net = NetWorkChoice.getNet(context);
                param.appname = Constant.APP_NAME;
                param.dcid = Constant.PUB_CHANEL;
                param.tempid = CheckUtils.getTempId(context);
                param.lang = LangUtils.getLang(context);
                param.did = Constant.DID;
                param.pid = CheckUtils.getPID(context);
                param.atype = atype;
                param.sourceId = sourceId;
                // The param passes through new d().b(...), and the result becomes the argument of
                // the reportComment call.
                Observable observable = ApiService.getService(context).reportComment(new Gson().toJson(param));
                // The call runs through RetrofitManager tied to the activity's lifecycleSubject,
                // with ReportSubscriber receiving the outcome.
                RetrofitManager.getInstance()
                        .load(observable, new ReportSubscriber(), 804,
                                lifecycleSubject);
            } else {
                ToastUtil.showToast(context, getString(R.string.choose_your_reason));
            }
        }
    }

    private class ReportSubscriber extends DefaultSubscriber<Void> {
        @Override
        public void onNext(Void object) {
            onSuccess(object);
        }


        public void onSuccess(Void object) {
            ToastUtil.showToast(context, getString(R.string.report_success));
            finish();
        }

        /**
         * Errors show nothing and leave the activity open with the same selection.
         */
        @Override
        protected void onResultError(Exception e) {

        }
    }
}
