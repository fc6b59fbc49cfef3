/*
 * Shows the user's invite code as a QR image built from a share link that carries the code, drawn
 * with the avatar image or a bundled fallback, and lets the user share it, save it or scan someone
 * else's code. Saving draws an 800 px QR with the invite code as a watermark onto a background
 * image and writes it to the camera folder; sharing reuses that file. Scanning needs a known phone
 * number. Without one, the user goes through phone login, the number is bound on the server, and
 * the scanner opens only after the server confirms.
 */
package com.ixrovo.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanlevio.common.base.BaseSwipeBackActivity;
import com.lanlevio.common.google.zxing.activity.CaptureActivity;
import com.lanlevio.common.login.LoginCallback;
import com.lanlevio.common.login.PhoneLoginHelper;
import com.lanlevio.common.login.PhoneNumLogin;
import com.lanlevio.common.share.ShareUtils;
import com.lanlevio.common.util.BitmapHelper;
import com.lanlevio.common.util.FileUtils;
import com.lanlevio.common.util.QrCodeUtil;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.widget.CommonDialog;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.nomalbean.BaseUgcBean;
import com.valvato.utils.SharedPrefUtil;
import com.facebook.accountkit.AccountKitLoginResult;
import com.minedex.invite.InviteCodeHelper;
import com.ixrovo.R;

import java.io.File;

import rx.Observable;

public class MyQRCodeActivity extends BaseSwipeBackActivity implements LoginCallback {

  @BindView(R.id.img_back) ImageView imgBack;
  @BindView(R.id.tv_share_code) TextView tvShareCode;
  @BindView(R.id.tv_save_code) TextView tvSaveCode;
  @BindView(R.id.tv_to_scan) TextView tvToScan;
  @BindView(R.id.img_qr_code) ImageView imgQrCode;
  @BindView(R.id.tv_invite_code) TextView tvInviteCode;
  private Unbinder unbinder;
  private String qrFilePath;
  private Bitmap headerBitmap;
  private String headerPath;
  private String shareUrl;
  private PhoneLoginHelper loginHelper;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_myqrcode);
    unbinder = ButterKnife.bind(this);
    initQrCode();
  }

  private void initQrCode() {
    loginHelper = new PhoneLoginHelper();
    loginHelper.setCallback(this);
    String inviteCode = SharedPrefUtil.getString(this, Constant.USER_INVITECODE, "");
    // The saved QR goes under DCIM/Camera on external storage, named after the invite code, so
    // each code has its own file.
    qrFilePath = Environment.getExternalStorageDirectory()
        + File.separator
        + Environment.DIRECTORY_DCIM
        + File.separator
        + "Camera"
        + File.separator
        + "inviteQR_"
        + inviteCode
        + ".jpg";
    headerPath = Environment.getExternalStorageDirectory()
        + "/RozDhan/QRImage/"
        + "header_"
        + SharedPrefUtil.getString(activity, Constant.USER_AVANTAR, "")
        + ".jpg";
    shareUrl =
        "https://play.google.com/store/apps/details?id=dhan.video.paisa&referrer=utm_source%3DRozDhan%26utm_content%3D"
            + inviteCode;
    // decodeFile gives null when the header image cannot be read, so a bundled mipmap is used
    // instead.
    headerBitmap = BitmapFactory.decodeFile(headerPath);
    if (null == headerBitmap) {
      headerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_push);
    }
    tvInviteCode.setText(getString(R.string.my_invite_code) + " " + inviteCode);
    // The on-screen QR is sized from 234 dp and encodes shareUrl, so scanning it yields the link
    // with the invite code at its end.
    Bitmap qrCode = QrCodeUtil.generateQrCode(shareUrl, ScreenUtils.dp2px(this, 234.0F), headerBitmap);
    imgQrCode.setImageBitmap(qrCode);
    // The scan entry is hidden only when the stored value is 1; any other value, including the
    // default 0, keeps it.
    if (SharedPrefUtil.getInt(activity, "hasAddIcode", 0) == 1) {
      tvToScan.setVisibility(View.GONE);
    }
  }

  @OnClick({
      R.id.img_back, R.id.tv_share_code, R.id.tv_save_code, R.id.tv_to_scan
  }) public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_back:
        onBackPressed();
        break;
      case R.id.tv_share_code:
        shareQrCode();
        break;
      case R.id.tv_save_code:
        saveQrCode(1);
        break;
      case R.id.tv_to_scan:
        scanQrCode();
        break;
    }
  }

  private void shareQrCode() {
    // When the saved file reads as empty, the QR is generated and saved silently (show 0) before
    // sharing. saveQrCode catches its own errors, so sharing goes ahead even if saving failed.
    if (TextUtils.isEmpty(FileUtils.readFileToString(qrFilePath))) {
      try {
        saveQrCode(0);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    ShareUtils.shareFile(4, this, new File(qrFilePath));
  }

  /**
   * show selects the toast: 0 saves silently for sharing, and any other value confirms the save.
   * Any failure in drawing or writing is printed and swallowed, so callers learn nothing of it.
   */
  private void saveQrCode(int show) {
    try {
      Bitmap qrCode =
          QrCodeUtil.generateQrCodeWithMargin(shareUrl, 800, headerBitmap, 0);
      String inviteCode = SharedPrefUtil.getString(this, Constant.USER_INVITECODE, "");
      // The zero-margin QR is drawn with the invite code onto the share background image, and the
      // combined bitmap is what gets saved.
      qrCode = BitmapHelper.drawWatermark(
          BitmapFactory.decodeResource(getResources(), R.mipmap.share_invite_pic), qrCode,
          inviteCode, 50, Color.BLACK);
      FileUtils.saveBitmap(qrCode, qrFilePath, this.activity);
      if (show != 0) {
        ToastUtil.showCenteredToast(activity, getString(R.string.save_qr));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void scanQrCode() {
    // The utype default is -1, so a missing value never matches 3. A utype of 3 or any stored
    // phone number skips login and opens the scanner.
    String utype_temp = SharedPrefUtil.getString(activity, Constant.USER_UTYPE, "-1");
    String mPhoneNumber = SharedPrefUtil.getString(activity, Constant.PHONE_NUMBER, "");
    if (TextUtils.equals(utype_temp, "3") || !TextUtils.isEmpty(mPhoneNumber)) {
      Intent intent = new Intent(this, CaptureActivity.class);
      startActivityForResult(intent, 161);
    } else {
      loginHelper.startPhoneLogin(this);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Scan results are recognised by result code alone, whatever request started them. An empty
    // parsed invite code is ignored; otherwise it is submitted.
    if (resultCode == CaptureActivity.RESULT_CODE_QR_SCAN && data != null) {
      String result = data.getExtras().getString(CaptureActivity.INTENT_EXTRA_KEY_QR_SCAN);
      String inviteCode = InviteCodeHelper.parseInviteCode(activity, result);
      if (TextUtils.isEmpty(inviteCode)) return;
      InviteCodeHelper.submitInviteCode(activity, inviteCode);
    } else if (requestCode == PhoneLoginHelper.PHONE_LOGIN_REQUEST_CODE && data != null) {
      AccountKitLoginResult loginResult =
          data.getParcelableExtra("account_kit_log_in_result");
      loginHelper.handleLoginResult(loginResult);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (null != unbinder) {
      unbinder.unbind();
    }
  }

  @Override public void succ(String accessToken, String nickName, String phoneNumber, String accountType) {
    bindPhone(phoneNumber);
  }

  @Override public void failed(String errorMsg) {
  }

  private void bindPhone(String phoneNumber) {
    Observable observable =
        ApiService.getService(activity).bindPhone(phoneNumber);
    // The call runs through RetrofitManager tied to the activity's lifecycleSubject. Results go to
    // a subscriber that keeps the phone number, so the number is stored only once the server
    // confirms.
    RetrofitManager.getInstance()
        .load(observable, new BindPhoneSubscriber(phoneNumber), 804, lifecycleSubject);
  }

  class BindPhoneSubscriber extends DefaultSubscriber {
    String phone;

    public BindPhoneSubscriber(String phone) {
      this.phone = phone;
    }

    @Override protected void onResultError(Exception e) {
      Log.d("wtf", "onResultError: " + e.getMessage());
    }

    @Override public void onNext(Object o) {
      handleBindResult(((BaseUgcBean) o));
    }

    public void handleBindResult(BaseUgcBean results) {
      // Success needs both the success flag and status 200. On success, the number is saved, which
      // lets later scans skip login, and the scanner opens with the same request code as in
      // scanQrCode. Otherwise the phone login is ended and the bind dialog is prepared.
      if (results.isSucc() && results.getStatus() == 200) {
        SharedPrefUtil.saveString(activity, Constant.PHONE_NUMBER, phone);
        Intent intent = new Intent(MyQRCodeActivity.this, CaptureActivity.class);
        startActivityForResult(intent, 161);
      } else {
        PhoneNumLogin.logout();
        showBindDialog();
      }
    }
  }

  private void showBindDialog() {
    final CommonDialog dialog = new CommonDialog(activity, true);
    dialog.setMessage(getString(R.string.hasbind_txt));
    // The positive button restarts phone login so another number can be bound; both buttons
    // dismiss the dialog.
    dialog.setPositiveButton(getString(R.string.has_bind_chang), new View.OnClickListener() {
      @Override public void onClick(View view) {
        loginHelper.startPhoneLogin(MyQRCodeActivity.this);
        dialog.dismiss();
      }
    });
    dialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
      @Override public void onClick(View view) {
        dialog.dismiss();
      }
    });
  }
}
