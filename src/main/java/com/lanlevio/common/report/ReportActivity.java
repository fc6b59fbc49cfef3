/*
 * Shows a report screen where the user ticks reasons and/or types a note about one item, then
 * sends it to the server. start() packs the item's identifiers into Intent extras, and initData()
 * reads them back and picks the reason list from the "from" and atype values. Each checkbox
 * listener and the text watcher keep the submit button's enabled state in step with a shared
 * selectedCount. On submit, getSelectedReasonIds() turns the ticked rows into a comma-separated id
 * string that goes to sendReport or reviewReport, depending on isReview.
 */
package com.lanlevio.common.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.common.R;
import com.lanlevio.common.adapter.MultiItemTypeAdapter;
import com.lanlevio.common.adapter.MultiItemTypeSupport;
import com.lanlevio.common.adapter.ViewHolder;
import com.lanlevio.common.base.BaseSwipeBackActivity;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.widget.RelatedLinearLayoutManager;
import com.valvato.ApiService;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.utils.LangUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 举报页面
 */
public class ReportActivity extends BaseSwipeBackActivity {

  private boolean fromChannel;
  private RecyclerView reasonList;
  private ImageView backButton;
  private TextView titleView;
  private TextView submitView;
  private int selectedCount = 0;
  private EditText inputEdit;
  /**
   * Filled from the EditText only when submit is clicked, so getSelectedReasonIds() can add the
   * text marker only after a click handler has set it.
   */
  private String inputText;
  private String tid;
  private String atype;
  private int sourceId;
  private Context context;
  private List<String> reasons;
  private String from;
  private boolean isReview;
  private int cid;
  private int stid;
  private boolean[] checkedReasons;

  /**
   * The extra keys written here must match the ones initData() reads, for example "fromch" for
   * fromChannel; a key renamed on one side only silently falls back to the default there.
   */
  public static void start(Activity activity, boolean fromChannel, String tid, String atype, int sourceId, int cid, int stid, String from, boolean isReview) {
    Intent intent = new Intent(activity, ReportActivity.class);
    intent.putExtra("fromch", fromChannel);
    intent.putExtra("tid", tid);
    intent.putExtra("atype", atype);
    intent.putExtra("sourceId", sourceId);
    intent.putExtra("cid", cid);
    intent.putExtra("stid", stid);
    intent.putExtra("from", from);
    intent.putExtra("isReview", isReview);
    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report);
    context = this;
    backButton = (ImageView) findViewById(R.id.iv_back);
    titleView = (TextView) findViewById(R.id.tv_title);
    submitView = (TextView) findViewById(R.id.tv_submit);
    reasonList = (RecyclerView) findViewById(R.id.rv_common_report);
    inputEdit = (EditText) findViewById(R.id.et_report_input);
    // initData() must run before setupList(), because the adapter is built over the reasons list
    // that initData() creates and fills.
    initData();
    setupList();
    bindListeners();
  }

  private void initData() {
    tid = getIntent().getStringExtra("tid");
    fromChannel = getIntent().getBooleanExtra("fromch", false);
    from = getIntent().getStringExtra("from");
    atype = getIntent().getStringExtra("atype");
    sourceId = getIntent().getIntExtra("sourceId", 0);
    cid = getIntent().getIntExtra("cid", 0);
    isReview = getIntent().getBooleanExtra("isReview", false);
    stid = getIntent().getIntExtra("stid", 0);
    reasons = new ArrayList<>();

    // from must be non-null, since equals is called on it. A from value with no matching branch
    // leaves reasons empty, so the list shows no rows.
    if (from.equals("article")) {
      reasons.add(getResources().getString(R.string.advertisement));
      reasons.add(getResources().getString(R.string.content_outdated));
      reasons.add(getResources().getString(R.string.content_repeated));
      reasons.add(getResources().getString(R.string.misspellings));
      reasons.add(getResources().getString(R.string.pornographic_content));
      reasons.add(getResources().getString(R.string.channel_error));
      reasons.add(getResources().getString(R.string.inauthentic_content));
      reasons.add(getResources().getString(R.string.format_error));
      reasons.add(getResources().getString(R.string.content_plagiarism));
    }
    else if (from.equals("pgcvideo")) {
      reasons.add(getResources().getString(R.string.unable_to_load_the_video));
      reasons.add(getResources().getString(R.string.video_is_slow_to_load));
      reasons.add(getResources().getString(R.string.objectionable_content));
      reasons.add(getResources().getString(R.string.content_infringement));
      reasons.add(getResources().getString(R.string.misspellings));
      reasons.add(getResources().getString(R.string.channel_error));
      reasons.add(getResources().getString(R.string.pornographic_content));
      reasons.add(getResources().getString(R.string.advertisement));
    }
    else if (from.equals("ugc")) {
      // TextUtils.equals tolerates a null atype. Any atype other than 3, 4, 5, 6, 8 or 9 adds no
      // reasons, and the screen then accepts only typed text.
      if (TextUtils.equals(atype, "3")) {
        reasons.add(getResources().getString(R.string.content_repeated));
        reasons.add(getResources().getString(R.string.misspellings));
        reasons.add(getResources().getString(R.string.blurred_image));
        reasons.add(getResources().getString(R.string.advertisement));
        reasons.add(getResources().getString(R.string.pornographic_content));
        reasons.add(getResources().getString(R.string.content_infringement));
      } else if (TextUtils.equals(atype, "4")) {
        reasons.add(getResources().getString(R.string.content_repeated));
        reasons.add(getResources().getString(R.string.unable_to_play));
        reasons.add(getResources().getString(R.string.blurred_image));
        reasons.add(getResources().getString(R.string.advertisement));
        reasons.add(getResources().getString(R.string.pornographic_content));
        reasons.add(getResources().getString(R.string.content_infringement));
      }else if (TextUtils.equals(atype, "5") || TextUtils.equals(atype, "6") ||TextUtils.equals(atype, "8") ) {
        reasons.add(getResources().getString(R.string.video_repeated));
        reasons.add(getResources().getString(R.string.unable_to_play));
        reasons.add(getResources().getString(R.string.blurred_image));
        reasons.add(getResources().getString(R.string.advertisement));
        reasons.add(getResources().getString(R.string.pornographic_content));
        reasons.add(getResources().getString(R.string.content_infringement));
      }else if (TextUtils.equals(atype, "9")) {
        reasons.add(getResources().getString(R.string.unable_to_load_the_video));
        reasons.add(getResources().getString(R.string.video_is_slow_to_load));
        reasons.add(getResources().getString(R.string.objectionable_content));
        reasons.add(getResources().getString(R.string.content_infringement));
        reasons.add(getResources().getString(R.string.misspellings));
        reasons.add(getResources().getString(R.string.channel_error));
        reasons.add(getResources().getString(R.string.pornographic_content));
        reasons.add(getResources().getString(R.string.advertisement));
      }
    }
  }

  private void setupList() {
    titleView.setText(getString(R.string.report));
    RelatedLinearLayoutManager layoutManger = new RelatedLinearLayoutManager(this);
    checkedReasons = new boolean[reasons.size()];
    reasonList.setLayoutManager(layoutManger);
    // Each reason string becomes one row. The position of the row plus one later serves as the
    // reason id, so the order of the adds in initData() fixes the ids sent to the server.
    MultiItemTypeAdapter adapter = new MultiItemTypeAdapter<String>(this, reasons, new MultiItemTypeSupport() {
      @Override
      public int getItemViewType(int position, Object o) {
        return resolveItemViewType(position, (String) o);
      }

      @Override
      public int getLayoutId(int type) {
        // resolveItemViewType always returns 1, so every row inflates item_report. The 0 results
        // are only fallbacks for types that never occur.
        switch (type) {
          case 0:
            return 0;
          case 1:
            return R.layout.item_report;
        }
        return 0;
      }

      public int resolveItemViewType(int position, String o) {
        return 1;
      }

      // A fresh ReasonCheckedListener is attached each time a row is bound. The holder's text is
      // set to the reason at that position.
      @Override
      public void convert(ViewHolder holder, List o, int position) {
        holder.setText2(R.id.checkbox, (String) o.get(position));
        CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setTag(position);
        checkBox.setChecked(checkedReasons[position]);
        checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(
            checkedReasons[position] ? R.mipmap.ic_checkbox_on : R.mipmap.ic_checkbox_off), null);
        checkBox.setOnCheckedChangeListener(new ReasonCheckedListener());
      }
    });
    reasonList.setAdapter(adapter);
  }

  private void bindListeners() {
    // The isReview flag chooses one of two submit paths. The send path waits for the server before
    // closing. The review path posts an event and closes at once.
    if (isReview) {
      submitView.setOnClickListener(new ReviewClickListener());
    } else {
      submitView.setOnClickListener(new SendClickListener());
    }

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    inputEdit.addTextChangedListener(inputWatcher);
  }

  // 选中项的序号以逗号分隔，有输入文字时追加 100
  private String getSelectedReasonIds() {
    String result = "";
    // Walks the ticked state of every reason and uses its position + 1 as the id.
    // For example, with rows 1 and 3 ticked and some typed text, "1,3," gets "100," appended and
    // the trailing comma is trimmed, giving "1,3,100".
    for (int i = 0; i < checkedReasons.length; i++) {
      if (checkedReasons[i]) {
        result += (i + 1) + ",";
      }
    }
    StringBuilder builder = new StringBuilder();
    builder.append(result);
    if (!TextUtils.isEmpty(inputText)) {
      builder.append("100,");
    }
    // The guard skips trimming when nothing is ticked and no text is present, so the result is
    // then the empty string rather than an exception.
    if (builder.length() > 0) {
      builder.deleteCharAt(builder.length() - 1);
    }
    return builder.toString();
  }

  /**
   * Swaps the row's right-hand drawable to show the tick state and counts the rows currently
   * ticked in selectedCount.
   */
  private class ReasonCheckedListener implements CompoundButton.OnCheckedChangeListener {
    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      checkedReasons[(Integer) buttonView.getTag()] = isChecked;
      if (isChecked) {
        buttonView.setCompoundDrawablesWithIntrinsicBounds(null, null,
            getResources().getDrawable(R.mipmap.ic_checkbox_on), null);
        selectedCount++;
        submitView.setEnabled(true);
        submitView.setTextColor(Color.parseColor("#ffffff"));
      } else {
        buttonView.setCompoundDrawablesWithIntrinsicBounds(null, null,
            getResources().getDrawable(R.mipmap.ic_checkbox_off), null);
        selectedCount--;
      }
      // When the count falls back to zero and the input box is empty, submit is disabled and
      // greyed.
      if (selectedCount == 0 && inputEdit.getText().length() == 0) {
        submitView.setEnabled(false);
        submitView.setTextColor(Color.parseColor("#303030"));
      }
    }
  }

  /**
   * Enables submit whenever text is present and caps the input at 200 characters.
   */
  private TextWatcher inputWatcher = new TextWatcher() {
    private int editStart;
    private int editEnd;

    @Override public void beforeTextChanged(CharSequence s, int start, int count,
        int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override public void afterTextChanged(Editable s) {


      try {
        editStart = inputEdit.getSelectionStart();
        editEnd = inputEdit.getSelectionEnd();
        // The listener is removed before editing s, because s.delete would otherwise call
        // afterTextChanged again from inside itself. It is re-added at the end of the try block.
        inputEdit.removeTextChangedListener(inputWatcher);
        if (s.length() > 0) {
          submitView.setEnabled(true);
          submitView.setTextColor(Color.parseColor("#ffffff"));
        } else if (s.length() == 0 && selectedCount == 0) {
          submitView.setEnabled(false);
          submitView.setTextColor(Color.parseColor("#303030"));
        }
        // 超过 200 个字符时删除光标前多出的部分
        while (s.length() > 200) {
          // Each pass removes the character just before the cursor and moves the saved cursor back
          // one place. For example, a paste that leaves 203 characters with the cursor at 203 runs
          // three passes and ends at length 200 with the cursor at 200.
          s.delete(editStart - 1, editEnd);
          editStart--;
          editEnd--;
        }
        // Puts the cursor back at the adjusted position after any trimming.
        inputEdit.setSelection(editStart);

        // 恢复监听器
        inputEdit.addTextChangedListener(inputWatcher);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  private class SendClickListener implements View.OnClickListener {

    @Override public void onClick(View v) {
      inputText = inputEdit.getText().toString();

      // Returns silently when there is neither a ticked reason nor text. The review path shows a
      // toast for the same case.
      if (TextUtils.isEmpty(getSelectedReasonIds()) && TextUtils.isEmpty(inputText)) {
        return;
      }
      // The id string from getSelectedReasonIds() and the raw input text are sent together. The
      // result reaches SendReportSubscriber through RetrofitManager, which is tied to
      // lifecycleSubject.
      submitView.setEnabled(false);
      Observable<Void> observable = ApiService.getService(context).sendReport(cid, tid, LangUtils.getLang(context), "" + atype, sourceId, stid, getSelectedReasonIds(), inputText);
      RetrofitManager.getInstance().load(observable, new SendReportSubscriber(),
          804, lifecycleSubject);
    }
  }



  private class ReviewClickListener implements View.OnClickListener {

    @Override public void onClick(View v) {
      inputText = inputEdit.getText().toString();

      if (TextUtils.isEmpty(getSelectedReasonIds()) && TextUtils.isEmpty(inputText)) {
        ToastUtil.showToast(context, getString(R.string.choose_your_reason));
        return;
      }
      // Sent with a fixed "mobile-client" argument and without cid or stid, unlike sendReport.
      Observable<Void> observable = ApiService.getService(context).reviewReport("mobile-client",  LangUtils.getLang(context), tid, getSelectedReasonIds(), atype + "", sourceId);
      RetrofitManager.getInstance().load(observable, new ReviewReportSubscriber(),
          804, lifecycleSubject);
      // The event is posted and the screen finishes right after the request starts, without
      // waiting for the reply. Only the success toast depends on ReviewReportSubscriber.
      EventBus.getInstance().post(new Event("review_report"));
      finish();
    }
  }

  private class ReviewReportSubscriber extends DefaultSubscriber<Void> {
    @Override
    public void onNext(Void aVoid) {
      onSuccess(aVoid);
    }

    /**
     * Errors from the review request are dropped here with no user-visible effect.
     */
    @Override
    protected void onResultError(Exception e) {
    }

    public void onSuccess(Void result) {
      ToastUtil.showToast(context, getString(R.string.report_success));//报告提交成功
    }

  }



  /**
   * Handles the sendReport reply. The screen stays open until this success path runs.
   */
  private class SendReportSubscriber extends DefaultSubscriber<Void> {
    @Override
    public void onNext(Void aVoid) {
      onSuccess(aVoid);
    }

    @Override
    protected void onResultError(Exception e) {
      // A failed send only logs the message, so the screen stays open and the user can submit
      // again.
      Log.d("SendReportSubscriber", "onResultError: " + e.getMessage());
      submitView.setEnabled(true);
    }

    public void onSuccess(Void result) {
      ToastUtil.showToast(ReportActivity.this.context, getString(R.string.report_success));//报告提交成功
      // The "report" event is posted only when the screen was opened with fromChannel true.
      // finish() runs in both cases.
      if (fromChannel) {
        EventBus.getInstance().post(new Event("report"));
      }
      finish();
    }

  }


  @Override protected void onResume() {
    super.onResume();
    // The page start and end calls are paired across onResume and onPause under the same
    // "ReportActivity" name, so the analytics library can time this screen.
    MobclickAgent.onPageStart("ReportActivity");
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("ReportActivity");
    MobclickAgent.onPause(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }
}
