/*
 * Lets the user report a comment. The screen reads topic, comment and user identifiers from the
 * launching Intent and records which of three radio buttons is checked as a report type. On submit
 * it serializes those values, plus app and device fields, to JSON and sends them through
 * ApiService.reportComment. The two listeners share reportType: the checked-change listener sets
 * it and enables submit, and the submit listener refuses to send while it is empty. A successful
 * response shows a toast and closes the screen.
 */
package com.ixrovo.videofragment.comment;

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
import com.google.gson.Gson;
import com.ixrovo.R;

import rx.Observable;

public class CommentReportActivity extends BaseActivity {
	private Context context;
	@BindView(R.id.iv_back)
	ImageView back;
	@BindView(R.id.tv_title)
	TextView title;
	@BindView(R.id.tv_submit)
	TextView submit;
	@BindView(R.id.rg_report)
	RadioGroup reportGroup;

	/**
	 * Filled from the Intent extras tid, cid, content, uid, uname, target_uid, target_uname and
	 * atype; each stays null when its extra or the Intent itself is absent.
	 */
	private String topicId, commentId, content, userId, userName,
			targetUserId, targetUserName, actionType;
	/**
	 * Falls back to 0 when the sourceId extra is missing.
	 */
	private int sourceId;

	/**
	 * Holds "0", "1" or "2" for the checked button and stays null until the user picks one, which
	 * blocks submission.
	 */
	private String reportType;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_report);
		context = this;
		// Binding must follow setContentView so the views exist, and initViews must follow binding
		// because it uses title and back.
		ButterKnife.bind(this);
		initViews();
		loadIntentExtras();
		bindListeners();
	}

	private void loadIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			topicId = intent.getStringExtra("tid");
			commentId = intent.getStringExtra("cid");
			content = intent.getStringExtra("content");
			userId = intent.getStringExtra("uid");
			userName = intent.getStringExtra("uname");
			targetUserId = intent.getStringExtra("target_uid");
			targetUserName = intent.getStringExtra("target_uname");
			actionType = intent.getStringExtra("atype");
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
		reportGroup.setOnCheckedChangeListener(new CheckedChangeListener());
		submit.setOnClickListener(new SubmitClickListener());
	}

	private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
			// For example, checking rb_comment_report2 sets "1"; an id outside the three keeps the
			// previous value.
			if (checkedId == R.id.rb_comment_report1) {
				reportType = "0";
			} else if (checkedId == R.id.rb_comment_report2) {
				reportType = "1";
			} else if (checkedId == R.id.rb_comment_report3) {
				reportType = "2";
			}
			// Submit is enabled on any check change, even one that matched no id above.
			submit.setEnabled(true);
			submit.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	private class SubmitClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Nothing is sent until a reason is chosen; the else branch only shows a prompt.
			if (!TextUtils.isEmpty(reportType)) {
				CommentReportParam param = new CommentReportParam();
				param.tid = topicId;
				param.cid = commentId;
				param.content = content;
				param.uid = userId;
				param.uname = userName;
				param.target_uid = targetUserId;
				param.target_uname = targetUserName;
				param.report_type = reportType;
				// Apart from mos, which is fixed at "1", the request fields below come from
				// constants or are looked up from the context on each click.
				param.mos = "1";
				param.mver = Constant.APP_VER;
				param.net = NetWorkChoice.getNet(context);
				param.appname = Constant.APP_NAME;
				param.dcid = Constant.PUB_CHANEL;
				param.tempid = CheckUtils.getTempId(context);
				param.lang = LangUtils.getLang(context);
				param.did = Constant.DID;
				param.pid = CheckUtils.getPID(context);
				param.atype = actionType;
				param.sourceId = sourceId;
				// The whole parameter object travels as one JSON string.
				Observable observable = ApiService.getService(context).reportComment(new Gson().toJson(param));
				RetrofitManager.getInstance().load(observable, new DefaultSubscriber() {

					@Override
					public void onNext(Object o) {
						onReportSuccess((Void) o);
					}

					@Override
					protected void onResultError(Exception e) {

					}

					public void onReportSuccess(Void result) {
						ToastUtil.showToast(context, getString(R.string.report_success));
						// The screen closes only on success; onResultError leaves it open.
						finish();
					}
				});

			} else {
				ToastUtil.showToast(context, getString(R.string.choose_your_reason));
			}
		}
	}
}
