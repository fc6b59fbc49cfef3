/*
 * Shows a three-column grid of media loaded from storage, with a camera tile first, so the user
 * can pick up to a configured number of items. Preselected paths from the intent become
 * mediaItems, and grid entries with matching paths are marked selected when the grid is built.
 * After read-storage permission, loadMedia picks a CameraConfig, runs a LoaderCallBack through
 * loader 0, and binds the returned list. The adapter callback keeps selectedItems, the count label
 * and the confirm button in step. Confirm sends the chosen paths as an implicit intent whose
 * action is actionName, and the screen closes on a finish event or a finish result.
 */
package com.cjt2325.cameralibrary.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.common.AppGlobals;
import com.lanlevio.common.base.BaseActivity;
import com.lanlevio.common.event.EventBus;
import com.lanlevio.common.util.ImageFileUtil;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.widget.CommonDialog;
import com.cjt2325.cameralibrary.R;
import com.cjt2325.cameralibrary.config.CameraConfig;
import com.cjt2325.cameralibrary.model.CaptureResult;
import com.cjt2325.cameralibrary.model.MessageEvent;
import com.alrevo.model.MediaItem;
import com.cjt2325.cameralibrary.adapter.MediaAdapter;
import com.cjt2325.cameralibrary.ui.custom.DividerGridItemDecoration;
import com.cjt2325.cameralibrary.util.LoaderCallBack;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class TakeApicturePreActivty extends BaseActivity {

    RecyclerView recyclerView;
    private MediaAdapter adapter;
    private TextView tv_samecity;
    private TextView tv_takepic_Confirm;
    private ImageView backmImg;
    private CameraConfig config;
    /**
     * Mirror of the adapter's current selection, replaced wholesale on every update callback.
     */
    private List<MediaItem> selectedItems = new ArrayList<>();
    /**
     * Items built from the passed-in paths. Cleared once the selection becomes empty, and its size
     * gates the preview click.
     */
    private ArrayList<MediaItem> mediaItems = new ArrayList<>();
    private Context context;
    Subscription subscription;
    private RxPermissions permissions;
    /**
     * Raw paths from the intent. A camera-tile tap appends the current selection to it before
     * handing it on.
     */
    private ArrayList<String> mediaPaths;
    private String actionName,content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_pre_camera);
        // Extras are read first so mediaItems is already filled when initViews starts the
        // permission request that leads to loadMedia.
        readIntentExtras();
        initViews();
        setListeners();
        subscribeFinishEvent();
    }

    private void readIntentExtras() {
        actionName = this.getIntent().getStringExtra("actionName");
        mediaPaths = getIntent().getStringArrayListExtra("sMediaList");
        content = getIntent().getStringExtra("content");
        if (mediaPaths != null) {
            for (int i = 0; i < mediaPaths.size(); i++) {
                // Each passed-in path is wrapped as a MediaItem, keeping the intent's order.
                MediaItem mediaItem = new MediaItem(mediaPaths.get(i), 0, true);
                mediaItems.add(mediaItem);
            }
        }
    }

    private void subscribeFinishEvent() {
        subscription = EventBus.getInstance().observe(MessageEvent.class).subscribe(new Action1<MessageEvent>() {
            @Override
            public void call(MessageEvent messageEvent) {
                handleEvent(messageEvent);
            }

            public void handleEvent(MessageEvent messageEvent) {
                if ("finish".equals(messageEvent.getMessage())) {
                    finish();
                }
            }
        });
    }


    private void initViews() {
        // Set before the permission request, because its denial dialog and settings intent use
        // this field.
        context = this;
        recyclerView = (RecyclerView) findViewById(R.id.recy_takepic);
        backmImg = (ImageView) findViewById(R.id.ivBack);
        tv_samecity = (TextView) findViewById(R.id.tv_current_size);
        tv_takepic_Confirm = (TextView) findViewById(R.id.tvtakepic_Confirm);
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        requestStoragePermission();
    }

    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A grant loads media; a denial with "don't ask again" builds the settings dialog; a
            // plain denial does nothing, so the grid stays empty.
            permissions
                    .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Permission>() {
                        @Override
                        public void call(Permission permission) {
                            handlePermission(permission);
                        }

                        public void handlePermission(Permission permission) {
                            if (permission.granted) {
                                loadMedia();
                            } else if (!permission.shouldShowRequestPermissionRationale) {
                                CommonDialog dialog = new CommonDialog(context, true);
                                dialog.setTitle(R.string.dialogtitle);
                                dialog.setMessage(R.string.permission_denied_storage);
                                dialog.setPositiveButton(context.getString(R.string.setting), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openAppSettings();
                                    }
                                });
                                dialog.setNegativeButton(context.getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();

                                    }
                                });

                            }
                        }
                    });
        } else {
            loadMedia();
        }
    }

    private void setListeners() {
        tv_takepic_Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection makes the tap a no-op. Otherwise paths are collected in
                // selection order, so two selected items give a two-entry "result" list tagged
                // "TakePic".
                if (selectedItems.size() != 0) {
                    ArrayList<String> resultPaths = new ArrayList<>();
                    for (int i = 0; i < selectedItems.size(); i++) {
                        resultPaths.add(selectedItems.get(i).getPath());
                    }
                    CaptureResult result = new CaptureResult(resultPaths, "TakePic");
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("result", result.getPaths());
                    intent.putExtra("tag", result.getTag());
                    intent.putExtra("content", content);
                    // The result goes out through startActivity with actionName as the action, not
                    // through setResult, and this screen then finishes.
                    intent.setAction(actionName);
                    startActivity(intent);
                    finish();
                }
            }
        });
        backmImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void loadMedia() {
        // Without a config extra, the default allows 9 selections with the timer enabled. Two
        // preselected paths then show "2/9".
        config = (CameraConfig) getIntent().getSerializableExtra("config");
        if (null == config) {
            config = new CameraConfig.Builder(context, 1)
                    .setMaxSelectCount(9).setEnableTimer(true).build();
        }
        tv_samecity.setText(mediaItems.size() + "/" + config.maxSelectCount);
        LoaderCallBack callBack = new LoaderCallBack(context, config);
        // Loader id 0 ties this LoaderCallBack to the activity's loader manager. The init-data
        // listener delivers the loaded list.
        getSupportLoaderManager().initLoader(0, null, callBack);
        callBack.setLoadInitData(new LoaderCallBack.LoadInitData() {
            @Override
            public void initData(List<MediaItem> mediaItemss) {
                //add the first item, which captures a picture with the camera
                mediaItemss.add(0, new MediaItem(R.drawable.selector_ugc_photo, 3));
                // The list passed on now has the camera tile at index 0, which is why item clicks
                // treat position 0 as the camera.
                showMedia(mediaItemss);
            }
        });

    }

    /**
     * The parameter shadows the field: mediaItems here is the loaded list, while this.mediaItems
     * holds the preselected items.
     */
    private void showMedia(List<MediaItem> mediaItems) {

        // Three columns, matched by the divider decoration below.
        final GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(recyclerView.getContext(),3));
        // Marks each loaded item whose path exactly equals a preselected path. For example, a
        // preselected "a.jpg" selects the loaded "a.jpg" entry. Each preselected path is compared
        // against every loaded item.
        for (int j = 0; j < this.mediaItems.size(); j++) {
            for (int i = 0; i < mediaItems.size(); i++) {
                MediaItem mediaItem = mediaItems.get(i);
                if (this.mediaItems.get(j).getPath().equals(mediaItem.getPath())) {
                    mediaItem.setSelected(true);
                }
            }
        }
        // The adapter receives both the loaded and the preselected lists plus config, and reports
        // the full current selection on every change.
        adapter = new MediaAdapter(context, mediaItems, this.mediaItems, config,  new MediaAdapter.OnUpdateCurrentPic() {
            @Override
            public void upDateCurrentPic(List<MediaItem> changeItems) {
                tv_samecity.setText(changeItems.size() + "/" + config.maxSelectCount);
                // A non-empty selection highlights the confirm text. An empty one also clears the
                // preselected items and greys the text. The button stays enabled in both branches.
                if (changeItems.size() > 0) {
                    tv_takepic_Confirm.setEnabled(true);
                    tv_takepic_Confirm.setTextColor(Color.parseColor("#2196f3"));
                } else {
                    TakeApicturePreActivty.this.mediaItems.clear();
                    tv_takepic_Confirm.setEnabled(true);
                    tv_takepic_Confirm.setTextColor(getResources().getColor(R.color.selector_text_grey));
                }
                selectedItems.clear();
                selectedItems.addAll(changeItems);
               Log.e("Camera", "图片的数量-------------》》》" + selectedItems.size());

            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setItemClickEvent(new MediaAdapter.ItemClickEvent() {
            @Override
            public void onItemClick(int mediaType, int position, String path) {
                boolean isHasImageType=false;
                // Position 0 is the camera tile. When the selection has reached maxSelectCount, a
                // toast shows the limit. Otherwise the selected paths go to TakeAPictureActivity.
                if (position == 0) {
                    if (selectedItems.size() >= config.maxSelectCount) {
                        String str = String.format(context.getString(R.string.maxnum_image), config.maxSelectCount);
                        ToastUtil.showShortToast(context, str);
                    } else {
                        if (null == mediaPaths) {
                            mediaPaths = new ArrayList<String>();
                        }
                        int selectCount = selectedItems.size();
                        for (int i = 0; i < selectCount; i++) {
                            String selectedPath = selectedItems.get(i).getPath();
                            if (!mediaPaths.contains(selectedPath)) {
                                mediaPaths.add(selectedPath);
                            }
                        }
                        TakeAPictureActivity.startWithPaths(TakeApicturePreActivty.this,mediaPaths, 0, actionName);
                    }
                } else {
                    // Looks for any selected path that ImageFileUtil treats as an image. The
                    // result decides whether a type-2 item may be previewed.
                    if (null != selectedItems && selectedItems.size() > 0) {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            String fileName = selectedItems.get(i).getPath();
                            if (ImageFileUtil.isImageFile(fileName)) {
                                isHasImageType = true;
                                break;
                            }
                        }
                    }
                    // A type-2 item opens a preview only when no image file is selected and no
                    // preselected items remain. Otherwise a mixed-type toast is shown. Other media
                    // types do nothing here.
                    if (mediaType == 2) {
                        if (null != selectedItems && !isHasImageType && TakeApicturePreActivty.this.mediaItems.size() <= 0) {
                            PicturePreviewActivty.startPreview(TakeApicturePreActivty.this, mediaType,path);
                        } else {
                            ToastUtil.showShortToast(context, context.getString(R.string.mix_type_notification_gif));
                        }
                    }
                }
            }

        });

    }
    /**
     * Sends only actionName, so mediaPaths and content stay null, and loadMedia falls back to the
     * default config.
     */
    public static void start(Activity activity, int requestCode, String actionName) {
        Intent intent = new Intent(activity, TakeApicturePreActivty.class);
        intent.putExtra("actionName", actionName);
        activity.startActivityForResult(intent, requestCode);
    }


    private void openAppSettings() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction("android.intent.action.VIEW");
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(localIntent);

    }

    /**
     * Full entry point: the preselected paths, config, action and content all become extras read
     * in readIntentExtras and loadMedia.
     */
    public static void startWithMedia(Activity target, ArrayList<String> mediaPaths, CameraConfig config, int requestCode, String actionName,String content) {
        Intent intent = new Intent(target, TakeApicturePreActivty.class);
        intent.putStringArrayListExtra("sMediaList", mediaPaths);
        intent.putExtra("config", config);
        intent.putExtra("actionName", actionName);
        intent.putExtra("content", content);
        target.startActivityForResult(intent, requestCode);
    }

    /**
     * Only logs. The new intent's extras are not read, so the fields keep the values from
     * onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("Camera","-------------");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        // Also empties the shared AppGlobals.names collection, so anything that reads it
        // afterwards sees it empty.
        AppGlobals.names.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(null!=data){
            String stringExtra = data.getStringExtra("finish");
            // Closes only when the result code is 100 and the "finish" extra equals "finish". Any
            // other value leaves the screen open.
            if (resultCode == 100 && stringExtra != null ) {
                if(stringExtra.equals("finish")){
                    finish();
                }

            }
        }

    }
}
