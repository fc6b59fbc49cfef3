/*
 * Lets a user edit nickname, description and avatar, sends the nickname and avatar to the server,
 * and mirrors the values in shared preferences. Starting values arrive as intent extras and fill
 * the views in onCreate. A new avatar goes from a popup, to an album picker or camera, to the
 * system crop activity (request 3) writing to cropImagePath, to UploadAvatarService. The service
 * reports back through EventBus events tagged "edit_upload_success" or "edit_upload_failed", and a
 * success triggers a save. The Save button triggers the same save with the current field values,
 * and onDestroy releases both the event subscription and the view bindings.
 */
package com.landeza.gifchannel.userhomepage;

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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.base.BaseSwipeBackActivity;
import com.lanlevio.common.config.ImageConfig;
import com.lanlevio.common.event.Event;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.util.FileUtils;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.upload.UploadAvatarService;
import com.valvato.ApiService;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.utils.LangUtils;
import com.valvato.utils.SharedPrefUtil;
import com.cjt2325.cameralibrary.ui.TakeAPictureActivity;
import com.landeza.gifchannel.R;
import com.alrevo.PhotoSelectConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class EditUserInfoActivity extends BaseSwipeBackActivity {
    /**
     * Avatar path or URL: set from the "avatar" extra, replaced by the uploaded path on a success
     * event, and written to preferences after a successful update.
     */
    private String avatarUrl;
    private String nickname;
    private String description;
    /**
     * Encoded avatar path sent with the request; when still empty at Save it is computed from
     * avatarUrl, which gives an empty string when avatarUrl is empty.
     */
    private String avatarBase64;

    private Unbinder unbinder;
    /**
     * Kept so onDestroy can stop listening to EventBus; otherwise the callback would keep
     * referencing this activity after it is destroyed.
     */
    private Subscription uploadSubscription;

    @BindView(R.id.et_userinfo_name)
    EditText et_userinfo_name;
    @BindView(R.id.et_userinfo_description)
    EditText et_userinfo_description;

    @BindView(R.id.rl_root)
    RelativeLayout rl_root;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.iv_userinfo_head)
    ImageView iv_userinfo_head;

    @BindView(R.id.tv_upload_success)
    TextView tv_upload_success;

    @BindView(R.id.tv_edit_profile)
    TextView tv_edit_profile;

    /**
     * Request codes for onActivityResult; the crop step uses the literal 3, which must stay
     * distinct from these two.
     */
    private final int requestSelectFromAlbum=1;
    private final int requestTakePhoto=2;
    /**
     * Destination file of the current crop, set by startCrop before the crop activity starts;
     * onActivityResult uploads it and the success handler reloads it into the avatar view.
     */
    private String cropImagePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
       // Binding must come before the calls below, since fillViews and bindClickListeners use the
       // bound views.
       unbinder=ButterKnife.bind(this);

        // Extras are read first so fillViews has values to show.
        readIntentExtras();
        fillViews();
        bindClickListeners();
        subscribeUploadEvents();

    }

    private void fillViews() {
        // Each field is filled only when its extra was given, and the cursor is moved to the end
        // of the text so typing appends.
        if(!TextUtils.isEmpty(description)) {
            et_userinfo_description.setText(description);
            et_userinfo_description.setSelection(et_userinfo_description.getText().length());
        }
        if(!TextUtils.isEmpty(nickname)) {
            et_userinfo_name.setText(nickname);
            et_userinfo_name.setSelection(et_userinfo_name.getText().length());
        }
        if(!TextUtils.isEmpty(avatarUrl)) {
            MkitImageLoader.loadImageWithCrop(this,avatarUrl,iv_userinfo_head);
        }
        tv_edit_profile.setVisibility(View.VISIBLE);
        // The title is centered for every value from LangUtils.getLang except "3", where it is
        // vertically centered just to the right of the back button instead.
        String currentLang=LangUtils.getLang(this);
        if(!currentLang.equals("3")) {
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) tv_edit_profile.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_edit_profile.setLayoutParams(layoutParams);
    }else {
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) tv_edit_profile.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.RIGHT_OF,R.id.iv_back);
            tv_edit_profile.setLayoutParams(layoutParams);
        }
    }

    private void readIntentExtras() {
       avatarUrl=getIntent().getStringExtra("avatar");
        description= getIntent().getStringExtra("description");
        nickname=getIntent().getStringExtra("nickname");
    }

    private void subscribeUploadEvents() {
        // Receives every Event on the shared bus and filters by tag, so events with other tags
        // arrive here too and are ignored.
        uploadSubscription= EventBus.getInstance().observe(Event.class).subscribe(new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event.getTag().equals("edit_upload_success")) {

                        String path= event.getMessage();
                    if(!TextUtils.isEmpty(path)) {
                        if (iv_userinfo_head == null) {
                            Log.d("jdoe", "iv_userinfo_head is null");
                        }else {
                            Log.d("jdoe", "iv_userinfo_head is not not not not null");
                        }
                        // The avatar reload is posted 200 ms later on a Handler for the thread
                        // delivering the event; it loads cropImagePath, the local crop file, not
                        // the path from the event.
                        Handler handler=new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Guards against onDestroy having unbound the views during the
                                // delay.
                                if (iv_userinfo_head != null) {
                                    MkitImageLoader.loadImageWithCrop(getApplicationContext(), cropImagePath, iv_userinfo_head);
                                }
                            }
                        },200);

                    // The uploaded path replaces both avatarBase64 and avatarUrl, and the fields'
                    // current text is taken while the views are still bound, so the request
                    // carries what the user typed.
                    avatarBase64 = toBase64(path);

                    avatarUrl = path;
                    if (et_userinfo_description != null && et_userinfo_name != null) {
                        description = et_userinfo_description.getText().toString();
                        nickname = et_userinfo_name.getText().toString();
                    }
                    // The update is sent right away, so a successful upload saves the profile
                    // without pressing Save.
                    try {
                        updateUserInfo(nickname, avatarBase64, path, description);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    }

                }else if (event.getTag().equals("edit_upload_failed")) {
                    // On failure only a toast is shown; avatarUrl and avatarBase64 keep their
                    // previous values.
                    ToastUtil.showCenteredToast(EditUserInfoActivity.this,
                            getResources().getString(R.string.upload_failed));
                }

            }
        });
    }

    // Encodes the bytes of the path string itself, not the file contents.
    public static String toBase64(String path) {
        // A null or empty path gives "" instead of reaching the encoder.
        if(TextUtils.isEmpty(path)) return "";

        return android.util.Base64.encodeToString(path.getBytes(), android.util.Base64.NO_WRAP);
    }


    /**
     * Reads both fields at click time; avatarBase64 is recomputed only if no upload event has set
     * it, so after an upload the value from the event is reused.
     */
    private class SaveClickListener implements  View.OnClickListener {
        @Override
        public void onClick(View view) {
            description = et_userinfo_description.getText().toString();
            nickname=et_userinfo_name.getText().toString();

            if(TextUtils.isEmpty(avatarBase64)) {
                avatarBase64 = toBase64(avatarUrl);
            }
            Log.d("jdoe","avatar   " +avatarUrl + "   base64   "+avatarBase64);
            Log.d("ffff","des "+description+"nick " +nickname);

            // An encoding failure is caught here and shown in a long toast prefixed with "0000"
            // instead of being propagated.
            try {
                updateUserInfo(nickname,avatarBase64,avatarUrl,description);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                ToastUtil.showLongToast(EditUserInfoActivity.this,"0000"+e.getMessage());
            }
        }
    }

    private void bindClickListeners() {
        // Back sets RESULT_OK before leaving, so the caller gets OK whether or not anything was
        // saved.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                onBackPressed();
            }
        });
        tv_save.setOnClickListener(new SaveClickListener());


        iv_userinfo_head.setOnClickListener(new AvatarClickListener());
    }

    private class AvatarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            showAvatarPopup(rl_root);
        }
    }



    private void updateUserInfo(String nickname,String avatar,String avatarUrl,String description) throws UnsupportedEncodingException {
        // URLEncoder.encode with "utf-8" is the source of the checked UnsupportedEncodingException
        // that callers catch.
        String encodedNickname=URLEncoder.encode(nickname,"utf-8");
        String descrip;
        if(description!=null) {
            descrip = URLEncoder.encode(description, "utf-8");
        }else {
            descrip=null;
        }

        // The request carries the encoded nickname and the avatar value; RetrofitManager runs it
        // with a UserInfoSubscriber for the result and the base activity's lifecycleSubject.
        Observable updateUserInfo=ApiService.getService(this).updateUserInfo(encodedNickname,avatar);

       RetrofitManager.getInstance().load(updateUserInfo,
                new UserInfoSubscriber(), 804,lifecycleSubject);
    }

    /**
     * Handles the update response: success persists the values and closes the screen, while an
     * error shows the failure toast and leaves the screen open.
     */
    private class UserInfoSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object o) {
            // The response is cast to Void and only passed on; none of its content is read.
            Void aVoid= (Void) o;
            saveUserInfoLocally(aVoid);
        }

        @Override
        protected void onResultError(Exception e) {
            ToastUtil.showCenteredToast(EditUserInfoActivity.this,
                getResources().getString(R.string.upload_failed));
        }

        /**
         * Saves the activity fields, not the request arguments, under "nickname", "avatar" and
         * "describe", so those fields must hold the final values at this point; then reports
         * success with RESULT_OK and closes.
         */
        public void saveUserInfoLocally(Void v) {
            SharedPrefUtil.saveString(EditUserInfoActivity.this,"nickname",nickname);
            SharedPrefUtil.saveString(EditUserInfoActivity.this,"avatar",avatarUrl);
            SharedPrefUtil.saveString(EditUserInfoActivity.this,"describe",description);
            ToastUtil.showCenteredToast(EditUserInfoActivity.this,getResources().getString(R.string.upload_success));
            setResult(RESULT_OK);
            onBackPressed();
        }
    }

    private void showAvatarPopup(View view) {
        Log.d("click","init popopop");
        View contentView= LayoutInflater.from(this).inflate(R.layout.edit_avatar_popwindow,null);
        // Full-screen popup shown at the bottom-left of view; focusable so its content can receive
        // the back key.
        final PopupWindow popupWindow=new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout= (LinearLayout) contentView.findViewById(R.id.ll_popupwindow);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view,Gravity.BOTTOM | Gravity.LEFT,0,0);

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch released above the top of ll_popupwindow dismisses the popup, and every
                // touch is consumed. Example: with the panel top at 1500 px, lifting at y=900
                // closes it because 900 < 1500, while lifting at y=1600 leaves it open.
                int popupResultHeight=contentView.findViewById(R.id.ll_popupwindow).getTop();
                int y= (int) motionEvent.getY();
                if(motionEvent.getAction()==MotionEvent.ACTION_UP) {
                    if(y<popupResultHeight) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        // Back on its down event dismisses the popup; returning true consumes every key this view
        // receives.
        linearLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if(i==KeyEvent.KEYCODE_BACK) {
                    if(keyEvent.getAction()==KeyEvent.ACTION_DOWN) {
                        if(popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                }
                return true;
            }
        });
        TextView selectFromAlbum= (TextView) contentView.findViewById(R.id.select_from_album);
        TextView takePhoto= (TextView) contentView.findViewById(R.id.take_photo);
        TextView cancel= (TextView) contentView.findViewById(R.id.cancel);

        selectFromAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // An empty pathList means nothing is preselected; the picker runs in single-select
                // mode with the camera option off and returns with requestSelectFromAlbum.
                ArrayList<String> list=new ArrayList<String>();

                ImageConfig.Builder builder=new ImageConfig.Builder(EditUserInfoActivity.this, PhotoSelectConfig.getDefault(),0).showCamera(false).multiSelect(false)
                        .singleSelect(true).pathList(list);

                UserAvatarSelActivity.launch(EditUserInfoActivity.this,builder.build(),requestSelectFromAlbum);
            }
        });
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // The result comes back under requestTakePhoto.
                TakeAPictureActivity.startWithCamera(EditUserInfoActivity.this,requestTakePhoto,true);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Album results carry the image under "imageUrl" and camera results under "path", and both
        // go to cropping; results that are not RESULT_OK are ignored.
        if(requestCode==requestSelectFromAlbum && resultCode==RESULT_OK) {
           String imageUrl= data.getStringExtra("imageUrl");
            Log.d("ffff","REQUEST_SELECT_FROM_ALBUM  imageUrl  "+imageUrl);
            startCrop(imageUrl);
        }else if(requestCode==requestTakePhoto && resultCode==RESULT_OK) {
            String imageUrl=data.getStringExtra("path");
            Log.d("ffff","REQUEST_SELECT_FROM_TAKE_PHOTO  imageUrl  "+imageUrl);
            startCrop(imageUrl);
        }
        else if (requestCode==3 && resultCode==RESULT_OK) {

                // Request 3 is the crop: the upload reads cropImagePath from startCrop and reports
                // back through the two tags handled in subscribeUploadEvents.
                Log.d("jdoe","upload   "+cropImagePath + "   nano  "+System.nanoTime());
                UploadAvatarService.start(this,cropImagePath,"edit_upload_success","edit_upload_failed");

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startCrop(String path) {

        // Each crop gets a new cache file named by System.currentTimeMillis, so earlier crops are
        // not overwritten.
        File f=new File(FileUtils.getCacheDirectory(this)+"/"+ System.currentTimeMillis()+".jpg");
        cropImagePath=f.getAbsolutePath();
        Log.d("jdoe","crop   "+cropImagePath);



        // Requests a 1:1 crop scaled to 300 by 300 pixels, written to f instead of returned in the
        // intent, with the result coming back as request 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");//可裁剪
        intent.putExtra("aspectX",1);//宽高的比例
        intent.putExtra("aspectY",1);
        intent.putExtra("outputX",300);//输出图片的宽高
        intent.putExtra("outputY",300);
        intent.putExtra("return-data",false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        startActivityForResult(intent, 3);
    }

    @Override
    public  boolean dispatchTouchEvent(MotionEvent ev) {
       // On ACTION_DOWN, a touch outside the focused EditText hides the keyboard before normal
       // dispatch; other actions go to the window first and fall back to onTouchEvent.
       boolean ret=false;
        if(ev.getAction()==MotionEvent.ACTION_DOWN) {
            View v=getCurrentFocus();
            if(isTouchOutsideEditText(v,ev)) {
                InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if(inputMethodManager!=null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
                }
            }
            ret=super.dispatchTouchEvent(ev);
        } else  {
            if(getWindow().superDispatchTouchEvent(ev)) {
                ret=true;
            }else {
                ret = onTouchEvent(ev);
            }
        }
        return ret;
    }

    /**
     * True only when view is an EditText and the touch lies outside its window rectangle, with the
     * edges counting as outside; a null or non-EditText view gives false. Example: a field at left
     * 40, top 200, size 600x100 gives false for (300, 250) and true for (300, 350).
     */
    public boolean isTouchOutsideEditText(View view,MotionEvent event) {
        if(view!=null && view instanceof EditText) {
            int[] l={0,0};
            view.getLocationInWindow(l);
            int left=l[0];
            int top=l[1];
            int bottom=top+view.getHeight();
            int right=left+view.getWidth();
            if(event.getX()>left && event.getX()<right && event.getY()>top && event.getY()<bottom) {
                return false;
            }else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        Log.d("jdoe","EditUserInfoActivity");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.d("jdoe","edituserinfoactivity destroy");
        // Unbinding nulls the view fields, which is why the upload handler and delayed reload
        // check them for null; the subscription is cancelled so no later event reaches this
        // activity.
        unbinder.unbind();
        if(uploadSubscription!=null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
