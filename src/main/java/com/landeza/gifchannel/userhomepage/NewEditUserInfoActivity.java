/*
 * Lets the user view and edit a profile (avatar, nickname, birthday, gender, education,
 * description) and bind a phone number. On creation it fills the option lists and requests the
 * stored profile, which UserInfoSubscriber writes into fields and text views. It then builds three
 * wheel pickers and wires the click listeners. Edits arrive from child activities (request codes 1
 * to 5), from the pickers, or from the phone login helper, and are held in fields and in the
 * visible texts. An avatar goes from album or camera through the system crop and an upload service
 * to the event bus, which stores its URL and digest. Saving sends every field in one update call
 * and finishes with RESULT_OK on success.
 */
package com.landeza.gifchannel.userhomepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.config.ImageConfig;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.util.EventSender;
import com.lanlevio.common.util.FileUtils;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.login.LoginCallback;
import com.lanlevio.common.login.PhoneLoginHelper;
import com.lanlevio.common.login.PhoneNumLogin;
import com.lanlevio.common.upload.UploadAvatarService;
import com.valvato.ApiService;
import com.valvato.Constant;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.greenbean.UserSettingInfoBean;
import com.valvato.nomalbean.BaseUgcBean;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.cjt2325.cameralibrary.ui.TakeAPictureActivity;
import com.contrarywind.view.WheelView;
import com.facebook.accountkit.AccountKitLoginResult;
import com.landeza.gifchannel.R;
import com.alrevo.PhotoSelectConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements LoginCallback so PhoneLoginHelper reports back through succ and failed. All form
 * state lives in fields shared by the listeners and subscribers below, so they must run on the
 * main thread in the order the flow sets.
 */
public class NewEditUserInfoActivity extends BaseActivity implements LoginCallback {
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_edit_profile)
    TextView tv_edit_profile;
    @BindView(R.id.iv_userinfo_head)
    ImageView iv_userinfo_head;
    @BindView(R.id.txt_user_name)
    TextView txtUserName;
    @BindView(R.id.txt_user_age)
    TextView txtUserAge;
    @BindView(R.id.rl_user_edit_avatar)
    RelativeLayout rlUserEditAvatar;
    @BindView(R.id.rl_user_edit_name)
    RelativeLayout rlUserEditName;
    @BindView(R.id.rl_user_edit_age)
    RelativeLayout rlUserEditAge;
    @BindView(R.id.rl_user_edit_des)
    RelativeLayout rlUserEditDes;
    @BindView(R.id.txt_user_des)
    TextView txtUserDes;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.rl_user_edit_bind)
    RelativeLayout rlUserEditBind;
    @BindView(R.id.txt_user_bind)
    TextView txtUserBind;
    @BindView(R.id.rl_user_edit_gender)
    RelativeLayout rlUserEditGender;
    @BindView(R.id.txt_user_gender)
    TextView txtUserGender;
    @BindView(R.id.rl_user_edit_edu)
    RelativeLayout rlUserEditEdu;
    @BindView(R.id.txt_user_edu)
    TextView txtUserEdu;

    /**
     * Built once in initAgePicker; a pick only writes the formatted date into txtUserAge.
     */
    private com.bigkoo.pickerview.view.TimePickerView agePicker;
    /**
     * Built in initEducationPicker over educationOptions; genderPicker is built the same way over
     * genderOptions.
     */
    private com.bigkoo.pickerview.view.OptionsPickerView educationPicker;
    private com.bigkoo.pickerview.view.OptionsPickerView genderPicker;

    /**
     * Passed as uploadFlag to UploadSubscriber; a non-zero flag makes a successful update persist
     * the profile and finish the activity.
     */
    private final int choiceOne = 1;
    private final int choiceTwo = 2;

    private Unbinder unbinder;
    private Context context;
    /**
     * Order matters: the 1-based position is the value sent to and read from the server, so list
     * index i corresponds to educationValue i + 1.
     */
    private List<String> educationOptions = new ArrayList<>();
    /**
     * Two entries; index 0 corresponds to genderValue 1 and index 1 to genderValue 2.
     */
    private List<String> genderOptions = new ArrayList<>();
    private String nickName;
    private String description;
    private String avatarUrl;
    /**
     * Local file the crop step writes to. It is set in cropImage before the crop starts, then read
     * when the crop result arrives and again when the upload event redraws the avatar.
     */
    private String avatarPath;
    /**
     * Birthday as loaded from the server, used only to preselect the age picker; picking a date
     * changes txtUserAge, not this field.
     */
    private String birthday;

    /**
     * Event bus subscription made in onCreate and released in onDestroy.
     */
    private Subscription subscription;



    /**
     * 0 means unset and becomes null in updateUserInfo; otherwise a 1-based position in
     * genderOptions, and educationValue works the same way for educationOptions.
     */
    private int genderValue = 0;
    private int educationValue = 0;

    private PhoneLoginHelper loginHelper;

    /**
     * Digest of the uploaded avatar URL. The upload event sets it, or it is computed from
     * avatarUrl on save when no upload happened.
     */
    private String avatarMd5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not finish the activity.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_edit_user_info_new);
        unbinder = ButterKnife.bind(this);
        context = this;
        // initOptions must run first: the pickers are built over the option lists, and the profile
        // request started in initOptions indexes into those lists when it returns.
        initOptions();
        initProfileView();
        // Listeners are bound after the pickers exist because PickerClickListener uses them
        // directly.
        bindListeners();
        subscribeUploadEvent();
    }

    private void initProfileView() {
        // The helper reports login outcomes to this activity through succ and failed;
        // onActivityResult hands it the login activity's result.
        loginHelper = new PhoneLoginHelper();
        loginHelper.setCallback(this);
        tv_edit_profile.setVisibility(View.VISIBLE);
        // Language code "3" places the title right of the back arrow, vertically centered; any
        // other code centers it in the bar.
        if (!LangUtils.getLang(this).equals("3")) {
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) tv_edit_profile.getLayoutParams();
            layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
            tv_edit_profile.setLayoutParams(layoutParams3);
        } else {
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) tv_edit_profile.getLayoutParams();
            layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams3.addRule(RelativeLayout.RIGHT_OF, R.id.iv_back);
            tv_edit_profile.setLayoutParams(layoutParams3);
        }
        // A stored phone number is shown and disables the bind row, so BindClickListener cannot
        // fire; an empty value leaves the row enabled.
        String bindPhoneNumber = SharedPrefUtil.getString(context, Constant.PHONE_NUMBER, "");
        if (!TextUtils.isEmpty(bindPhoneNumber)) {
            txtUserBind.setText(bindPhoneNumber);
            rlUserEditBind.setEnabled(false);
        }
        initEducationPicker();
        initAgePicker();
        initGenderPicker();
    }

    private void initOptions() {
        // Order must follow the 1-to-6 education values sent on save and read back in
        // bindUserInfo.
        educationOptions.add(getString(R.string.picker_edu_ps));
        educationOptions.add(getString(R.string.picker_edu_ss));
        educationOptions.add(getString(R.string.picker_edu_sss));
        educationOptions.add(getString(R.string.picker_edu_hss));
        educationOptions.add(getString(R.string.picker_edu_bd));
        educationOptions.add(getString(R.string.picker_edu_md));

        genderOptions.add(getString(R.string.picker_gender_f));
        genderOptions.add(getString(R.string.picker_gender_m));
        // The profile request starts only after both lists are complete, so UserInfoSubscriber can
        // index them safely.
        loadSettingUserInfo();
    }

    private void subscribeUploadEvent() {
        // Every Event on the bus reaches this subscriber; only the "edit_upload_success" tag,
        // which is the success tag given to UploadAvatarService in onActivityResult, is handled.
        subscription = com.lanlevio.common.event.EventBus.getInstance().observe(Event.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleEvent((Event) o);
                    }

                    public void handleEvent(Event event) {
                        if (event.getTag().equals("edit_upload_success")) {
                            final String imageUrl = event.getMessage();
                            if (!TextUtils.isEmpty(imageUrl)) {
                                // The redraw waits 200 ms and draws the local cropped file, not
                                // the returned URL. The null check covers a run after onDestroy,
                                // when ButterKnife's unbind has cleared the view fields.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (iv_userinfo_head != null) {
                                            MkitImageLoader.loadImageWithCircleCrop(getApplicationContext(), avatarPath, iv_userinfo_head);
                                        }
                                    }
                                }, 200L);
                                // Storing both values here means a later save sends the new
                                // avatar's digest instead of one recomputed from the old URL.
                                avatarMd5 = md5(imageUrl);
                                avatarUrl = imageUrl;
                            }
                        }
                    }
                });
    }

    public static String md5(String str) {
        // Returns "" for null or empty input. Otherwise it returns what codec.Digester produces
        // from the string's bytes in the platform default charset. SaveClickListener relies on the
        // empty result when no avatar URL is known.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        codec.Digester digester = new codec.Digester();
        return digester.digest(str.getBytes());
    }

    private void bindListeners() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon goes through onBackPressed, so it also raises the save prompt.
                onBackPressed();
            }
        });
        tv_save.setOnClickListener(new SaveClickListener());
        rlUserEditAvatar.setOnClickListener(new AvatarClickListener());
        // Name and description share one listener class that branches on the view id; the three
        // picker rows below do the same.
        rlUserEditName.setOnClickListener(new EditClickListener());
        rlUserEditDes.setOnClickListener(new EditClickListener());
        rlUserEditBind.setOnClickListener(new BindClickListener());

        rlUserEditGender.setOnClickListener(new PickerClickListener());
        rlUserEditEdu.setOnClickListener(new PickerClickListener());
        rlUserEditAge.setOnClickListener(new PickerClickListener());

    }

    @Override
    public void succ(String accessToken, String nickName, String phoneNumber, String accountType) {
        // After a phone login succeeds, phoneNumber is sent as the bind parameter, and
        // BindPhoneSubscriber also shows and stores it as the phone number.
        bindPhone(phoneNumber);
    }

    @Override
    public void failed(String msg) {

    }

    private Calendar parseBirthday(String birthDateString) {
        // Parses yyyy-MM-dd into a Calendar. If parsing fails, the stack trace is printed and the
        // Calendar stays at the current time. SimpleDateFormat is lenient by default, so
        // single-digit parts such as "2000-3-5" parse as 5 March 2000.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar birthday = Calendar.getInstance();
        try {
            Date date = dateFormat.parse(birthDateString);
            birthday.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return birthday;
    }

    private void updateUserInfo(String nickname, String md5, String age,
                                String gender, String education, String description, int uploadFlag) throws UnsupportedEncodingException {
        // Gender and education of "0" (unset) become null, so the field is sent as absent rather
        // than as zero. For example, genderValue 0 arrives here as "0" from SaveClickListener and
        // is then set to null.
        if (TextUtils.equals(gender, "0")) {
            gender = null;
        }

        if (TextUtils.equals(education, "0")) {
            education = null;
        }
        // The service call takes gender before age, the reverse of this method's parameter order.
        // uploadFlag is only carried through to UploadSubscriber.
        Observable<Void> updateSettingUserInfo = ApiService.getService(this).updateUserInfo(nickname, md5, gender, age, education, description);
        RetrofitManager.getInstance().load(updateSettingUserInfo, new UploadSubscriber(uploadFlag), 804, lifecycleSubject);
    }

    private void loadSettingUserInfo() {
        // The response goes to UserInfoSubscriber.bindUserInfo, which fills the fields and texts.
        Observable<UserSettingInfoBean> settingUserInfo = ApiService.getService(this).getSettingUserInfo();
        RetrofitManager.getInstance().load(settingUserInfo, new UserInfoSubscriber(), 804, lifecycleSubject);
    }

    private void bindPhone(String phoneNumber) {
        // phoneNumber is both the request argument and, through BindPhoneSubscriber, the number
        // stored on success.
        Observable<BaseUgcBean> bindPhone = ApiService.getService(context).bindPhone(phoneNumber);
        RetrofitManager.getInstance().load(bindPhone, new BindPhoneSubscriber(phoneNumber), 804, lifecycleSubject);
    }

    /**
     * 弹出已绑定的dialog
     */
    private void showBindDialog() {
        // Built after a failed bind; its positive button starts phone login again so a different
        // number can be used.
        final com.lanlevio.common.widget.CommonDialog kill_confirm_dialog = new com.lanlevio.common.widget.CommonDialog(context, true);
        kill_confirm_dialog.setMessage(getString(com.lanlevio.common.R.string.hasbind_txt));
        kill_confirm_dialog.setPositiveButton(getString(com.lanlevio.common.R.string.has_bind_chang), new View.OnClickListener() {
            public void onClick(View v) {
                loginHelper.startPhoneLogin(NewEditUserInfoActivity.this);
                kill_confirm_dialog.dismiss();
            }
        });
        kill_confirm_dialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            public void onClick(View v) {
                kill_confirm_dialog.dismiss();
            }
        });
    }

    /**
     * 弹出是否保存的dialog
     */
    private void showSaveDialog() {
        // Confirm reuses the save button's click, so the same validation and request run. Cancel
        // discards edits but still returns RESULT_OK.
        final com.lanlevio.common.widget.CommonDialog kill_confirm_dialog = new com.lanlevio.common.widget.CommonDialog(context, true);
        kill_confirm_dialog.setMessage(getString(R.string.save_txt));
        kill_confirm_dialog.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            public void onClick(View v) {
                tv_save.performClick();
                kill_confirm_dialog.dismiss();
            }
        });
        kill_confirm_dialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
                kill_confirm_dialog.dismiss();
            }
        });
    }

    private void showAvatarPopup(View parent) {
        Log.d("click", "init popopop");
        final View view = LayoutInflater.from(this).inflate(R.layout.edit_avatar_popwindow, null);
        // The popup fills the screen and is anchored bottom-left of parent. Because of this, taps
        // outside the panel have to be detected by hand in the touch listener.
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout ll_popupwindow = (LinearLayout) view.findViewById(R.id.ll_popupwindow);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent ev) {
                // A touch released above the panel's top edge dismisses the popup. For example,
                // with the panel top at 1200 px, releasing at y 800 dismisses and releasing at y
                // 1300 does not. Returning true consumes every touch.
                int top = view.findViewById(R.id.ll_popupwindow).getTop();
                int y = (int) ev.getY();
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        ll_popupwindow.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back key down dismisses the popup, and every key is consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                }
                return true;
            }
        });

        TextView select_from_album = ((TextView) view.findViewById(R.id.select_from_album));
        TextView take_photo = ((TextView) view.findViewById(R.id.take_photo));
        TextView cancel = ((TextView) view.findViewById(R.id.cancel));

        select_from_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Starts with no preselected paths; the chosen image comes back in
                // onActivityResult under request code 1 as the "imageUrl" extra.
                ArrayList<String> selectedPaths = new ArrayList<>();
                ImageConfig imageConfig = new ImageConfig.Builder(NewEditUserInfoActivity.this, PhotoSelectConfig.getDefault(), 0)
                        .showCamera(false)
                        .enableCrop(false)
                        .multiSelect(true)
                        .pathList(selectedPaths)
                        .build();

                UserAvatarSelActivity.launch(NewEditUserInfoActivity.this, imageConfig, 1);
            }
        });

        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then the camera screen is opened with request code 2; its
                // result carries the "path" extra.
                popupWindow.dismiss();
                // camera
                TakeAPictureActivity.startWithCamera(NewEditUserInfoActivity.this, 2, true);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1 (album) and 2 (camera) both go to cropImage. Code 3 is the crop, which uploads
        // avatarPath. Codes 4 and 5 return the edited name and description. The login code goes to
        // PhoneLoginHelper. Only RESULT_OK is acted on, except the login branch, which needs only
        // non-null data.
        if (requestCode == 1 &&
                resultCode == Activity.RESULT_OK) {
            // handle image result from album
            String imagePath = data.getStringExtra("imageUrl");
            Log.d("ffff", "REQUEST_SELECT_FROM_ALBUM" + "  imageUrl  " + imagePath);
            cropImage(imagePath);

        } else if (requestCode == 2 &&
                resultCode == Activity.RESULT_OK) {
            // handle image result from camera
            String imagePath = data.getStringExtra("path");
            Log.d("ffff", "REQUEST_SELECT_FROM_TAKE_PHOTO" + "  imageUrl  " + imagePath);
            cropImage(imagePath);
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            Log.d("edit_user", "upload" + "   " + avatarPath + "   nano  " + System.nanoTime());
            // The upload outcome arrives later through the event bus under the success tag given
            // here and is handled in subscribeUploadEvent.
            UploadAvatarService.start(this, avatarPath, "edit_upload_success", "edit_upload_failed");
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            nickName = data.getStringExtra("user_name");
            // The new name is shown now but sent only on save; the description below works the
            // same way.
            txtUserName.setText(nickName);
        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            description = data.getStringExtra("user_des");
            txtUserDes.setText(description);
        } else if (requestCode == PhoneLoginHelper.PHONE_LOGIN_REQUEST_CODE && data != null) {
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            loginHelper.handleLoginResult(loginResult);
        }

        // The superclass is called for every request code, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void cropImage(String path) {
        try {

            // Unique name from the current millis in the app cache directory, e.g.
            // <cache>/<millis>.jpg. avatarPath is set before launching so the code 3 result knows
            // which file to upload.
            File out = new File(FileUtils.getCacheDirectory(NewEditUserInfoActivity.this) + "/" + System.currentTimeMillis() + ".jpg");
            avatarPath = out.getAbsolutePath();
            Log.d("edit_user", "crop" + "   " + avatarPath);
            // Asks the system crop action for a square 300x300 image written to the output Uri;
            // return-data false keeps the bitmap out of the result intent.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);// 裁剪框比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);// 输出图片大小
            intent.putExtra("outputY", 300);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showCenteredToast(NewEditUserInfoActivity.this, getResources().getString(R.string.upload_failed));
        }
    }


    @Override
    protected void onResume() {
        Log.d("edit_user", "EditUserInfoActivity");
        super.onResume();
        // Re-checks the save button on every resume, for example after returning from the name
        // editor.
        updateSaveButton();
    }

    @Override
    protected void onDestroy() {
        Log.d("edit_user", "edituserinfoactivity destroy");
        // Unbinding clears the view fields, and unsubscribing stops bus events from reaching the
        // destroyed activity.
        unbinder.unbind();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; the save dialog decides.
        showSaveDialog();
    }

    private void initEducationPicker() {
        //学历选择器
        educationPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The wheel index is 0-based and the stored value is 1-based: picking the third
                // entry (index 2) stores 3.
                educationValue = options1 + 1;
                txtUserEdu.setText(educationOptions.get(options1));
                updateSaveButton();
            }
        }).setContentTextSize(18)
                .setDividerColor(-1).setTextColorCenter(0xff000000)
                .setLineSpacingMultiplier(3.0f)
                .setTextColorOut(0xff444444)
                .setBgColor(0xffffffff)
                .setTitleColor(0xff000000)
                .setTitleBgColor(0xffffffff)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        final RelativeLayout rl_title = (RelativeLayout) v.findViewById(R.id.rl_title);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                educationPicker.returnData();
                                educationPicker.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                educationPicker.dismiss();
                            }
                        });

                        // An empty listener makes the title row clickable, so taps on it are
                        // consumed instead of passing through; the other two pickers do the same.
                        rl_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                })
                .build();
        educationPicker.setPicker(educationOptions);
        educationPicker.setSelectOptions(2);
    }

    /**
     * 更新SaveButton的点击效果
     *
     * @return 是否可以保存
     */
    private boolean updateSaveButton() {
        // Save is allowed only when all five trimmed texts are non-empty; avatar and phone are not
        // checked. The button colour reflects the result, and SaveClickListener uses the return
        // value to decide whether to send.
        String strEdu = txtUserEdu.getText().toString().trim();
        String strGender = txtUserGender.getText().toString().trim();
        String strAge = txtUserAge.getText().toString().trim();
        String strNickName = txtUserName.getText().toString().trim();
        String strDes = txtUserDes.getText().toString().trim();
        boolean canSave = true;
        if (TextUtils.isEmpty(strEdu) || TextUtils.isEmpty(strGender)
                || TextUtils.isEmpty(strAge) || TextUtils.isEmpty(strNickName)
                || TextUtils.isEmpty(strDes)) {
            tv_save.setBackgroundColor(getResources().getColor(R.color.selector_text_grey));
            canSave = false;
        } else {
            canSave = true;
            tv_save.setBackgroundColor(getResources().getColor(R.color.main));
        }
        return canSave;
    }

    private void initGenderPicker() {
        //性别选择器
        genderPicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Index 0 stores 1 and index 1 stores 2, matching the 1-based value bindUserInfo
                // reads back.
                genderValue = options1 + 1;
                txtUserGender.setText(genderOptions.get(options1));
                updateSaveButton();
            }
        }).setContentTextSize(18)
                .setDividerColor(-1).setTextColorCenter(0xff000000)
                .setLineSpacingMultiplier(2.0f)
                .setTextColorOut(0xff444444)
                .setBgColor(0xffffffff)
                .setTitleColor(0xff000000)
                .setTitleBgColor(0xffffffff)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        final RelativeLayout rl_title = (RelativeLayout) v.findViewById(R.id.rl_title);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                genderPicker.returnData();
                                genderPicker.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                genderPicker.dismiss();
                            }
                        });

                        rl_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                })
                .build();
        genderPicker.setPicker(genderOptions);
        genderPicker.setSelectOptions(0);
    }

    private void initAgePicker() {
        // The age wheel runs from 1 January a hundred years ago through today. Calendar.MONTH is
        // 0-based, hence the +1. For example, in year Y on 5 March the bounds are "(Y-100)-01-01"
        // and "Y-3-5", which lenient parsing accepts.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        //时间选择器
        agePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only the text changes; save reads the date back from txtUserAge.
                txtUserAge.setText(formatDate(date));
                updateSaveButton();
            }
        }).setContentTextSize(20)
                .setDividerColor(0xffff0000).setDividerType(WheelView.DividerType.WRAP).setTextColorCenter(0xff000000)
                .setLineSpacingMultiplier(2.3f)
                .setTextColorOut(0xff444444)
                .setBgColor(0xffffffff)
                .setTitleColor(0xff000000)
                .setTitleBgColor(0xffffffff)
                .setRangDate(parseBirthday((currentYear - 100) + "-01-01"), parseBirthday(currentYear + "-" + currentMonth + "-" + currentDay))
                .setLayoutRes(R.layout.pickerview_age_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        final RelativeLayout rl_title = (RelativeLayout) v.findViewById(R.id.rl_title);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                agePicker.returnData();
                                agePicker.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                agePicker.dismiss();
                            }
                        });

                        rl_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .build();
    }

    private String formatDate(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // Uses the same yyyy-MM-dd pattern that parseBirthday reads, so a picked date round-trips
        // through txtUserAge into the age sent on save.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Get User Info Subscriber
     */
    private class UserInfoSubscriber extends DefaultSubscriber<UserSettingInfoBean> {
        /**
         * Errors are only logged. The form then starts empty, and save stays greyed until every
         * field is filled by hand.
         */
        @Override
        protected void onResultError(Exception ex) {
            Log.d("GetUserInfoSubscriber", "onResultError: " + ex.getMessage());
        }

        @Override
        public void onNext(UserSettingInfoBean format) {
            bindUserInfo(format);
        }

        public void bindUserInfo(UserSettingInfoBean format) {
            UserSettingInfoBean.DataBean dataBean = format.getData();
            // Nothing is bound unless the status is 200 and data exists.
            if (format.getStatus() == 200 && dataBean != null) {
                avatarUrl = dataBean.getAvatar();
                nickName = dataBean.getNickname();
                birthday = dataBean.getBirthday();
                description = dataBean.getDescription();
                // Empty or "0" means unset and leaves educationValue at 0. Otherwise, for example,
                // "4" sets educationValue to 4 and shows educationOptions index 3.
                if (!TextUtils.isEmpty(dataBean.getEducation()) && !TextUtils.equals("0", dataBean.getEducation())) {
                    educationValue = Integer.parseInt(dataBean.getEducation());
                    txtUserEdu.setText(educationOptions.get(educationValue - 1));
                }

                if (!TextUtils.isEmpty(dataBean.getGender()) && !TextUtils.equals("0", dataBean.getGender())) {
                    genderValue = Integer.parseInt(dataBean.getGender());
                    int genderIndex = genderValue - 1;

                    // The gender text is set only for stored values 1 or 2. Any other number still
                    // lands in genderValue and is sent back on save.
                    if (genderIndex == 0 || genderIndex == 1) {
                        txtUserGender.setText(genderOptions.get(genderIndex));
                    }
                }

                if (!TextUtils.isEmpty(nickName)) {
                    try {
                        // The nickname arrives URL-encoded; for example, "a%20b" decodes to "a b".
                        // If decoding throws, the raw string is shown.
                        nickName = URLDecoder.decode(nickName, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    txtUserName.setText(nickName);
                }
                if (!TextUtils.isEmpty(avatarUrl))
                    MkitImageLoader.loadImageWithCircleCrop(context, avatarUrl, iv_userinfo_head);
                if (!TextUtils.isEmpty(birthday))
                    txtUserAge.setText(birthday);
                if (!TextUtils.isEmpty(description))
                    txtUserDes.setText(description);
                // Re-evaluates the save button once the loaded values are in the texts.
                updateSaveButton();
            }
        }
    }


    /**
     * Upload Subscriber
     */
    private class UploadSubscriber extends DefaultSubscriber<Void> {
        /**
         * A flag of 0 never finishes; the only caller, SaveClickListener, passes choiceOne (1).
         */
        private int uploadFlag = 0;

        @Override
        protected void onResultError(Exception ex) {
            // A failed update only shows a toast; the form and its fields stay as they were.
            ToastUtil.showCenteredToast(NewEditUserInfoActivity.this, NewEditUserInfoActivity.this.getResources().getString(R.string.upload_failed));
        }

        public UploadSubscriber(int flag) {
            super();
            uploadFlag = flag;
        }

        @Override
        public void onNext(Void aVoid) {
            onUploadResult(aVoid);
        }

        public void onUploadResult(Void aVoid) {
            // With a non-zero flag, a successful update writes nickname and avatar URL to
            // preferences, shows a toast and closes with RESULT_OK.
            if (uploadFlag != 0) {
                SharedPrefUtil.saveString(NewEditUserInfoActivity.this, "nickname", nickName);
                SharedPrefUtil.saveString(NewEditUserInfoActivity.this, "avatar", avatarUrl);
                ToastUtil.showCenteredToast(NewEditUserInfoActivity.this, NewEditUserInfoActivity.this.getResources().getString(R.string.upload_success));
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    class BindPhoneSubscriber extends DefaultSubscriber<BaseUgcBean> {
        String phoneNumber;

        public BindPhoneSubscriber(String source) {
            super();
            phoneNumber = source;
        }

        @Override
        protected void onResultError(Exception ex) {
            Log.d("wtf", "onResultError: " + ex.getMessage());
        }

        @Override
        public void onNext(BaseUgcBean baseUgcBean) {
            onBindResult(baseUgcBean);
        }

        public void onBindResult(BaseUgcBean baseUgcBean) {
            // Success needs both isSucc and status 200. Anything else logs the phone login out and
            // builds the already-bound dialog offering another login.
            if (baseUgcBean.isSucc() && baseUgcBean.getStatus() == 200) {
                // Storing the number makes initProfileView disable the bind row on later visits
                // too.
                SharedPrefUtil.saveString(context, Constant.PHONE_NUMBER, phoneNumber);
                txtUserBind.setText(phoneNumber);
                rlUserEditBind.setEnabled(false);
                ToastUtil.showToast(context, getString(R.string.bindToast));
            } else {
                PhoneNumLogin.logout();
                showBindDialog();
            }
        }
    }

    // Edit Click Listener
    private class EditClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Name uses edit_flag 0 and request code 4; description uses edit_flag 1 and code 5.
            // onActivityResult reads back "user_name" or "user_des".
            if (v.getId() == R.id.rl_user_edit_name) {
                Intent intent = new Intent(NewEditUserInfoActivity.this, EditSomeMessageActivity.class);
                intent.putExtra("user_name", nickName);
                intent.putExtra("edit_flag", 0);
                startActivityForResult(intent, 4);
            } else if (v.getId() == R.id.rl_user_edit_des) {
                Intent intent = new Intent(NewEditUserInfoActivity.this, EditSomeMessageActivity.class);
                intent.putExtra("user_des", description);
                intent.putExtra("edit_flag", 1);
                startActivityForResult(intent, 5);
            }
        }
    }

    //Picker Click Listener
    private class PickerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The age picker starts at the loaded birthday, or at 1998-01-01 when none was loaded.
            if (v.getId() == R.id.rl_user_edit_age) {
                // 设置默认选中的时间
                if (TextUtils.isEmpty(birthday))
                    agePicker.setDate(parseBirthday("1998-01-01"));
                else
                    agePicker.setDate(parseBirthday(birthday));
                agePicker.show(v);
            } else if (v.getId() == R.id.rl_user_edit_gender) {
                genderPicker.show(v);
            } else if (v.getId() == R.id.rl_user_edit_edu) {
                educationPicker.show(v);
            }
        }
    }

    // Bind Click Listener
    private class BindClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The row is disabled once a number is bound, so this runs only while none is stored.
            loginHelper.startPhoneLogin(NewEditUserInfoActivity.this);
        }
    }

    //Avatar Click Listener
    private class AvatarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showAvatarPopup(rl_root);
        }
    }

    //Save Click Listener
    private class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The name is read from the text view, which holds either the loaded or the edited
            // value.
            nickName = txtUserName.getText().toString();
            // With no new upload, the digest is derived from the current avatarUrl; md5 returns ""
            // if that is empty too.
            if (TextUtils.isEmpty(avatarMd5)) {
                avatarMd5 = md5(avatarUrl);

            }
            String age = txtUserAge.getText().toString();
            // Validation runs again here because the button is only recoloured, never disabled.
            boolean isUpdate = updateSaveButton();
            if (!isUpdate) {
                ToastUtil.showToast(context, getString(R.string.pcypi));
            } else {
                try {
                    // The event is sent before the request. An exception thrown while building the
                    // request is shown as a long toast.
                    EventSender.sendEvent(context, "pre_up");
                    // Numbers go as strings, e.g. genderValue 2 becomes "2", while 0 becomes "0"
                    // and then null in updateUserInfo.
                    updateUserInfo(nickName, avatarMd5, age + "", genderValue + "", educationValue + "", description, choiceOne);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast(NewEditUserInfoActivity.this, e.getMessage());
                }
            }
        }
    }
}
