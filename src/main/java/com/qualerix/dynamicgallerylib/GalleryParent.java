/*
 * Shows a full-screen pager of image URLs passed in intent extras, opening at a given index, with
 * a "current/total" label that follows page changes. Each page is a fragment picked by the image's
 * aspect ratio: images that would be very tall at screen width get GalleryChildLong, and others
 * get GalleryChild. An RxBus subscription adds up "offset" events and closes the activity on a
 * "finish" event. The save button asks for storage write permission, then writes the current image
 * as a JPEG or copies a downloaded GIF into an app folder on external storage and asks the media
 * scanner to index it. onDestroy releases both Rx subscriptions.
 */
package com.qualerix.dynamicgallerylib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.common.Loader.MkitImageLoader;
import com.lanlevio.common.util.FileUtils;
import com.lanlevio.common.util.ScreenUtils;
import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.widget.CommonDialog;
import com.valvato.Constant;
import com.qualerix.dynamicgallerylib.bus.GalleryEvent;
import com.lanlevio.common.bus.RxBus;
import com.qualerix.dynamicgallerylib.frame.SusSlideViewPager;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GalleryParent extends FragmentActivity {
    /**
     * Indexed the same way as imageWidths and imageHeights; its size is the page count.
     */
    private List<String> imageUrls;
    private boolean enabled = true;
    private int unusedCounter = 0;
    /**
     * Running sum of "offset" event values; in this class it is only logged.
     */
    private int totalOffset = 0;
    private int startPosition = 0;
    private int smallSizePx;
    private int largeSizePx;
    private Context context;
    private Subscription subscription;
    private Subscription gifSubscription;
    /**
     * When true, saveImage downloads the URL exactly as listed instead of the rewritten one.
     */
    private boolean fromUgc;
    /**
     * Either list may be null; the adapter then uses 0 for that dimension.
     */
    private List<Integer> imageWidths, imageHeights;
    private RxPermissions permissionHelper;
    @BindView(R.id.viewpager)
    SusSlideViewPager viewPager;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.save)
    TextView save;
    private int currentPosition = 0;

    /**
     * pos is passed as a string and must parse as an int, or onCreate throws
     * NumberFormatException; imgw and imgh may be null.
     */
    public static void start(Context context, ArrayList<String> imgdata, ArrayList<Integer> imgw, ArrayList<Integer> imgh,
                             String pos, boolean fromUgc) {
        Intent intent = new Intent(context, GalleryParent.class);
        intent.putStringArrayListExtra("imgdata", imgdata);
        intent.putIntegerArrayListExtra("imgw", imgw);
        intent.putIntegerArrayListExtra("imgh", imgh);
        intent.putExtra("pos", pos);
        intent.putExtra("from_ugc", fromUgc);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_parent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Must run before the label, pager and save button are touched below, since those fields
        // stay null until bound.
        ButterKnife.bind(this);
        imageUrls = new ArrayList<>();
        // A missing or non-numeric "pos" extra makes parseInt throw.
        startPosition = Integer.parseInt(getIntent().getStringExtra("pos"));
        imageUrls = getIntent().getStringArrayListExtra("imgdata");
        imageWidths = getIntent().getIntegerArrayListExtra("imgw");
        imageHeights = getIntent().getIntegerArrayListExtra("imgh");
        fromUgc = getIntent().getBooleanExtra("from_ugc", false);
        context = this;
        smallSizePx = ScreenUtils.dp2px(this, 45.0F);
        largeSizePx = ScreenUtils.dp2px(this, 150.0F);
        // For example, startPosition 2 with 5 URLs shows "3/5"; a null "imgdata" list fails here.
        text.setText((startPosition + 1) + "/" + imageUrls.size());
        // setupViews comes after the extras are read because the adapter's getItem uses imageUrls,
        // the size lists and fromUgc.
        setupViews();
        subscribeActions();
    }

    private void subscribeActions() {
        // Receives every GalleryEvent posted on the bus until onDestroy unsubscribes; types other
        // than the three below are ignored, and "show" does nothing.
        subscription = RxBus.getInstance().toObservable(GalleryEvent.class).subscribe(
                new Action1() {
                    @Override
                    public void call(Object o) {
                        handleEvent((GalleryEvent) o);
                    }

                    public void handleEvent(GalleryEvent action) {
                        if (action.getType().equals("offset")) {
                            // For example, offsets of 10 and then -4 leave totalOffset at 6.
                            totalOffset = totalOffset + action.getValue();
                            Log.i("actiontotal", "" + totalOffset);
                        } else if (action.getType().equals("show")) {

                        } else if (action.getType().equals("finish")) {
                            GalleryParent.this.finish();
                        }
                    }
                },
                new Action1() {
                    @Override
                    public void call(Object o) {
                        handleEventError((Throwable) o);
                    }

                    public void handleEventError(Throwable throwable) {
                    }
                }
        );
    }

    private void setupViews() {
        viewPager.setAdapter(new GalleryPagerAdapter(getSupportFragmentManager()));
        viewPager.setOffscreenPageLimit(0);
        // The page is set before the change listener is added, so onPageSelected does not fire for
        // it and currentPosition is set by hand on the next line.
        viewPager.setCurrentItem(startPosition);
        currentPosition = startPosition;
        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        text.setText((position + 1) + "/" + imageUrls.size());
                        // After the start index, currentPosition changes only here; saveImage and onRightSide read it.
                        currentPosition = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                }
        );
        viewPager.setOnSideListener(
                new SusSlideViewPager.onSideListener() {
                    @Override
                    public void onLeftSide() {
                        Log.i("slide", "left");
                    }

                    @Override
                    public void onRightSide() {
                        // Closes only while the first page is showing; on any other page the side
                        // event is just logged.
                        if (currentPosition == 0) {
                            GalleryParent.this.finish();
                        }
                        Log.i("slide", "right" + currentPosition);
                    }
                }
        );
        save.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Created on the first tap and reused afterwards; context is this
                        // activity, so the cast holds.
                        if (permissionHelper == null) {
                            permissionHelper = new RxPermissions((Activity) context);
                        }
                        // requestEach emits one Permission per requested name, so the handler runs
                        // once per tap.
                        permissionHelper.requestEach(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}).subscribe(
                                new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        handlePermission((Permission) o);
                                    }

                                    // Granted saves right away. Denied with "don't ask again"
                                    // shows a dialog leading to app settings. A plain denial does
                                    // nothing.
                                    public void handlePermission(final Permission permission) {
                                        if (permission.granted) {
                                            saveImage();
                                        } else if (!permission.shouldShowRequestPermissionRationale) {
                                            final CommonDialog dialog = new CommonDialog(context, true);
                                            dialog.setTitle(R.string.dialogtitle);
                                            dialog.setMessage(R.string.allowgallery);
                                            dialog.setPositiveButton(
                                                    getString(R.string.setting),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Sends the user to this app's system settings page
                                                            // so storage permission can be turned on there.
                                                            openAppSettings();
                                                        }
                                                    }
                                            );
                                            dialog.setNegativeButton(
                                                    getString(R.string.cancel),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                        }
                                                    }
                                            );
                                        }
                                    }
                                }
                        );
                    }
                }
        );
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade animation also applies when the activity closes.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // Both checks are needed: gifSubscription is set only after a GIF has been saved.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (gifSubscription != null) {
            gifSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Holds the URL of the latest save request; the GIF download reads it on the background thread
     * when that work runs.
     */
    private String currentUrl;

    private void saveImage() {
        currentUrl = imageUrls.get(currentPosition);
        // The extension is whatever follows the last dot, and isgif is true when that text
        // contains "gif"; a URL without a dot makes substring throw.
        int last = currentUrl.lastIndexOf(".");
        boolean isgif = currentUrl.substring(last, currentUrl.length()).contains("gif");
        // Still images: the four characters before the extension become "-480"; GIFs: those and the extension are cut
        if (!isgif) {
            // For example, ".../photo1234.jpg" becomes ".../photo-480.jpg"; fewer than four
            // characters before the dot makes substring throw.
            currentUrl = currentUrl.substring(0, last - 4) + "-480" + currentUrl.substring(last);
        } else {
            // For example, ".../anim1234.gif" becomes ".../anim".
            currentUrl = currentUrl.substring(0, last - 4);
        }
        // isgif was already taken from the listed URL, so fromUgc changes only the address that
        // gets downloaded.
        if (fromUgc) {
            currentUrl = imageUrls.get(currentPosition);
        }
        if (!isgif) {
            MkitImageLoader.loadBitmapCallback(this, currentUrl, new MkitImageLoader.SimpleTargetCall() {

                @Override
                public void targetCall(Bitmap bitmap) {
                    // The folder is created on demand under the external storage root; the GIF
                    // path below writes into the same folder.
                    File appDir = new File(Environment.getExternalStorageDirectory() + "/" + Constant.APP_NAME + "/Image");
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    // The name is seconds since the epoch, so two saves in the same second share a
                    // name and the second overwrites the first.
                    String fileName = System.currentTimeMillis() / 1000 + ".jpg";
                    final File file = new File(appDir + "/" + fileName);

                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        // Always written as JPEG at quality 100, whatever format the source had.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        ToastUtil.showLongToast(getApplication(),
                                getResources().getString(R.string.saveto));
                        // The media scan is posted five seconds after the write; the toast is
                        // shown right away.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MediaScannerConnection.scanFile(GalleryParent.this.getApplication(), new String[]{file.
                                        toString()}, null, null);
                            }
                        }, 5000);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // The value 1 only starts the chain: the synchronous file download runs on the io
            // scheduler, and the copy and toast run on the main thread.
            gifSubscription = Observable.just(1).map(
                    new Func1() {

                        @Override
                        public Object call(Object o) {
                            return downloadGif((Integer) o);
                        }

                        public File downloadGif(Integer o) {
                            return MkitImageLoader.loadFileSync(context, currentUrl);
                        }
                    }
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Action1() {

                        @Override
                        public void call(Object o) {
                            saveGif((File) o);
                        }

                        public void saveGif(File gif) {
                            // Uses the same seconds-based naming and folder as the JPEG path, with
                            // a ".gif" suffix.
                            String fileName = System.currentTimeMillis() / 1000 + ".gif";
                            final File file =
                                    new File(Environment.getExternalStorageDirectory() + "/" + Constant.APP_NAME + "/Image" + "/" + fileName);

                            try {
                                FileUtils.copyFile(gif.getAbsolutePath(), file.getAbsolutePath(),true);
                                ToastUtil.showLongToast(getApplication(),
                                        getResources().getString(R.string.saveto));
                                // Scanned at once, unlike the five-second delay used for JPEGs.
                                MediaScannerConnection.scanFile(GalleryParent.this.getApplication(),
                                        new String[]{file.toString()}, null, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            onSaveError((Throwable) o);
                        }

                        // Download errors are dropped silently, so the user sees no message.
                        public void onSaveError(Throwable throwable) {
                        }
                    }
            );
        }
    }

    private void openAppSettings() {
        Intent localIntent = new Intent();
        localIntent.addFlags(268435456);
        // API 9 and above opens this package's application details screen; older releases use the
        // legacy InstalledAppDetails component with the package name as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction("android.intent.action.VIEW");
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }

    /**
     * Builds a new fragment for a page when the pager needs it; getCount ties the number of pages
     * to imageUrls.
     */
    private class GalleryPagerAdapter extends FragmentStatePagerAdapter {
        public GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Dimensions default to 0 when a list or an entry is null; a list shorter than
            // imageUrls still throws on get.
            int w = 0, h = 0;
            if (imageWidths != null && imageWidths.get(position) != null) {
                w = imageWidths.get(position);
            }
            if (imageHeights != null && imageHeights.get(position) != null) {
                h = imageHeights.get(position);
            }

            int sw = ScreenUtils.getScreenWidth(context);
            // sh is the image height when scaled to screen width. For example, 1000x3000 on a 1080
            // px screen gives f of about 0.333 and sh 3240. With h equal to 0, f is infinite and
            // sh is 0; with w equal to 0 and h above 0, sh becomes Integer.MAX_VALUE.
            float f = (float) w / (float) h;
            int sh = (int) (sw / f);

            // Anything taller than 660 dp at screen width goes to the long-image fragment. That
            // fragment gets the scaled size, while the normal one gets the raw w and h.
            if (sh > ScreenUtils.dp2px(context, 660.0F)) {
                return GalleryChildLong.newInstance(imageUrls.get(position), position, sw, sh, fromUgc);
            } else {
                return GalleryChild.newInstance(imageUrls.get(position), position, w, h, fromUgc);
            }
        }


        @Override
        public int getCount() {
            return imageUrls.size();
        }
    }
}
